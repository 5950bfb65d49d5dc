/*
 * Displays the bitmap the editor left in CommanUtil.final_bitmap. A tap on Save writes it as a
 * quality-100 JPEG into CommanUtil.picsDir(), stores the new file and the bitmap in the static
 * fields, then starts ShareActivity. An IOException leaves those fields unchanged and shows the
 * save_failed toast instead.
 */
package com.quaterel.menphotosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaterel.menphotosuit.utils.BaseActivity;
import com.quaterel.menphotosuit.utils.CommanUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the editor's result; Save writes it as a JPEG into the app's pictures folder and opens
 * ShareActivity with it.
 */
public class FinalActivity extends BaseActivity {
    /** The last saved picture and its bitmap, for ShareActivity. */
    public static File savedFile;
    public static Bitmap savedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ImageView ivFinal = findViewById(R.id.iv_final);
        ivFinal.setImageBitmap(CommanUtil.final_bitmap);
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    private void save() {
        File dir = CommanUtil.picsDir();
        // The result of mkdirs is ignored. A folder that already exists is fine, and a folder that
        // cannot be made makes createTempFile throw, which ends in the toast.
        dir.mkdirs();
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // createTempFile adds a generated number after the prefix, so two saves in the same
            // second still get separate files.
            File file = File.createTempFile("Suit_" + timeStamp, ".jpg", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                CommanUtil.final_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // Set only after the try-with-resources has closed the stream.
            savedFile = file;
            savedBitmap = CommanUtil.final_bitmap;
            startActivity(new Intent(this, ShareActivity.class));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.save_failed, Toast.LENGTH_LONG).show();
        }
    }
}
