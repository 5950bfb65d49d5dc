package com.quaterel.menphotosuit.pojo;

/**
 * A promoted app shown by AppListAdapter: icon URL, name and store link.
 */
public class Front_Subclass {
    private final String image;
    private final String appname;
    private final String link;

    public Front_Subclass(String image, String appname, String link) {
        this.image = image;
        this.appname = appname;
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public String getAppname() {
        return appname;
    }

    public String getLink() {
        return link;
    }
}
