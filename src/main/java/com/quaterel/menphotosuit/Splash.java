/*
 * Shows a full-screen splash while two independent tasks run. A JsonParserTask fetches a category
 * JSON whose in-house ad link and image URL are copied into MainActivity's static DownloadUri and
 * ImageUri. InitialCheck runs a version check whose callback opens PermissionCheck and finishes
 * the splash. Nothing here makes navigation wait for the JSON result, so those static fields can
 * be filled after the splash has already moved on.
 */
package com.quaterel.menphotosuit;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSettings;
import com.fire.initialcheck.internal.InitialCheck;
import com.quaterel.menphotosuit.utils.BaseActivity;
import com.quaterel.menphotosuit.utils.JsonParserTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends BaseActivity implements JsonParserTask.OnJsonParseCompleteListener {
    private static final String JSON_URL = "https://ads.example/Category.json";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.white));


        // Hides the status bar; it is set before setContentView so the layout is laid out full
        // screen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);

        JsonParserTask jsonParserTask = new JsonParserTask(this);
        // This activity is passed in as the listener, so the fetched text comes back through
        // onJsonParseComplete.
        jsonParserTask.execute(JSON_URL);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        InitialCheck.init(GlobalVariables.global_ctx, "https://admin.example/");
        // The callback does not look at result; it always opens PermissionCheck and finishes the
        // splash so Back cannot return to it.
        InitialCheck.versionCheck(3000L, result -> {
            Intent i = new Intent(Splash.this, PermissionCheck.class);
            startActivity(i);
            finish();
        });
    }

    /**
     * Expects Category.Photoeditor to hold the link object at index 0 and the image object at
     * index 1. A null result sets nothing, and a missing key or wrong type is caught as
     * JSONException, leaving any field not yet assigned at its earlier value.
     */
    @Override
    public void onJsonParseComplete(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject categoryObject = jsonObject.getJSONObject("Category");
                JSONArray photoeditorArray = categoryObject.getJSONArray("Photoeditor");
                // An empty array sets neither MainActivity field.
                if (photoeditorArray.length() > 0) {

                    JSONObject photoeditorObject = photoeditorArray.getJSONObject(0);
                    String InHouseAdPlaystoreLink = photoeditorObject.getString("InHouseAdPlaystorelink");
                    // Our own app is advertised in this category, so use the photo frame one instead
                    if (InHouseAdPlaystoreLink.contains("com.quaterel.menphotosuit")) {
                        jsonPhotoframe(result);
                    }else {
                        Log.e("JSON", "InHouseAdPlaystoreLink: " + InHouseAdPlaystoreLink);
                        MainActivity.DownloadUri = InHouseAdPlaystoreLink;
                        // With only one element in the array this throws JSONException after
                        // DownloadUri has already been set, so ImageUri keeps its earlier value.
                        JSONObject imageObject = photoeditorArray.getJSONObject(1);
                        String InHouseAdImageUrl = imageObject.getString("InHouseAdImageUrl");
                        Log.e("JSON", "InHouseAdImageUrl: " + InHouseAdImageUrl);
                        MainActivity.ImageUri = InHouseAdImageUrl;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads Category.Photoframe the same way, with the link at index 0 and the image at index 1,
     * but without checking which app the link points to; it re-parses the full response text it is
     * given.
     */
    public void jsonPhotoframe(String result){
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject categoryObject = jsonObject.getJSONObject("Category");
                JSONArray photoframeArray = categoryObject.getJSONArray("Photoframe");
                if (photoframeArray.length() > 0) {
                    JSONObject photoframeObject = photoframeArray.getJSONObject(0);
                    String InHouseAdPlaystoreLink = photoframeObject.getString("InHouseAdPlaystorelink");
                    Log.e("JSON11", "InHouseAdPlaystoreLink: " + InHouseAdPlaystoreLink);
                    MainActivity.DownloadUri = InHouseAdPlaystoreLink;
                    JSONObject imageObject = photoframeArray.getJSONObject(1);
                    String InHouseAdImageUrl = imageObject.getString("InHouseAdImageUrl");
                    Log.e("JSON11", "InHouseAdImageUrl: " + InHouseAdImageUrl);
                    MainActivity.ImageUri = InHouseAdImageUrl;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
