/*
 * Covers the path from the editor's result to sharing: FinalActivity saves CommanUtil.final_bitmap
 * and exposes the outcome through its static savedFile and savedBitmap, ShareActivity then offers
 * share Intents, a delete confirmation and a native ad, and FolderActivity lists the saved
 * pictures. The saveAndShare helper repeats the whole save each time it is called, so tests that
 * call it twice see the statics overwritten by the second save. Share buttons either wrap
 * ACTION_SEND in a chooser or, for one button, send directly once its package is installed.
 * Premium status is read from shared preferences, which the ad test writes between two saves.
 */
package com.quaterel.menphotosuit;

import static com.quaterel.menphotosuit.TestSupport.idle;
import static com.quaterel.menphotosuit.TestSupport.idleUntil;
import static com.quaterel.menphotosuit.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.quaterel.menphotosuit.utils.CommanUtil;
import com.quaterel.menphotosuit.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** Saving the editor's result, sharing it, deleting it, and the saved-work screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Saves a picture of the given colour from the result screen and opens the share screen on it. */
    private static ShareActivity saveAndShare(int color) {
        // FinalActivity takes its picture from this static, so it must be set before the activity
        // is built.
        CommanUtil.final_bitmap = solid(40, 64, color);
        FinalActivity result = Robolectric.buildActivity(FinalActivity.class).setup().get();
        result.findViewById(R.id.btnSave).performClick();
        // Saving must itself start ShareActivity; the returned Intent carries whatever the share
        // screen needs.
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ShareActivity.class, next).setup().get();
    }

    /**
     * Clicks a share button, requires a chooser wrapping an ACTION_SEND with an image stream, and
     * returns the inner Intent so the caller can check its package.
     */
    private static Intent sharedBy(ShareActivity share, int button) {
        share.findViewById(button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real send Intent in EXTRA_INTENT.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, target.getAction());
        assertNotNull(target.getParcelableExtra(Intent.EXTRA_STREAM));
        return target;
    }

    @Test
    public void saveWritesJpegAndShareShowsIt() throws Exception {
        ShareActivity share = saveAndShare(Color.BLUE);
        File saved = FinalActivity.savedFile;
        assertEquals(CommanUtil.picsDir(), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap written = BitmapFactory.decodeStream(new FileInputStream(saved));
        assertEquals(40, written.getWidth());
        // JPEG is lossy, so the blue channel at (20, 30) only has to be within 2 of 255.
        assertEquals(255, Color.blue(written.getPixel(20, 30)), 2);
        // assertSame requires the very object, not an equal copy.
        assertSame(CommanUtil.final_bitmap, FinalActivity.savedBitmap);
        ImageView preview = share.findViewById(R.id.preview);
        assertSame(FinalActivity.savedBitmap, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void eachShareButtonHasItsTarget() {
        ShareActivity share = saveAndShare(Color.GREEN);
        assertEquals("com.instagram.android", sharedBy(share, R.id.btnInstagram).getPackage());
        assertEquals("com.whatsapp", sharedBy(share, R.id.btnWhatsapp).getPackage());
        // The generic share has no package, so the chooser may offer any app.
        assertNull(sharedBy(share, R.id.btnShare).getPackage());

        share.findViewById(R.id.btnFacebook).performClick();
        // With the package absent nothing is started and the literal toast text is shown instead.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Installed application first", ShadowToast.getTextOfLatestToast());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Makes the package visible to the package manager, so the next click sends directly
        // without a chooser.
        shadowOf(share.getPackageManager()).installPackage(facebook);
        share.findViewById(R.id.btnFacebook).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesThePictureAndOpensSavedWork() {
        ShareActivity share = saveAndShare(Color.RED);
        share.findViewById(R.id.btnDelete).performClick();
        // The newest dialog is the delete confirmation just opened.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = ask.findViewById(android.R.id.message);
        assertEquals(share.getString(R.string.delete_like), message.getText().toString());
        // Non-null means a typeface was applied to the message view.
        assertNotNull(message.getTypeface());
        // Declining keeps the file but still leaves for the home screen.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs anything the click handler posted before the file and next start are checked.
        idle();
        assertTrue(FinalActivity.savedFile.exists());
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        share = saveAndShare(Color.RED);
        share.findViewById(R.id.btnDelete).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(FinalActivity.savedFile.exists());
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), next.getComponent().getClassName());
        // Exact equality, so any extra flag on the Intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After deleting, a different dialog from the confirmation is showing.
        assertTrue(ShadowDialog.getLatestDialog() != ask);
    }

    @Test
    public void nativeAdUnlessPremium() {
        ShareActivity share = saveAndShare(Color.GRAY);
        idle();
        RelativeLayout container = share.findViewById(R.id.container);
        // Without premium the first child of the container is the inflated native ad.
        assertTrue(container.getChildAt(0) instanceof NativeAdView);

        // commit() writes synchronously, so the next share screen reads PREMIUM = 1 when it is
        // built.
        share.getSharedPreferences(Prefs.PREFS_NAME, 0).edit().putInt(Prefs.PREMIUM, 1).commit();
        share = saveAndShare(Color.GRAY);
        idle();
        container = share.findViewById(R.id.container);
        // For premium users the container is hidden and holds no ad view at all.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void savedWorkListsTheSavedPicturesOnly() throws Exception {
        saveAndShare(Color.RED);
        saveAndShare(Color.BLUE);
        // A third .jpg in the same directory; the expected count of 2 means this file must not be
        // listed.
        assertTrue(File.createTempFile("JPEG_", ".jpg", CommanUtil.picsDir()).exists());
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        RecyclerView list = folder.findViewById(R.id.rv_folder);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        ImageView first = list.getChildAt(0).findViewById(R.id.iv_image);
        // Thumbnails load off the main thread, so this waits for the first row's image to be set.
        idleUntil(() -> first.getDrawable() != null);
    }
}
