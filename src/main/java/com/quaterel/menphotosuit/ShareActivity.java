/*
 * Displays the image a previous screen left in FinalActivity's static fields and lets the user
 * send it to another app or delete its file. Each share button first inserts the bitmap into the
 * MediaStore image collection to get a content URI, then sends it with an ACTION_SEND intent. That
 * intent is aimed at one package for Facebook, Instagram and WhatsApp, or at any app through a
 * chooser for the generic button. Deleting removes FinalActivity.savedFile and restarts the task
 * at FolderActivity, while Back and the dialog's cancel both lead to MainActivity. Whether ads
 * appear depends on the premium value stored in Prefs.
 */
package com.quaterel.menphotosuit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.quaterel.menphotosuit.utils.AdAdmob;
import com.quaterel.menphotosuit.utils.BaseActivity;
import com.quaterel.menphotosuit.utils.Prefs;

import java.io.ByteArrayOutputStream;

/**
 * Shows the image from FinalActivity.savedBitmap and offers sharing it to other apps or deleting
 * the saved file.
 */
public class ShareActivity extends BaseActivity {

    /**
     * Bound by init; they stay null until it has run after setContentView.
     */
    ImageButton btnFacebook, btnInstagram, btnWhatsapp, btnShare, btnDelete;
    ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Must follow setContentView, since init looks the views up in the inflated activity_share
        // layout, and must precede the listener setup below that dereferences the fields.
        init();
        // FinalActivity.savedBitmap must be set before this screen opens, because every share
        // handler compresses it without a null check.
        Bitmap bitmap = FinalActivity.savedBitmap;
        // This one bitmap instance is captured by every click listener below, so all buttons use
        // what the static field held when the screen was created.
        preview.setImageBitmap(bitmap);

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, Facebook goes through shareimage, which checks that
                // the package is installed and starts it directly without a chooser.
                shareimage("com.facebook.katana", bitmap);
            }
        });

        btnInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap inserts a new copy of the image into the MediaStore; a null or empty
                // result means the insert failed and leads to the "Something went wrong" toast.
                String bitmappath = getImageUri(getApplicationContext(), bitmap);

                if (v != null && bitmappath != null && !bitmappath.isEmpty()) {


                    try {

                        Uri photoURI = Uri.parse(bitmappath);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // setPackage limits the chooser to Instagram; any exception thrown while
                        // building or starting the intent is caught and reported as no app found.
                        shareIntent.setPackage("com.instagram.android");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_img)));

                    } catch (Exception e) {
                        Toast.makeText(ShareActivity.this, "No app found to do this operation.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(ShareActivity.this, "Something went wrong. Please try again later", Toast.LENGTH_SHORT).show();
                }


            }
        });

        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bitmappath = getImageUri(getApplicationContext(), bitmap);

                if (v != null && bitmappath != null && !bitmappath.isEmpty()) {


                    try {

                        Uri photoURI = Uri.parse(bitmappath);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // Same flow as the Instagram button, limited to the WhatsApp package.
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_img)));

                    } catch (Exception e) {
                        Toast.makeText(ShareActivity.this, "No app found to do this operation.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(ShareActivity.this, "Something went wrong. Please try again later", Toast.LENGTH_SHORT).show();
                }


            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String bitmappath = getImageUri(getApplicationContext(), bitmap);

                if (v != null && bitmappath != null && !bitmappath.isEmpty()) {


                    try {

                        Uri photoURI = Uri.parse(bitmappath);
                        // No package is set here, so the chooser lists every app that accepts an
                        // image/jpeg send.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_img)));

                    } catch (Exception e) {
                        Toast.makeText(ShareActivity.this, "No app found to do this operation.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(ShareActivity.this, "Something went wrong. Please try again later", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog's message view only exists once show() has built the dialog, which is
                // why findViewById is chained after show(); because the dialog is cancelable, Back
                // or a tap outside closes it without running either button.
                TextView msgTxt = new AlertDialog.Builder(ShareActivity.this)
                        .setMessage(R.string.delete_like)
                        .setTitle(R.string.delete)
                        .setCancelable(true)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // A file that is already gone skips the delete and still
                                        // navigates away.
                                        if (FinalActivity.savedFile.exists()) {
                                            FinalActivity.savedFile.delete();
                                        }

                                        Intent intent = new Intent(ShareActivity.this, FolderActivity.class);
                                        // CLEAR_TASK together with NEW_TASK empties the current
                                        // task, so FolderActivity is its only activity and Back
                                        // cannot return to this screen or the ones before it.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();

                                        // The fullscreen ad is requested after finish(), still
                                        // using this activity as its context.
                                        AdAdmob ad = new AdAdmob(ShareActivity.this);
                                        ad.FullscreenAd(ShareActivity.this, MainActivity.adIdsin, "");


                                    }
                                })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                // Cancel leaves the screen through onBackPressed, so it ends at
                                // MainActivity rather than just closing the dialog.
                                onBackPressed();
                            }
                        })
                        .show()
                        .findViewById(android.R.id.message);
                // The typeface is created from the assets file each time the dialog opens.
                msgTxt.setTypeface(Typeface.createFromAsset(getAssets(), "font.ttf"));

            }
        });


        // A premium value of 0 loads native ads into the container; any other value hides the
        // container.
        if (new Prefs(this).getPremium() == 0) {
            AdAdmob adAdmob = new AdAdmob(this);
            adAdmob.loadMultiNativeAd(this, findViewById(R.id.container));
        } else {
            findViewById(R.id.container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // Back always starts MainActivity and finishes this screen instead of popping the back stack.
        Intent intent = new Intent(ShareActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    public void init() {
        preview = findViewById(R.id.preview);
        btnFacebook = findViewById(R.id.btnFacebook);
        btnInstagram = findViewById(R.id.btnInstagram);
        btnWhatsapp = findViewById(R.id.btnWhatsapp);
        btnShare = findViewById(R.id.btnShare);
        btnDelete = findViewById(R.id.btnDelete);

    }

    /**
     * Returns the content URI string that insertImage gives for a new gallery entry titled "Title"
     * with no description, or null when the insert fails.
     */
    public String getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        return MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
    }

    /**
     * The image is inserted into the MediaStore before the install check, so a gallery copy is
     * saved even when the target app is missing and only the toast appears.
     */
    public void shareimage(String nameApp, Bitmap bitmap) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, getImageContentUri(ShareActivity.this, bitmap));
        if (checkAppInstall(nameApp)) {
            share.setPackage(nameApp);
            startActivity(share);
        } else {
            Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A successful package lookup means the package is installed and returns true;
     * NameNotFoundException returns false.
     */
    private boolean checkAppInstall(String appName) {

        PackageManager pm = getPackageManager();

        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }


    }


    /**
     * Does the same MediaStore insert as getImageUri but returns the result parsed into a Uri for
     * EXTRA_STREAM.
     */
    public Uri getImageContentUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null));
    }


}
