/*
 * Part of the small replacement for the Android Image Cropper library (not served here): asks the
 * gallery for an image, cuts the largest centred part of the asked aspect ratio out of it (the whole
 * image when no ratio was asked), saves that as a JPEG in the cache and returns its file Uri.
 * A cancelled pick or an unreadable image returns RESULT_CANCELED.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    static final String EXTRA_ASPECT_X = "cropper.aspect_x";
    static final String EXTRA_ASPECT_Y = "cropper.aspect_y";
    static final String EXTRA_RESULT_URI = "cropper.result_uri";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_CANCELED);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap picked = BitmapFactory.decodeStream(in);
                if (picked != null) {
                    File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream stream = new FileOutputStream(out)) {
                        crop(picked).compress(Bitmap.CompressFormat.JPEG, 95, stream);
                    }
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_URI, Uri.fromFile(out)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private Bitmap crop(Bitmap picked) {
        int ratioX = getIntent().getIntExtra(EXTRA_ASPECT_X, 0);
        int ratioY = getIntent().getIntExtra(EXTRA_ASPECT_Y, 0);
        int width = picked.getWidth();
        int height = picked.getHeight();
        if (ratioX <= 0 || ratioY <= 0) {
            return picked;
        }
        if ((long) width * ratioY > (long) height * ratioX) {
            width = Math.max(1, Math.round(height * (float) ratioX / ratioY));
        } else {
            height = Math.max(1, Math.round(width * (float) ratioY / ratioX));
        }
        return Bitmap.createBitmap(picked, (picked.getWidth() - width) / 2, (picked.getHeight() - height) / 2, width, height);
    }
}
