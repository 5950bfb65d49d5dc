/*
 * Drives First_Activity on a 100x160 red photo the way a user does, then checks the outcome. touch
 * builds one multi-finger event and sends it to drawImg. stroke wraps a down, a move, a rendered
 * frame and an up. photoAt maps a screen point through the inverted matrixLocal to a pixel of
 * bitmapCreate. Tests read pixels, the matrix, the stroke lists al_strok and al_unstrok, and the
 * resource ids of the overlay and background drawables. Locked suits and backgrounds open through
 * the rewarded-ad dialog that watchAd plays to the end. A premium flag in shared preferences
 * removes the locks.
 */
package com.quaterel.menphotosuit;

import static com.quaterel.menphotosuit.TestSupport.idle;
import static com.quaterel.menphotosuit.TestSupport.imageFile;
import static com.quaterel.menphotosuit.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.quaterel.menphotosuit.utils.AdAdmob;
import com.quaterel.menphotosuit.utils.CommanUtil;
import com.quaterel.menphotosuit.utils.Prefs;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

/** The editor, driven as a user does: taps, touches on the photo, sliders, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private First_Activity editor;

    @Before
    public void openEditor() {
        // Each test gets a fresh editor on a solid red photo, with the work it posted while
        // starting run before any touch.
        CommanUtil.img_cut = solid(100, 160, Color.RED);
        editor = Robolectric.buildActivity(First_Activity.class).setup().get();
        idle();
    }

    /** One touch event on the photo with a finger at each (x, y) pair. */
    private void touch(int action, float... xy) {
        // Coordinates come in x, y pairs; an odd trailing value is dropped by the integer
        // division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow pair order, so the first pair is pointer 0 and the second is
            // pointer 1.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, with no meta or button state, precision 1 on both axes,
        // device 0, no edge flags, a touchscreen source and no flags.
        editor.drawImg.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** A finger stroke along y, with a frame drawn mid-stroke as the screen would. */
    private void stroke(float fromX, float toX, float y) {
        touch(MotionEvent.ACTION_DOWN, fromX, y);
        touch(MotionEvent.ACTION_MOVE, toX, y);
        frame();
        touch(MotionEvent.ACTION_UP, toX, y);
    }

    private Bitmap frame() {
        // Renders drawImg at its laid-out size into a new ARGB_8888 bitmap, so the result includes
        // what onDraw does on top of the photo, such as the contrast effect.
        Bitmap screen = Bitmap.createBitmap(editor.drawImg.getWidth(), editor.drawImg.getHeight(), Bitmap.Config.ARGB_8888);
        editor.drawImg.draw(new Canvas(screen));
        return screen;
    }

    /** The photo's pixel under a point of the screen. */
    private int photoAt(float x, float y) {
        Matrix toPhoto = new Matrix();
        // matrixLocal maps photo coordinates to the screen, and its inverse maps back. For
        // example, with only a 30-pixel shift in x, screen x 60 becomes photo x 30.
        editor.drawImg.matrixLocal.invert(toPhoto);
        float[] point = {x, y};
        toPhoto.mapPoints(point);
        // The mapped point is truncated to ints, and getPixel throws outside bitmapCreate, so
        // callers pick points that fall on the photo.
        return editor.drawImg.bitmapCreate.getPixel((int) point[0], (int) point[1]);
    }

    private static int resOf(android.graphics.drawable.Drawable drawable) {
        // Robolectric records the resource id each drawable was created from, so suits and
        // backgrounds are compared by drawable id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Watches the ad offered by the lock dialog to its end. */
    private void watchAd() {
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.d_watch).performClick();
        // The progress dialog shows as soon as Watch is tapped and is gone after the looper runs.
        // By then the ad is the latest dialog, and dismissing it grants the reward.
        assertTrue(AdAdmob.ProgressDialog.isShowing());
        idle();
        assertFalse(AdAdmob.ProgressDialog.isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotSame(offer, ad);
        ad.dismiss();
        idle();
    }

    @Test
    public void eraseClearsUnderTheCursorNotTheFinger() {
        // With distance 25 and cursor 40, erasing does not happen under the finger. A stroke along
        // y 150 clears the photo under screen y 100, while y 126 and y 150 stay red.
        editor.sb_distance.setProgress(25);
        editor.seekBar_cursor.setProgress(40);
        // Clicking ll_move shows rl_erase, and from then on touches on the photo erase it instead
        // of moving it.
        editor.ll_move.performClick();
        assertEquals(View.VISIBLE, editor.rl_erase.getVisibility());

        stroke(40, 120, 150);
        assertEquals(0, Color.alpha(photoAt(60, 100)));
        assertEquals(Color.RED, photoAt(60, 126));
        assertEquals(Color.RED, photoAt(60, 150));
        // One down, move and up gesture adds exactly one entry to al_strok.
        assertEquals(1, editor.al_strok.size());
    }

    @Test
    public void undoRedoAndResetRebuildThePhoto() {
        editor.ll_move.performClick();
        stroke(40, 120, 220);
        assertEquals(0, Color.alpha(photoAt(60, 100)));
        // Undo brings the erased pixel back to red, and redo clears it again.
        editor.iv_undo.performClick();
        assertEquals(Color.RED, photoAt(60, 100));
        editor.iv_redo.performClick();
        assertEquals(0, Color.alpha(photoAt(60, 100)));

        // Reset asks first. The positive button restores the photo, empties both stroke lists and
        // leaves another dialog showing, which must not be the confirmation itself.
        editor.iv_reset.performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.alert_dialog_reset), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, photoAt(60, 100));
        assertTrue(editor.al_strok.isEmpty() && editor.al_unstrok.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(ask, ShadowDialog.getLatestDialog());

        // reset leaves the view in move mode: a drag moves the photo
        Matrix placed = new Matrix(editor.drawImg.matrixLocal);
        // In move mode a drag from (100, 100) to (130, 100) must equal the saved matrix translated
        // by 30 in x.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 100);
        placed.postTranslate(30, 0);
        assertEquals(placed, editor.drawImg.matrixLocal);
    }

    @Test
    public void slidersAdjustAndMoveModeDragsPinchesRotates() {
        editor.sb_opacity.setProgress(40);
        // Opacity progress 40 gives _root an alpha of 0.4.
        assertEquals(0.4f, editor._root.getAlpha(), 0.001f);
        editor.sb_contrast.setProgress(50);
        // Contrast at 50 turns the red channel of the red photo, 255, into about 128 in the drawn
        // frame, within 1.
        assertEquals(128, Color.red(frame().getPixel(20, 20)), 1);

        float[] start = new float[9];
        float[] now = new float[9];
        editor.drawImg.matrixLocal.getValues(start);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // A one-finger drag from (100, 100) to (130, 150) must move the translation by exactly
        // (30, 50).
        touch(MotionEvent.ACTION_MOVE, 130, 150);
        editor.drawImg.matrixLocal.getValues(now);
        assertEquals(start[Matrix.MTRANS_X] + 30, now[Matrix.MTRANS_X], 0.01f);
        assertEquals(start[Matrix.MTRANS_Y] + 50, now[Matrix.MTRANS_Y], 0.01f);

        // ACTION_POINTER_DOWN carries pointer index 1 in the action's index bits: the second
        // finger lands while the first stays at (130, 150).
        int pointer1Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(pointer1Down, 130, 150, 230, 150);
        // The second finger goes from 100 to 200 pixels away along x, which doubles the finger
        // distance, so scale X must double.
        touch(MotionEvent.ACTION_MOVE, 130, 150, 330, 150);
        editor.drawImg.matrixLocal.getValues(now);
        assertEquals(start[Matrix.MSCALE_X] * 2, now[Matrix.MSCALE_X], 0.01f);
        // Moving the second finger straight below the first turns the finger line by 90 degrees.
        // Scale X drops to 0, and the skew term takes a magnitude of twice the starting scale.
        touch(MotionEvent.ACTION_MOVE, 130, 150, 130, 350);
        editor.drawImg.matrixLocal.getValues(now);
        assertEquals(0, now[Matrix.MSCALE_X], 0.01f);
        assertEquals(start[Matrix.MSCALE_X] * 2, Math.abs(now[Matrix.MSKEW_X]), 0.01f);

    }

    /** Lays the window out again at its own size, as the next frame after a panel opens or closes. */
    private void relayout() {
        // Measures the decor at exactly its current size and lays it out at its current bounds, so
        // views inside reflow after a panel's visibility changes without the window resizing.
        View decor = editor.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
    }

    @Test
    public void panelsKeepThePlacedPhotoAndTheErasing() {
        // The drag places the photo first, and its matrix is saved to show that switching panels
        // does not reset it.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 150);
        touch(MotionEvent.ACTION_UP, 130, 150);
        Matrix placed = new Matrix(editor.drawImg.matrixLocal);
        editor.ll_move.performClick();
        relayout();
        // After the relayout, the erase stroke must still hit the photo where it is now placed.
        stroke(60, 140, 270);
        assertEquals(0, Color.alpha(photoAt(80, 150)));

        // After the switch to the suit panel and a relayout, the matrix, the erased pixel and the
        // single stroke must all remain, and undo must still act on that stroke.
        editor.iv_suit.performClick();
        relayout();
        assertEquals(placed, editor.drawImg.matrixLocal);
        assertEquals(0, Color.alpha(photoAt(80, 150)));
        assertEquals(1, editor.al_strok.size());
        editor.iv_undo.performClick();
        assertEquals(Color.RED, photoAt(80, 150));
    }

    @Test
    public void suitsFreeAtOnceLockedAfterTheRewardedAd() {
        editor.iv_suit.performClick();
        idle();
        editor.findViewById(R.id.iv_suit2).performClick();
        // Suit 2 is free: one click puts drawable poliuni2 on img_overlay.
        assertEquals(R.drawable.poliuni2, resOf(editor.img_overlay.getDrawable()));

        // a real tap on the locked suit: the lock over it lets the tap through to the suit
        View suit5 = editor.findViewById(R.id.iv_suit5);
        // Down and up go to the decor view at suit5's window position plus 20 pixels, so ordinary
        // hit-testing decides which view receives them.
        int[] at = new int[2];
        suit5.getLocationInWindow(at);
        View window = editor.getWindow().getDecorView();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 20, at[1] + 20, 0));
        }
        idle();
        // Before the ad is watched the overlay still shows suit 2. Only after watchAd does suit 5
        // appear and lockedContainer1 hide.
        assertEquals(R.drawable.poliuni2, resOf(editor.img_overlay.getDrawable()));
        watchAd();
        assertEquals(R.drawable.poliuni5, resOf(editor.img_overlay.getDrawable()));
        assertEquals(View.GONE, editor.findViewById(R.id.lockedContainer1).getVisibility());

        // cancel closes the offer and leaves the suit locked
        editor.findViewById(R.id.iv_suit9).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        // d_cancel only dismisses the offer.
        offer.findViewById(R.id.d_cancel).performClick();
        assertFalse(offer.isShowing());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lockedContainer2).getVisibility());
    }

    @Test
    public void premiumUserHasNoLocks() {
        // commit writes synchronously, so the editor built next already reads premium 1.
        editor.getSharedPreferences(Prefs.PREFS_NAME, 0).edit().putInt(Prefs.PREMIUM, 1).commit();
        editor = Robolectric.buildActivity(First_Activity.class).setup().get();
        assertEquals(View.GONE, editor.findViewById(R.id.lockedContainer8).getVisibility());
        editor.findViewById(R.id.iv_suit9).performClick();
        editor.findViewById(R.id.btnBack7).performClick();
        assertEquals(R.drawable.poliuni9, resOf(editor.img_overlay.getDrawable()));
        assertEquals(R.drawable.poliback7, resOf(editor.relAllDraw.getBackground()));
        // No dialog was shown in the whole test. Suit 9, which offers an ad to other users as the
        // cancel case shows, and background 7 applied directly.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backgroundsFreeLockedAndFromTheGallery() throws Exception {
        // Background 2 applies on one click; background 4 needs the watched ad, after which
        // lockedContainer21 is hidden.
        editor.findViewById(R.id.btnBack2).performClick();
        assertEquals(R.drawable.poliback2, resOf(editor.relAllDraw.getBackground()));
        editor.findViewById(R.id.btnBack4).performClick();
        watchAd();
        assertEquals(R.drawable.poliback4, resOf(editor.relAllDraw.getBackground()));
        assertEquals(View.GONE, editor.findViewById(R.id.lockedContainer21).getVisibility());
        // background 10 once unlocked is a background, not a suit
        editor.findViewById(R.id.lockedContainer23).setVisibility(View.GONE);
        // With lockedContainer23 hidden, this call must change only the background and leave the
        // overlay on poliuni1.
        editor.Second_background_click("10");
        assertEquals(R.drawable.poliback10, resOf(editor.relAllDraw.getBackground()));
        assertEquals(R.drawable.poliuni1, resOf(editor.img_overlay.getDrawable()));

        editor.findViewById(R.id.btnBackGallery).performClick();
        // The gallery button starts the cropper for a result. The test runs CropImageActivity
        // itself and answers its image pick with a 200x200 green image.
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(imageFile(solid(200, 200, Color.GREEN), folder.getRoot(), "green.png")));
        assertTrue(cropper.isFinishing());
        Intent result = shadowOf(cropper).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeStream(new FileInputStream(CropImage.getActivityResult(result).getUri().getPath()));
        // 125 by 200 is a 5:8 crop: the cropper keeps the full height of 200 and trims the width.
        assertEquals(125, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // Passing the cropper's result code and intent to the editor must set the background to a
        // BitmapDrawable.
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), result);
        assertTrue(editor.relAllDraw.getBackground() instanceof BitmapDrawable);

        // A cancelled crop with no data shows the image_invalid toast.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals(editor.getString(R.string.image_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneComposesBackgroundPhotoAndSuitWithoutTheCursor() {
        editor.ll_move.performClick();
        // A touch down in erase mode puts the cursor at (200, 300); the composed result must show
        // the suit's own pixel there, not the cursor.
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        editor.iv_done.performClick();

        // final_bitmap has relAllDraw's size. Points away from the photo show the background's
        // first pixel. At (80, 60) the mask keeps only alpha and red, so an opaque pixel with full
        // red passes whatever its green and blue.
        Bitmap result = CommanUtil.final_bitmap;
        assertEquals(editor.relAllDraw.getWidth(), result.getWidth());
        assertEquals(editor.relAllDraw.getHeight(), result.getHeight());
        int background = BitmapFactory.decodeResource(editor.getResources(), R.drawable.poliback0).getPixel(0, 0);
        int suit = BitmapFactory.decodeResource(editor.getResources(), R.drawable.poliuni1).getPixel(50, 150);
        assertEquals(background, result.getPixel(300, 10));
        assertEquals(Color.RED, result.getPixel(80, 60) & 0xFFFF0000);
        assertEquals(suit, result.getPixel(200, 300));
        assertEquals(background, result.getPixel(235, 180));
        // Done finishes by opening FinalActivity.
        assertEquals(FinalActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
