package com.quaterel.menphotosuit.pojo;

/**
 * A promoted app shown by AppListBackAdapter; it holds the same values as Front_Subclass.
 */
public class Back_Subclass extends Front_Subclass {

    public Back_Subclass(String image, String appname, String link) {
        super(image, appname, link);
    }
}
