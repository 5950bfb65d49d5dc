/*
 * Asks for one storage permission, chosen by API level, and waits for it to be granted. onCreate
 * checks it at once: if it is granted, MainActivity opens and this screen finishes; otherwise the
 * system request is shown. A grant in onRequestPermissionsResult takes the same path. A denial
 * leaves this screen up, and its Allow button asks again.
 */
package com.quaterel.menphotosuit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaterel.menphotosuit.utils.BaseActivity;

/**
 * Asks for the storage permission the app's pictures need; once it is granted, opens the home screen.
 */
public class PermissionCheck extends BaseActivity {
    private static final int REQUEST_STORAGE = 100;
    /**
     * READ_MEDIA_IMAGES from API 33 and WRITE_EXTERNAL_STORAGE below it. SDK_INT is read when the
     * class loads, so the choice is fixed for the whole process.
     */
    private static final String PERMISSION = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.btnAllow).setOnClickListener(v -> askPermission());

        if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            openHome();
        } else {
            askPermission();
        }
    }

    private void askPermission() {
        ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as after a cancelled request, or a denial does nothing, so the
        // user stays here until Allow succeeds.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openHome();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen, so Back from the home screen does not come back to the
        // prompt.
        finish();
    }
}
