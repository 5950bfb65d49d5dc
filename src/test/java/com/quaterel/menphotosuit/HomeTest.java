/*
 * Drives MainActivity through Robolectric to check three home-screen paths: a gallery pick that
 * reaches First_Activity with the picked image decoded, a cancelled or undecodable pick that
 * leaves the user on home with a toast, and the saved-work button plus the ad image that only
 * shows when MainActivity.ImageUri is set. The pick helper performs the start-for-result round
 * trip that both gallery tests rely on. Test images are real PNG files written by TestSupport into
 * a per-test TemporaryFolder. MainActivity.ImageUri and DownloadUri are static, so the ad test
 * clears ImageUri before building and again at its end.
 */
package com.quaterel.menphotosuit;

import static com.quaterel.menphotosuit.TestSupport.idleUntil;
import static com.quaterel.menphotosuit.TestSupport.imageFile;
import static com.quaterel.menphotosuit.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The home screen: a gallery photo into the editor, saved work, the in-house ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so the PNGs written by
     * imageFile never outlive their test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Taps "pick a photo" and answers the gallery's request as the gallery would. */
    private static MainActivity pick(int resultCode, Uri picked) {
        // setup() runs create, start and resume, so the button exists and is clickable.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnStart).performClick();
        // Taking the pending request both proves the button asked for a result and supplies the
        // exact Intent to answer, with the request code First_Activity declares.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(First_Activity.REQUEST_CODE_GALLERY1, request.requestCode);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // A null Uri yields a null result Intent, as a cancelled gallery returns; otherwise only
        // the data field is set, so home must read the picked image from getData.
        shadowOf(home).receiveResult(request.intent, resultCode, picked == null ? null : new Intent().setData(picked));
        return home;
    }

    @Test
    public void pickedPhotoReachesTheEditor() throws Exception {
        // Each row is width, height, colour; one portrait (40x60) and one landscape (50x30) photo
        // show the editor keeps the picked size.
        int[][] photos = {{40, 60, Color.RED}, {50, 30, Color.BLUE}};
        for (int[] photo : photos) {
            // The colour's int value becomes the file name, so the two photos never overwrite each
            // other.
            Uri picked = imageFile(solid(photo[0], photo[1], photo[2]), folder.getRoot(), photo[2] + ".png");
            Intent next = shadowOf(pick(Activity.RESULT_OK, picked)).getNextStartedActivity();
            assertEquals(First_Activity.class.getName(), next.getComponent().getClassName());

            // Built from the very Intent home started, so whatever home placed in it is what the
            // editor receives.
            First_Activity editor = Robolectric.buildActivity(First_Activity.class, next).setup().get();
            // Runs work the editor posted to the main looper, in case the bitmap is set after
            // setup returns.
            TestSupport.idle();
            assertEquals(photo[0], editor.drawImg.bitmapCreate.getWidth());
            assertEquals(photo[1], editor.drawImg.bitmapCreate.getHeight());
            // The centre pixel, e.g. (20, 30) for the 40x60 red photo, must match the solid
            // colour, proving the content was decoded and not just the size.
            assertEquals(photo[2], editor.drawImg.bitmapCreate.getPixel(photo[0] / 2, photo[1] / 2));
        }
    }

    @Test
    public void cancelledOrUnreadablePickStaysHome() throws Exception {
        // The activity returned by pick is only used here to resolve the expected string.
        String invalid = pick(Activity.RESULT_CANCELED, null).getString(R.string.image_invalid);
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        // Clears the toast from the cancel case so the next assertion cannot pass on it.
        ShadowToast.reset();

        File junk = folder.newFile("junk.png");
        // Three arbitrary bytes are no image format, so decoding fails even though the result is
        // RESULT_OK.
        Files.write(junk.toPath(), new byte[]{1, 2, 3});
        MainActivity home = pick(Activity.RESULT_OK, Uri.fromFile(junk));
        assertEquals(invalid, ShadowToast.getTextOfLatestToast());
        // the newest start is still the gallery's: the editor did not open
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void savedWorkOpensAndInHouseAdShowsItsLink() throws Exception {
        // Null ImageUri must leave the ad hidden; being static, it is set before the activity is
        // built.
        MainActivity.ImageUri = null;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.iv_ad).getVisibility());
        home.findViewById(R.id.btnFolder).performClick();
        assertEquals(FolderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The ad image is a local PNG Uri string, so loading it needs no network.
        MainActivity.ImageUri = imageFile(solid(8, 8, Color.GREEN), folder.getRoot(), "ad.png").toString();
        MainActivity.DownloadUri = "market://details?id=com.example.other";
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView ad = home.findViewById(R.id.iv_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The ad image loads off the main thread, so this polls the looper for up to 10 seconds
        // until a drawable appears.
        idleUntil(() -> ad.getDrawable() != null);
        ad.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(MainActivity.DownloadUri), open.getData());
        // with no app that opens the link, the user is told so
        shadowOf(home.getApplication()).checkActivities(true);
        ad.performClick();
        assertEquals(home.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
        // Cleared so later tests in the same JVM do not find an ad set.
        MainActivity.ImageUri = null;
    }
}
