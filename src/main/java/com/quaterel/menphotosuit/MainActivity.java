/*
 * Start launches a gallery pick under First_Activity.REQUEST_CODE_GALLERY1, and onActivityResult
 * answers that same code. It decodes the chosen image into CommanUtil.img_cut before opening
 * First_Activity, which expects the photo there when it starts. Any failed pick, open or decode
 * ends in one image_invalid toast. Folder opens FolderActivity. The ad image is set up only in
 * onCreate and only when ImageUri is set. The static ad id lists are shared, mutable state that ad
 * code trims as loads fail.
 */
package com.quaterel.menphotosuit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quaterel.menphotosuit.utils.BaseActivity;
import com.quaterel.menphotosuit.utils.CommanUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home screen: picks a photo from the gallery for the editor, opens the saved work and shows the
 * in-house ad that Splash found.
 */
public class MainActivity extends BaseActivity {
    /** Set by Splash from the in-house ad data: the advertised app's link and its image. */
    public static String DownloadUri;
    public static String ImageUri;
    /** Ad unit ids, tried in order: rewarded (adIds) and interstitial (adIdsin). A failed load removes the first. */
    public static List<String> adIds = new ArrayList<>(Arrays.asList("ca-app-pub-3940256099942544/5224354917"));
    public static List<String> adIdsin = new ArrayList<>(Arrays.asList("ca-app-pub-3940256099942544/1033173712"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The request code belongs to First_Activity, not to this screen, and the check in
        // onActivityResult uses the same constant.
        findViewById(R.id.btnStart).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                First_Activity.REQUEST_CODE_GALLERY1));
        findViewById(R.id.btnFolder).setOnClickListener(v ->
                startActivity(new Intent(MainActivity.this, FolderActivity.class)));

        // Only ImageUri is checked, and only once, so the banner appears only if it was set before
        // this screen was created.
        if (ImageUri != null) {
            ImageView ivAd = findViewById(R.id.iv_ad);
            ivAd.setVisibility(View.VISIBLE);
            Glide.with(this).load(ImageUri).into(ivAd);
            ivAd.setOnClickListener(v -> {
                try {
                    // ActivityNotFoundException is caught so that a link no installed app can open
                    // gives the no_app toast rather than a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DownloadUri)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.no_app, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes go only to the superclass and show no toast.
        if (requestCode != First_Activity.REQUEST_CODE_GALLERY1) {
            return;
        }
        // A cancelled pick, a null Intent and an Intent without a Uri all fall through to the
        // toast at the end.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream returns null for data that is not a decodable image. That case,
                // like an IOException from opening or closing the stream, also reaches the toast.
                // The image is decoded at full size, with no sampling.
                Bitmap picked = BitmapFactory.decodeStream(in);
                if (picked != null) {
                    CommanUtil.img_cut = picked;
                    startActivity(new Intent(this, First_Activity.class));
                    // Returning here is the only way to skip the failure toast.
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(getApplicationContext(), R.string.image_invalid, Toast.LENGTH_LONG).show();
    }
}
