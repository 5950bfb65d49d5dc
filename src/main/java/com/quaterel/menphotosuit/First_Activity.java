/*
 * Lets the user erase parts of the cut-out photo held in CommanUtil.img_cut, pan, pinch-zoom and
 * rotate it, and place it under a chosen suit overlay and over a chosen background, then hands a
 * flattened bitmap to FinalActivity. The inner EraserView owns the drawing. It copies the source
 * into an editable bitmap and maps touches through the inverse of its view matrix into that
 * bitmap. It records each finished stroke in the activity's al_strok list, so undo, redo and reset
 * can rebuild the bitmap by replaying the strokes. The toolbar buttons in init switch the view
 * between move mode and erase mode and open the settings panels. Some suits and backgrounds sit
 * behind lock containers: picking one opens a dialog, then a Google rewarded ad or an ironSource
 * interstitial chosen by AdAdmob.REMOTE_AD, and finishing the ad applies the item and hides its
 * lock.
 */
package com.quaterel.menphotosuit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.quaterel.menphotosuit.utils.AdAdmob;
import com.quaterel.menphotosuit.utils.BaseActivity;
import com.quaterel.menphotosuit.utils.CommanUtil;
import com.quaterel.menphotosuit.utils.MyBean;
import com.quaterel.menphotosuit.utils.Prefs;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class First_Activity extends BaseActivity {
    public static final int REQUEST_CODE_GALLERY1 = 1;
    ViewGroup _root;
    EraserView drawImg;
    HorizontalScrollView hsv_pimg;
    /**
     * Strokes committed by EraserView.up_function, oldest first. reErase replays them in this
     * order onto the source image, and undo moves the last one to al_unstrok.
     */
    ArrayList<MyBean> al_strok = new ArrayList<>();
    /**
     * Strokes taken off by undo, with the most recently undone one at the end. redo moves that one
     * back, and starting a new stroke in erase mode empties this list, so redo cannot bring back
     * strokes from before the new edit.
     */
    ArrayList<MyBean> al_unstrok = new ArrayList<>();
    ImageView iv_undo, iv_reset, iv_redo, iv_done, iv_opacity, iv_background, iv_suit;
    AppCompatSeekBar seekBar_cursor, sb_distance, sb_opacity, sb_contrast;
    LinearLayout ll_move, ll_erase;
    RelativeLayout rl_erase, rl_opacity_contrast;
    HorizontalScrollView linBacks;
    ImageView img_overlay, imgChSetBacks;
    RelativeLayout relAllDraw;
    private File imageFileTemp;
    int clickcount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);




        _root = findViewById(R.id.rootview);
        img_overlay = findViewById(R.id.img_overlay);

        linBacks = findViewById(R.id.linBacks);
        hsv_pimg = findViewById(R.id.hsv_pimg);
        iv_background = findViewById(R.id.iv_background);

        iv_reset = findViewById(R.id.iv_reset);
        iv_done = findViewById(R.id.iv_done);

        iv_opacity = findViewById(R.id.iv_opacity);
        iv_suit = findViewById(R.id.iv_suit);

        iv_undo = findViewById(R.id.iv_undo);
        iv_redo = findViewById(R.id.iv_redo);
        imgChSetBacks = findViewById(R.id.imgChSetBacks);

        ll_erase = findViewById(R.id.ll_erase);
        ll_move = findViewById(R.id.ll_move);

        seekBar_cursor = findViewById(R.id.seekBar_cursor);
        sb_distance = findViewById(R.id.sb_distance);
        sb_opacity = findViewById(R.id.sb_opacity);
        sb_contrast = findViewById(R.id.sb_contrast);

        relAllDraw = findViewById(R.id.relAllDraw);
        rl_opacity_contrast = findViewById(R.id.rl_opacity_contrast);
        rl_erase = findViewById(R.id.rl_erase);

        // EraserView starts from the shared cut-out bitmap and is added to _root. zoom() puts it
        // in move mode with the cursor paints hidden, so the first touch pans the image rather
        // than erasing.
        drawImg = new EraserView(this, getApplicationContext(), CommanUtil.img_cut);
        _root.addView(drawImg);
        drawImg.zoom();
        // The first suit is shown by default; the suit handlers below replace it.
        img_overlay.setImageResource(R.drawable.poliuni1);
        init();
        // Set after init so it overrides the constructor's default of 30: the eraser cursor sits
        // 120 pixels above the finger until sb_distance is moved.
        drawImg.distance = 120;
        drawImg.invalidate();

        try {
            // If the file cannot be created, the stack trace is printed and imageFileTemp stays
            // null.
            imageFileTemp = createImageFileWith();
        } catch (IOException e) {
            e.printStackTrace();
        }



        final FrameLayout lockedContainer1 = findViewById(R.id.lockedContainer1);
        final FrameLayout lockedContainer2 = findViewById(R.id.lockedContainer2);
        final FrameLayout lockedContainer3 = findViewById(R.id.lockedContainer3);
        final FrameLayout lockedContainer4 = findViewById(R.id.lockedContainer4);
        final FrameLayout lockedContainer5 = findViewById(R.id.lockedContainer5);
        final FrameLayout lockedContainer6 = findViewById(R.id.lockedContainer6);
        final FrameLayout lockedContainer7 = findViewById(R.id.lockedContainer7);
        final FrameLayout lockedContainer8 = findViewById(R.id.lockedContainer8);

        // With premium 1, all eight suit locks are hidden at start; otherwise they keep the
        // visibility the layout gives them. Mainsuitclick reads that visibility to decide whether
        // to ask for an ad.
        Prefs pref = new Prefs(this);
        int premium = pref.getPremium();
        if (premium==1){
            lockedContainer1.setVisibility(View.GONE);
            lockedContainer2.setVisibility(View.GONE);
            lockedContainer3.setVisibility(View.GONE);
            lockedContainer4.setVisibility(View.GONE);
            lockedContainer5.setVisibility(View.GONE);
            lockedContainer6.setVisibility(View.GONE);
            lockedContainer7.setVisibility(View.GONE);
            lockedContainer8.setVisibility(View.GONE);
        }

    }

    private void init() {


        ll_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to erase mode: toggle on, touch tracking on, panning off. matrixInvert
                // is refreshed from the current matrixLocal because panning and zooming change
                // matrixLocal without updating its inverse, and strokes are mapped into bitmap
                // pixels through that inverse.
                drawImg.eraser();
                if (drawImg.isToggle() && drawImg.bitmapCreate != null)
                    drawImg.matrixLocal.invert(drawImg.matrixInvert);
                rl_erase.setVisibility(View.VISIBLE);
                ll_erase.setVisibility(View.VISIBLE);
                ll_move.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rl_opacity_contrast.setVisibility(View.GONE);
                hsv_pimg.setVisibility(View.GONE);
            }
        });

        ll_erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to move mode, with the cursor paints hidden by zoom(). isToggle() is now
                // false, so the inverse is not recomputed here; it is recomputed the next time
                // erase mode is entered.
                drawImg.zoom();
                if (drawImg.isToggle() && drawImg.bitmapCreate != null)
                    drawImg.matrixLocal.invert(drawImg.matrixInvert);
                ll_move.setVisibility(View.VISIBLE);
                ll_erase.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rl_opacity_contrast.setVisibility(View.GONE);
                rl_erase.setVisibility(View.GONE);
                hsv_pimg.setVisibility(View.GONE);
            }
        });

        seekBar_cursor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                // Values of 25 or less are ignored, so the brush keeps its last size. Example:
                // progress 40 sets the stroke width to 40 and brushSize to 40, and onDraw then
                // draws the cursor circle with radius 40.
                if (progress > 25) {
                    drawImg.largeBrush.setStrokeWidth(progress);
                    drawImg.brushSize = progress;
                }
                drawImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_distance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The eraser works this many pixels above the finger. Progress 60 gives 120, the
                // same gap onCreate sets.
                drawImg.distance = progress * 2;
                drawImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fades the whole editing root, cut-out included. Progress 50 gives alpha 0.5, and
                // 0 makes it fully see-through.
                _root.setAlpha(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed on as it is and divided by 100 inside set_contrast.
                drawImg.set_contrast(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The range is 0 to 200 with 100 in the middle, so the starting point maps to contrast 1.0
        // and the bar can reduce contrast to zero or double it. The listener is already attached,
        // so if setProgress changes the value, it also sets the view's contrast.
        sb_contrast.setMax(200);
        sb_contrast.setProgress(100);

        iv_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the background strip. Opening it closes the opacity panel, and the erase
                // and suit panels are closed in both cases.
                if (linBacks.getVisibility() == View.VISIBLE) {
                    linBacks.setVisibility(View.GONE);
                } else {
                    rl_opacity_contrast.setVisibility(View.GONE);
                    linBacks.setVisibility(View.VISIBLE);
                }
                rl_opacity_contrast.setVisibility(View.GONE);
                rl_erase.setVisibility(View.GONE);
                hsv_pimg.setVisibility(View.GONE);
            }
        });

        iv_opacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the opacity and contrast panel and closes the background and suit
                // strips; rl_erase is left as it was.
                if (rl_opacity_contrast.getVisibility() == View.VISIBLE) {
                    rl_opacity_contrast.setVisibility(View.GONE);
                } else {
                    rl_opacity_contrast.setVisibility(View.VISIBLE);
                }
                linBacks.setVisibility(View.GONE);
                hsv_pimg.setVisibility(View.GONE);
            }
        });

        iv_suit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the suit strip; the opacity, background and erase panels are closed
                // either way.
                if (hsv_pimg.getVisibility() == View.VISIBLE) {
                    hsv_pimg.setVisibility(View.GONE);
                } else {
                    rl_opacity_contrast.setVisibility(View.GONE);
                    hsv_pimg.setVisibility(View.VISIBLE);
                }
                rl_opacity_contrast.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rl_erase.setVisibility(View.GONE);
            }
        });

        iv_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // undo ends by turning toggle off with moveEnabled set to true, which leaves the
                // view in move mode.
                drawImg.undo();
                if (drawImg.isToggle() && drawImg.bitmapCreate != null)
                    drawImg.matrixLocal.invert(drawImg.matrixInvert);
                rl_opacity_contrast.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rl_erase.setVisibility(View.GONE);
                hsv_pimg.setVisibility(View.GONE);
            }
        });

        iv_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // redo also ends with toggle off; it does not change moveEnabled or trackTouch.
                drawImg.redo();
                if (drawImg.isToggle() && drawImg.bitmapCreate != null)
                    drawImg.matrixLocal.invert(drawImg.matrixInvert);
                rl_opacity_contrast.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rl_erase.setVisibility(View.GONE);
                hsv_pimg.setVisibility(View.GONE);
            }
        });

        iv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reset only opens a confirmation dialog; the stroke lists are cleared later, in
                // its Yes handler.
                drawImg.reset();
                rl_opacity_contrast.setVisibility(View.GONE);
                linBacks.setVisibility(View.GONE);
                rl_erase.setVisibility(View.GONE);
                hsv_pimg.setVisibility(View.GONE);
            }
        });

        iv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The composed picture is passed through the static CommanUtil.final_bitmap field
                // rather than the Intent, so it must be set before FinalActivity starts.
                CommanUtil.final_bitmap = generateBitmap();
                startActivity(new Intent(First_Activity.this, FinalActivity.class));


            }
        });

    }

    /**
     * Renders relAllDraw and everything it contains into a new ARGB_8888 bitmap of the same size.
     * The cursor ring and finger dot paints are set to alpha 0 first so they are not drawn into
     * the result; onResume sets them back to 255. relAllDraw must already be laid out, since
     * Bitmap.createBitmap throws IllegalArgumentException for a zero width or height.
     */
    private Bitmap generateBitmap() {
        Bitmap returnedBitmap = Bitmap.createBitmap(relAllDraw.getWidth(), relAllDraw.getHeight(),
                Bitmap.Config.ARGB_8888);
          drawImg.smallBrush.setAlpha(0);
          drawImg.newBrush.setAlpha(0);
        Canvas canvas = new Canvas(returnedBitmap);

        relAllDraw.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Editable view of the cut-out. bitmapDraw holds the source, bitmapCreate holds the edited
     * copy that scratchCanvas writes into, and matrixLocal places bitmapCreate on screen. In erase
     * mode, touches build a Path in view coordinates that scratchCanvas draws through
     * matrixInvert. In move mode, one finger pans and two fingers zoom and rotate matrixLocal.
     */
    public class EraserView extends View {
        /**
         * moveEnabled allows pan, zoom and rotate gestures. trackTouch makes touches move the
         * cursor and lets finished strokes be committed on finger up.
         */
        public boolean moveEnabled = true, trackTouch = true;
        public Context context;
        /**
         * matrixLocal maps bitmap pixels to view pixels. matrixSet is a snapshot of it taken at
         * the start of a gesture, so each move event rebuilds the matrix from the snapshot instead
         * of adding to the previous move.
         */
        public Matrix matrixLocal, matrixSet;
        public Bitmap bitmapCreate;
        final First_Activity eraserActivity;
        float brushSize;
        private Shader shader;
        Canvas scratchCanvas;
        /**
         * Inverse of matrixLocal, used to carry view-space strokes into bitmap pixels. It is only
         * recomputed in setBitmap and by the activity's button handlers, so it must be refreshed
         * after any pan or zoom before erasing.
         */
        Matrix matrixInvert;
        /**
         * largeBrush erases along the path, smallBrush draws the cursor ring, and newBrush draws
         * the dot under the finger. The last two are hidden by setting their alpha to 0.
         */
        Paint largeBrush, smallBrush, newBrush;
        Path path;
        int touch, distance;
        private int touchMode = 0;
        PointF point1, point2;
        float startDistance, startScale = 1f, cursorX, cursorY, lastDegree, lastDistance, startDegree = 0;
        private float rotation = 0f;
        float[] pointerCoords = null;
        float touchX = 0, touchY = 0, bitmapScale;
        /**
         * True in erase mode, false in move mode; setToggle redraws on each change.
         */
        boolean toggle;
        private float lastX, lastY;
        private int width, height;
        private Bitmap bitmapDraw;
        /**
         * Both feed the ColorMatrix in onDraw: contrast scales each colour channel and brightness
         * is added to it.
         */
        private float brightness = 1f, contrast = 1f;
        private Bitmap bitmapBlank;
        private Matrix matrixBitmap;
        /**
         * The source passed in. It only becomes bitmapDraw and bitmapCreate once onSizeChanged
         * calls setBitmap.
         */
        private Bitmap bitmap;

        /**
         * Sets defaults only; no bitmap is drawn until the view is measured and onSizeChanged
         * runs. The initial stroke width is twice brushSize, 70 for the default 35, so the
         * stroke's half-width matches the cursor circle's radius until the size slider changes it.
         */
        public EraserView(First_Activity eraserActivity, Context context, Bitmap bitmap) {
            super(context);
            Log.v("EraserView", "EraserView");
            this.eraserActivity = eraserActivity;
            toggle = true;
            this.context = context;
            matrixLocal = new Matrix();
            matrixSet = new Matrix();
            touch = 0;
            point1 = new PointF();
            point2 = new PointF();
            startScale = 1.0f;
            pointerCoords = null;
            startDegree = 0f;
            distance = 30;
            brushSize = 35.0f;
            this.bitmap = bitmap;
            bitmapScale = 0f;
            touchX = 0;
            touchY = 0f;
            contrast = 1f;
            brightness = 1f;
            largeBrush = new Paint();
            largeBrush.setStyle(Paint.Style.STROKE);
            // Round joins and caps give each stroke a smooth band with rounded ends and corners.
            largeBrush.setStrokeJoin(Paint.Join.ROUND);
            largeBrush.setStrokeCap(Paint.Cap.ROUND);
            largeBrush.setStrokeWidth(brushSize * 2);
            largeBrush.setAntiAlias(true);

            smallBrush = new Paint();
            smallBrush.setStyle(Paint.Style.STROKE);
            smallBrush.setStrokeWidth(3.0f);

            smallBrush.setColor(ContextCompat.getColor(getApplicationContext(), R.color.md_red_700));
            newBrush = new Paint();
            newBrush.setStyle(Paint.Style.FILL);
            newBrush.setStrokeWidth(3.0f);
            newBrush.setColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
            path = new Path();
            // img_blank is drawn over the cursor ring in onDraw, scaled from brushSize.
            bitmapBlank = BitmapFactory.decodeResource(getResources(), R.drawable.img_blank);
            matrixBitmap = new Matrix();


        }

        /**
         * Enters move mode: gestures pan and zoom, touches no longer move the cursor, and all
         * three paints get alpha 0, so nothing of the cursor shows.
         */
        public void zoom() {
            setToggle(false);
            moveEnabled = true;
            trackTouch = false;
            smallBrush.setAlpha(0);
            newBrush.setAlpha(0);
            largeBrush.setAlpha(0);
        }

        public boolean isToggle() {
            return (toggle);
        }

        public void setToggle(boolean _toggle) {
            toggle = _toggle;
            invalidate();
        }

        /**
         * Enters erase mode. The brush gets the CLEAR transfer mode with a transparent colour and
         * no shader, so anything it strokes on scratchCanvas becomes fully transparent pixels in
         * bitmapCreate.
         */
        public void eraser() {
            setToggle(true);
            moveEnabled = false;
            trackTouch = true;

            smallBrush.setAlpha(255);
            newBrush.setAlpha(255);
            largeBrush.setColor(Color.TRANSPARENT);
            largeBrush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            largeBrush.setShader(null);
        }

        public void reset() {
            resetbg();
        }

        /**
         * Asks before discarding all edits. On Yes, both stroke lists are emptied, reErase redraws
         * the untouched source, the view drops back to move mode, and a full-screen ad is
         * requested through AdAdmob. No only closes the dialog.
         */
        private void resetbg() {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(eraserActivity);
            builder.setTitle(R.string.reset);
            builder.setMessage(R.string.alert_dialog_reset);
            builder.setPositiveButton(R.string.yes_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            setToggle(true);
                            moveEnabled = true;
                            trackTouch = false;
                            al_unstrok.clear();
                            al_strok.clear();

                            smallBrush.setAlpha(0);
                            newBrush.setAlpha(0);
                            largeBrush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                            reErase();
                            invalidate();
                            setToggle(false);
                            dialog.dismiss();


                            new AdAdmob(First_Activity.this).FullscreenAd(First_Activity.this, MainActivity.adIdsin, "");


                        }
                    });

            builder.setNegativeButton(R.string.no_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }

        /**
         * Rebuilds bitmapCreate in three steps: clear it, draw the source bitmap, then draw every
         * recorded stroke in order. Undo, redo and reset all call it after changing al_strok.
         */
        public void reErase() {
            try {
                // The matrix is reset to identity so the source bitmap lands at (0,0) in bitmap
                // pixels. Each stroke is then replayed with the matrix it was recorded under. If
                // this runs before onSizeChanged, scratchCanvas is null and the exception is
                // caught.
                scratchCanvas.setMatrix(new Matrix());
                scratchCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                scratchCanvas.drawBitmap(bitmapDraw, 0, 0, null);
                for (MyBean sPath : eraserActivity.al_strok) {

                    scratchCanvas.setMatrix(sPath.getMatrix());
                    scratchCanvas.drawPath(sPath.getPath(), sPath.getPaint());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Turns the brush into a restoring brush. A BitmapShader over the source, placed with a
         * copy of matrixLocal, supplies the source pixels, and removing the transfer mode makes
         * the brush paint normally instead of clearing.
         */
        public void repair() {
            setToggle(true);
            shader = new BitmapShader(bitmapDraw, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(matrixLocal));
            largeBrush.setShader(shader);
            largeBrush.setColor(Color.WHITE);
            largeBrush.setXfermode(null);
        }

        /**
         * Moves the newest stroke from al_strok to al_unstrok and rebuilds the bitmap; with no
         * strokes, nothing is moved or rebuilt. In both cases it ends in move mode with the cursor
         * paints hidden.
         */
        public void undo() {
            setToggle(true);
            moveEnabled = true;
            smallBrush.setAlpha(0);
            newBrush.setAlpha(0);
            largeBrush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            if (!eraserActivity.al_strok.isEmpty()) {
                // remove returns the stroke it takes out, so this one call pops it from al_strok
                // and pushes it onto al_unstrok.
                eraserActivity.al_unstrok.add(eraserActivity.al_strok.remove(eraserActivity.al_strok.size() - 1));
                reErase();
                invalidate();
            }
            setToggle(false);
        }

        /**
         * Moves the most recently undone stroke back to al_strok and rebuilds; with nothing to
         * redo, it only turns toggle off.
         */
        public void redo() {
            if (!eraserActivity.al_unstrok.isEmpty()) {
                eraserActivity.al_strok.add(eraserActivity.al_unstrok.remove(eraserActivity.al_unstrok.size() - 1));
                reErase();
                invalidate();
            }
            setToggle(false);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            Log.v("onDraw", "onDraw");
            super.onSizeChanged(w, h, oldw, oldh);
            width = w / 2;
            height = h / 2;
            setBitmap(bitmap);
        }

        /**
         * Makes bitmapCreate, an ARGB_8888 copy of bm, and sets an initial matrixLocal scale from
         * half the view size. Example: with width 540, height 960 and a 500 x 800 source, the two
         * scales are 1.08 and 1.2, so the image is drawn 600 x 960. Any exception, such as bm
         * being null, is swallowed; if bitmapCreate was never made, onDraw shows the "No image"
         * text.
         */
        private void setBitmap(Bitmap bm) {
            Log.v("Bitmep", "SetBitmap");
            try {
                bitmapDraw = bm;
                bitmapCreate = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
                float scale = width * 1.0f / (bm.getWidth() * 1.0f);
                float scaleHeight = height * 1.0f / (bm.getHeight() * 1.0f);
                // the larger of the two scales is used
                if (scale <= scaleHeight) {
                    scale = scaleHeight;
                }
                matrixLocal.setScale(scale, scale);
                scratchCanvas = new Canvas(bitmapCreate);

                matrixInvert = new Matrix();
                matrixLocal.invert(matrixInvert);

                scratchCanvas.drawBitmap(bm, 0, 0, new Paint());
                shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(new Matrix(matrixLocal));
                // A new source invalidates any recorded strokes, since they were drawn against the
                // old one.
                eraserActivity.al_strok.clear();
                eraserActivity.al_unstrok.clear();

                invalidate();
            } catch (Exception ignored) {
            }
        }

        /**
         * Draws bitmapCreate through matrixLocal with the contrast filter. In erase mode it also
         * draws the cursor and applies the current path to bitmapCreate, so erasing happens as
         * part of drawing.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Log.v("onDraw", "onDrawA\t" + moveEnabled + "\tB\t" + trackTouch);
            Log.v("onDraw", "Toogle" + isToggle());
            try {
                // Each colour channel becomes contrast times itself plus brightness on the 0 to
                // 255 scale, with alpha unchanged. Example: contrast 1.5 and brightness 1 turn a
                // red value of 100 into 151; results above 255 are clamped.
                ColorMatrix cm = new ColorMatrix(
                        new float[]{
                                contrast, 0, 0, 0, brightness,
                                0, contrast, 0, 0, brightness,
                                0, 0, contrast, 0, brightness,
                                0, 0, 0, 1, 0
                        }
                );

                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                if (bitmapCreate != null) {
                    canvas.drawBitmap(bitmapCreate, matrixLocal, paint);

                    if (isToggle() && trackTouch) {
                        // Before the first touch the cursor has no position, so it starts at (90,
                        // 750) in view pixels.
                        if (touchX == 0 && touchY == 0) {
                            touchX = 90;
                            touchY = 750;
                        }
                        cursorX = touchX;
                        // The cursor sits distance pixels above the finger, the same offset
                        // onTouchEvent applies to the path points.
                        cursorY = touchY - distance;


                        // Scales img_blank so its width equals the brush diameter and puts its
                        // top-left corner brushSize left of and above the cursor. Example:
                        // brushSize 35 and a 140 pixel wide image give scale 0.5, so the image is
                        // drawn 70 pixels wide starting 35 pixels up and left of the cursor.
                        bitmapScale = (brushSize * 2) / (bitmapBlank.getWidth() * 1.0f);
                        matrixBitmap.setScale(bitmapScale, bitmapScale);
                        matrixBitmap.postTranslate(cursorX - brushSize, cursorY - brushSize);
                        canvas.drawCircle(cursorX, cursorY, brushSize, smallBrush);
                        canvas.drawBitmap(bitmapBlank, matrixBitmap, null);

                        // The dot under the finger has radius width / 20 in integer arithmetic,
                        // for example 27 when width is 540.
                        canvas.drawCircle(touchX, touchY, width / 20, newBrush);
                        // The path is in view coordinates, so matrixInvert maps it into bitmap
                        // pixels before the CLEAR brush wipes them. The growing path is redrawn on
                        // every frame while the finger is down, and clearing pixels that are
                        // already clear changes nothing.
                        scratchCanvas.setMatrix(matrixInvert);
                        scratchCanvas.drawPath(path, largeBrush);
                    }

                } else {
                    // Only reached when setBitmap never produced bitmapCreate.
                    largeBrush.setTextSize(50);
                    canvas.drawText("No image", width / 4, height / 2, largeBrush);
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Handles both modes in one switch. x and y are the finger position moved up by distance,
         * the point the eraser acts on. In move mode trackTouch is false, so touchX and touchY
         * keep their last values and the gestures read the event coordinates directly.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Log.v("onTouchEvent", "onTouchEventA\t" + moveEnabled + "\tB\t" + trackTouch);
            Log.v("onTouchEvent", "Toogle" + isToggle());
            if (trackTouch) {
                touchX = event.getX();
                touchY = event.getY();
            }
            float x = touchX;
            float y = touchY - distance;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // In move mode, stores the matrix and the finger's start point for a drag. In
                    // erase mode, a new stroke starts at the cursor point, and any redo history is
                    // dropped.
                    if (!isToggle()) {
                        matrixSet.set(matrixLocal);
                        point1.set(event.getX(), event.getY());
                        touch = 1;
                        touchMode = 1;
                    } else {
                        if (!eraserActivity.al_unstrok.isEmpty()) {
                            eraserActivity.al_unstrok.clear();
                        }
                        startPath(x, y);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger starts a pinch only if the two fingers are more than 10
                    // pixels apart, which keeps the divisor of the pinch scale in ACTION_MOVE
                    // above 10. The starting angle is saved for rotation either way. When this
                    // outer condition fails, control continues into the ACTION_POINTER_UP case.
                    if (!isToggle() && moveEnabled) {
                        startDistance = calculateDistance(event);
                        if (startDistance > 10f) {
                            matrixSet.set(matrixLocal);
                            midPoint(point2, event);
                            touchMode = 2;
                            touch = 2;
                        }
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        startDegree = calculateDegree(event);
                        break;
                    }
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any extra finger ends the gesture. With touchMode 0, later moves
                    // leave the matrix alone until the next ACTION_DOWN.
                    touchMode = 0;
                    pointerCoords = null;
                    break;
                case MotionEvent.ACTION_UP:
                    // In erase mode, lifting the finger commits the stroke. Otherwise control
                    // continues into the ACTION_MOVE case below.
                    if (isToggle() && trackTouch) {
                        up_function();
                        break;
                    }
                case MotionEvent.ACTION_MOVE:
                    if (!isToggle() && moveEnabled) {
                        // One-finger drag: the matrix is rebuilt from the snapshot plus the total
                        // finger offset. Example: a down at (100, 100) and a finger now at (130,
                        // 90) shift the image 30 pixels right and 10 up from where the drag began.
                        if (touchMode == 1) {
                            matrixLocal.set(matrixSet);
                            matrixLocal.postTranslate(event.getX() - point1.x, event.getY() - point1.y);
                        } else if (touchMode == 2) {
                            // Pinch: the scale is the current spread over the starting spread,
                            // applied about the starting midpoint. Example: fingers 100 pixels
                            // apart at the start and 150 now give 1.5 times the snapshot scale.
                            float spread = calculateDistance(event);
                            if (spread > 10f) {
                                matrixLocal.set(matrixSet);
                                float scale = spread / startDistance;
                                matrixLocal.postScale(scale, scale, point2.x, point2.y);
                            }
                            if (pointerCoords != null && event.getPointerCount() == 2 || event.getPointerCount() == 3) {
                                // The turn applied is the change in finger angle since the pinch
                                // began. The pivot is the matrix's translation plus half the
                                // measured view size times the x scale, with the halving done in
                                // integer arithmetic.
                                rotation = calculateDegree(event);
                                float r = rotation - startDegree;
                                float[] values = new float[9];
                                matrixLocal.getValues(values);
                                float tx = values[2];
                                float ty = values[5];
                                float sx = values[0];
                                float xc = (getMeasuredWidth() / 2) * sx;
                                float yc = (getMeasuredHeight() / 2) * sx;
                                matrixLocal.postRotate(r, tx + xc, ty + yc);
                            }
                        }
                    }
                    // Extends the path for every event that reaches this case, in both modes;
                    // onDraw only uses the path in erase mode.
                    move_Function(x, y);
                    break;
            }
            // Every event triggers a redraw and is reported as consumed, so the view keeps
            // receiving the rest of each gesture.
            invalidate();
            return true;
        }

        /**
         * Starts a new stroke at the cursor point and resets the anchor that move_Function smooths
         * from.
         */
        private void startPath(float x, float y) {
            Log.v("startPath", "startPath");
            path.reset();
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
        }

        /**
         * Extends the path with a quadratic curve that uses the last anchor as its control point
         * and ends halfway to the new point, which rounds off corners. Moves of under 4 pixels on
         * both axes are skipped. Example: anchor (100, 200) and new point (110, 202) add a curve
         * ending at (105, 201), and (110, 202) becomes the anchor.
         */
        private void move_Function(float x, float y) {
            Log.v("move_Function", "move_Function");

            float dx = Math.abs(x - lastX);
            float dy = Math.abs(y - lastY);
            if (dx >= 4 || dy >= 4) {
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
            }
        }

        public void set_contrast(int progress) {
            Log.v("set_contrast", "set_contrast");
            // Example: progress 150 gives contrast 1.5.
            contrast = progress / 100.0f;
            invalidate();
        }

        /**
         * Ends the stroke with a line to the last anchor and records it with the current
         * matrixInvert and brush in al_strok for undo and reErase. It then resets path so the next
         * stroke starts empty.
         */
        private void up_function() {
            path.lineTo(lastX, lastY);
            eraserActivity.al_strok.add(
                    new MyBean(path, matrixInvert, largeBrush)
            );
            path.reset();
        }

        /**
         * Returns the angle of the line from the second pointer to the first, in degrees from -180
         * to 180 as atan2 gives it. With fewer than two pointers, a null event or an exception,
         * the previous angle is returned. Example: a first finger at (200, 100) and a second at
         * (100, 100) give 0 degrees.
         */
        private float calculateDegree(MotionEvent event) {
            try {
                if (event != null) {
                    try {
                        if (event.getPointerCount() >= 2) {

                            float degree = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
                            Log.d("TAG", "calculateDegree" + degree);
                            lastDegree = degree;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                return lastDegree;
            }
            return lastDegree;
        }

        /**
         * Returns the straight-line distance between the first two pointers, or 0 when there are
         * fewer than two or the lookup throws. Example: points (0, 0) and (30, 40) give 50.
         */
        private float calculateDistance(MotionEvent event) {
            try {
                if (event != null && event.getPointerCount() >= 2) {

                    float distanceSquared = (event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1));

                    lastDistance = (float) Math.sqrt(distanceSquared);
                    return lastDistance;

                }
            } catch (Exception e) {

            }
            return 0;
        }

        /**
         * Writes the midpoint of the first two pointers into pointF; for example, (100, 200) and
         * (300, 400) give (200, 300). The caller must make sure two pointers are down.
         */
        private void midPoint(PointF pointF, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);

            pointF.set(x / 2, y / 2);
        }
    }

    /**
     * Returns a new bitmap with the same size and config, passed through the same per-channel
     * transform onDraw uses; the input bitmap is only read. Example: contrast 2 and brightness 0
     * turn a channel value of 100 into 200, and 200 into 255 after clamping.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast, float brightness) {
        ColorMatrix cm = new ColorMatrix(
                new float[]{
                        contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, 1, 0
                }
        );

        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);

        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Shows the cursor ring and finger dot again after generateBitmap hid them, as when
        // returning from FinalActivity. This also runs on the first resume, after zoom() in
        // onCreate set them to alpha 0.
        drawImg.smallBrush.setAlpha(255);
          drawImg.newBrush.setAlpha(255);
        super.onResume();
    }

    /**
     * Creates an empty .jpg in a "pics" folder under the shared Pictures directory, making the
     * folder first if needed. The name is "JPEG_" plus a year-month-day_hour-minute-second
     * timestamp. createTempFile adds generated characters, so two calls in the same second still
     * get different files. Throws IOException if the file cannot be made.
     */
    public File createImageFileWith() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File filesDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "pics");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return File.createTempFile(
                "JPEG_" + timeStamp,
                ".jpg",
                filesDir
        );
    }

    /**
     * Copies until read returns -1, in chunks of up to 1024 bytes, writing only as many bytes as
     * each read returned. Neither stream is flushed or closed here.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Handles only the crop result: its URI is loaded as a bitmap and set as the background of
     * relAllDraw. Any result that is not RESULT_OK, whatever the request code, shows the
     * invalid-image toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:

                    try {
                                             Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                                getContentResolver(),
                                CropImage.getActivityResult(data).getUri());
                        // relAllDraw is the view generateBitmap captures, so the cropped photo
                        // ends up in the final image.
                        relAllDraw.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                   break;
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.image_invalid, Toast.LENGTH_LONG).show();
        }
    }

    public RewardedAd rewardedAd;


    /**
     * Click handler for the suit thumbnails, chosen by view id. Suits 5, 9, 13, 17, 21, 25, 29 and
     * 33 pair with lockedContainer1 to 8 in that order. For premium users, or when the lock is
     * already hidden, the overlay is set at once; a visible lock opens showPopupDialog with the
     * suit number. Every other suit is applied directly.
     */
    public void Mainsuitclick(View v) {


        final FrameLayout lockedContainer1 = findViewById(R.id.lockedContainer1);
        final FrameLayout lockedContainer2 = findViewById(R.id.lockedContainer2);
        final FrameLayout lockedContainer3 = findViewById(R.id.lockedContainer3);
        final FrameLayout lockedContainer4 = findViewById(R.id.lockedContainer4);
        final FrameLayout lockedContainer5 = findViewById(R.id.lockedContainer5);
        final FrameLayout lockedContainer6 = findViewById(R.id.lockedContainer6);
        final FrameLayout lockedContainer7 = findViewById(R.id.lockedContainer7);
        final FrameLayout lockedContainer8 = findViewById(R.id.lockedContainer8);

        Prefs pref = new Prefs(this);
        int premium = pref.getPremium();
        switch (v.getId()) {
            case R.id.iv_suit5:
                if (premium==1){
                    img_overlay.setImageResource(R.drawable.poliuni5);
                    break;
                }else if (lockedContainer1.getVisibility() == View.VISIBLE) {
                    showPopupDialog("5");
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni5);
                }
                break;

            case R.id.iv_suit9:
                if (premium==1){
                    img_overlay.setImageResource(R.drawable.poliuni9);
                    break;
                }else if (lockedContainer2.getVisibility() == View.VISIBLE) {
                    showPopupDialog("9");
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni9);
                }
                break;
            case R.id.iv_suit13:
                if (premium==1){
                    img_overlay.setImageResource(R.drawable.poliuni13);
                    break;
                }else if (lockedContainer3.getVisibility() == View.VISIBLE) {
                    showPopupDialog("13");
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni13);
                }
                break;
            case R.id.iv_suit17:
                if (premium==1){
                    img_overlay.setImageResource(R.drawable.poliuni17);
                    break;
                }else if (lockedContainer4.getVisibility() == View.VISIBLE) {
                    showPopupDialog("17");
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni17);
                }
                break;
            case R.id.iv_suit21:
                if (premium==1){
                    img_overlay.setImageResource(R.drawable.poliuni21);
                    break;
                }else if (lockedContainer5.getVisibility() == View.VISIBLE) {
                    showPopupDialog("21");
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni21);
                }
                break;
            case R.id.iv_suit25:
                if (premium==1){
                    img_overlay.setImageResource(R.drawable.poliuni25);
                    break;
                }else if (lockedContainer6.getVisibility() == View.VISIBLE) {
                    showPopupDialog("25");
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni25);
                }
                break;
            case R.id.iv_suit29:
                if (premium==1){
                    img_overlay.setImageResource(R.drawable.poliuni29);
                    break;
                }else if (lockedContainer7.getVisibility() == View.VISIBLE) {
                    showPopupDialog("29");
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni29);
                }
                break;
            case R.id.iv_suit33:
                if (premium==1){
                    img_overlay.setImageResource(R.drawable.poliuni33);
                    break;
                }else if (lockedContainer8.getVisibility() == View.VISIBLE) {
                    showPopupDialog("33");
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni33);
                }
                break;

            case R.id.iv_suit1:
                img_overlay.setImageResource(R.drawable.poliuni1);
                break;

            case R.id.iv_suit2:
                img_overlay.setImageResource(R.drawable.poliuni2);
                break;

            case R.id.iv_suit3:
                img_overlay.setImageResource(R.drawable.poliuni3);
                break;
            case R.id.iv_suit6:
                img_overlay.setImageResource(R.drawable.poliuni6);
                break;
            case R.id.iv_suit7:
                img_overlay.setImageResource(R.drawable.poliuni7);

                break;
            case R.id.iv_suit8:
                img_overlay.setImageResource(R.drawable.poliuni8);

                break;
            case R.id.iv_suit10:
                img_overlay.setImageResource(R.drawable.poliuni10);

                break;

            case R.id.iv_suit11:
                img_overlay.setImageResource(R.drawable.poliuni11);

                break;
            case R.id.iv_suit12:
                img_overlay.setImageResource(R.drawable.poliuni12);

                break;

            case R.id.iv_suit14:
                img_overlay.setImageResource(R.drawable.poliuni14);

                break;
            case R.id.iv_suit15:
                img_overlay.setImageResource(R.drawable.poliuni15);

                break;
            case R.id.iv_suit16:
                img_overlay.setImageResource(R.drawable.poliuni16);

                break;
            case R.id.iv_suit18:
                img_overlay.setImageResource(R.drawable.poliuni18);

                break;

            case R.id.iv_suit19:
                img_overlay.setImageResource(R.drawable.poliuni19);

                break;
            case R.id.iv_suit20:
                img_overlay.setImageResource(R.drawable.poliuni20);

                break;

            case R.id.iv_suit22:
                img_overlay.setImageResource(R.drawable.poliuni22);

                break;
            case R.id.iv_suit23:
                img_overlay.setImageResource(R.drawable.poliuni23);

                break;
            case R.id.iv_suit24:
                img_overlay.setImageResource(R.drawable.poliuni24);

                break;
            case R.id.iv_suit26:
                img_overlay.setImageResource(R.drawable.poliuni26);

                break;

            case R.id.iv_suit27:
                img_overlay.setImageResource(R.drawable.poliuni27);

                break;
            case R.id.iv_suit28:
                img_overlay.setImageResource(R.drawable.poliuni28);

                break;

            case R.id.iv_suit30:
                img_overlay.setImageResource(R.drawable.poliuni30);

                break;
            case R.id.iv_suit31:
                img_overlay.setImageResource(R.drawable.poliuni31);

                break;
            case R.id.iv_suit32:
                img_overlay.setImageResource(R.drawable.poliuni32);

                break;

        }

    }

    /**
     * Offers to unlock a suit by watching an ad. The watch button hands the suit code to
     * Second_suit_click and closes the dialog; cancel only closes it.
     */
    public void showPopupDialog(final String click) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(layoutView);
        AlertDialog alertDialog = builder.create();

        layoutView.findViewById(R.id.d_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each code is passed on unchanged to Second_suit_click, which checks the lock
                // again before showing an ad.
                switch (click) {
                    case "5":
                        Second_suit_click("5");
                        alertDialog.dismiss();
                        break;
                    case "9":
                        Second_suit_click("9");
                        alertDialog.dismiss();
                        break;
                    case "13":
                        Second_suit_click("13");
                        alertDialog.dismiss();
                        break;
                    case "17":
                        Second_suit_click("17");
                        alertDialog.dismiss();
                        break;
                    case "21":
                        Second_suit_click("21");
                        alertDialog.dismiss();
                        break;
                    case "25":
                        Second_suit_click("25");
                        alertDialog.dismiss();
                        break;
                    case "29":
                        Second_suit_click("29");
                        alertDialog.dismiss();
                        break;
                    case "33":
                        Second_suit_click("33");
                        alertDialog.dismiss();
                        break;
                    case "37":
                        Second_suit_click("37");
                        alertDialog.dismiss();
                        break;

                    case "41":
                        Second_suit_click("41");
                        alertDialog.dismiss();
                        break;
                }


            }
        });

        layoutView.findViewById(R.id.d_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Checks the matching lock once more. If it is still visible, a reward ad is started with the
     * suit number and the shared MainActivity.adIds list; otherwise the overlay is set at once.
     */
    public void Second_suit_click(String click) {


        final FrameLayout lockedContainer1 = findViewById(R.id.lockedContainer1);
        final FrameLayout lockedContainer2 = findViewById(R.id.lockedContainer2);
        final FrameLayout lockedContainer3 = findViewById(R.id.lockedContainer3);
        final FrameLayout lockedContainer4 = findViewById(R.id.lockedContainer4);
        final FrameLayout lockedContainer5 = findViewById(R.id.lockedContainer5);
        final FrameLayout lockedContainer6 = findViewById(R.id.lockedContainer6);
        final FrameLayout lockedContainer7 = findViewById(R.id.lockedContainer7);
        final FrameLayout lockedContainer8 = findViewById(R.id.lockedContainer8);

        switch (click) {
            case "5":
                if (lockedContainer1.getVisibility() == View.VISIBLE) {
                    RewardAd(First_Activity.this, 5, MainActivity.adIds);
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni5);
                }
                break;
            case "9":
                if (lockedContainer2.getVisibility() == View.VISIBLE) {
                    RewardAd(First_Activity.this, 9, MainActivity.adIds);
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni9);
                }
                break;
            case "13":
                if (lockedContainer3.getVisibility() == View.VISIBLE) {
                    RewardAd(First_Activity.this, 13, MainActivity.adIds);

                } else {
                    img_overlay.setImageResource(R.drawable.poliuni13);
                }
                break;

            case "17":
                if (lockedContainer4.getVisibility() == View.VISIBLE) {
                    RewardAd(First_Activity.this, 17, MainActivity.adIds);

                } else {
                    img_overlay.setImageResource(R.drawable.poliuni17);
                }
                break;
            case "21":
                if (lockedContainer5.getVisibility() == View.VISIBLE) {
                    RewardAd(First_Activity.this, 21, MainActivity.adIds);

                } else {
                    img_overlay.setImageResource(R.drawable.poliuni21);
                }
                break;
            case "25":
                if (lockedContainer6.getVisibility() == View.VISIBLE) {
                    RewardAd(First_Activity.this, 25, MainActivity.adIds);
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni25);
                }

                break;
            case "29":
                if (lockedContainer7.getVisibility() == View.VISIBLE) {
                    RewardAd(First_Activity.this, 29, MainActivity.adIds);

                } else {
                    img_overlay.setImageResource(R.drawable.poliuni29);
                }

                break;
            case "33":
                if (lockedContainer8.getVisibility() == View.VISIBLE) {
                    RewardAd(First_Activity.this, 33, MainActivity.adIds);
                } else {
                    img_overlay.setImageResource(R.drawable.poliuni33);
                }
                break;


        }


    }

    /**
     * Applies a suit after an ad and hides its lock, using the same suit-to-lock pairing as
     * Mainsuitclick. The unlock is kept only as that lock's visibility in this activity's layout;
     * onCreate hides locks only when premium is 1.
     */
    public void Suitclick(int suit) {

        switch (suit) {
            case 5:
                img_overlay.setImageResource(R.drawable.poliuni5);
                findViewById(R.id.lockedContainer1).setVisibility(View.GONE);
                break;
            case 9:
                img_overlay.setImageResource(R.drawable.poliuni9);
                findViewById(R.id.lockedContainer2).setVisibility(View.GONE);
                break;
            case 13:
                img_overlay.setImageResource(R.drawable.poliuni13);
                findViewById(R.id.lockedContainer3).setVisibility(View.GONE);
                break;

            case 17:
                img_overlay.setImageResource(R.drawable.poliuni17);
                findViewById(R.id.lockedContainer4).setVisibility(View.GONE);
                break;
            case 21:
                img_overlay.setImageResource(R.drawable.poliuni21);
                findViewById(R.id.lockedContainer5).setVisibility(View.GONE);
                break;

            case 25:
                img_overlay.setImageResource(R.drawable.poliuni25);
                findViewById(R.id.lockedContainer6).setVisibility(View.GONE);
                break;

            case 29:
                img_overlay.setImageResource(R.drawable.poliuni29);
                findViewById(R.id.lockedContainer7).setVisibility(View.GONE);
                break;
            case 33:
                img_overlay.setImageResource(R.drawable.poliuni33);
                findViewById(R.id.lockedContainer8).setVisibility(View.GONE);
                break;


        }
    }

    /**
     * Calls AdAdmob.Ad_Popup, then picks an ad source from AdAdmob.REMOTE_AD. "a" loads a Google
     * rewarded ad, "f" goes to ironReward, and any other value just dismisses
     * AdAdmob.ProgressDialog. On the rewarded path, only an earned reward calls Suitclick.
     */
    public void RewardAd(final Activity activity, final int btn, final List<String> adIds) {
        AdAdmob.Ad_Popup(activity);
        if (AdAdmob.REMOTE_AD.equals("a")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loads the first id in the list. On failure, that id is removed from the very list
            // passed in, here MainActivity.adIds, and the load is retried with the next id; the
            // last id is never removed. Example: with three ids that all fail, there are three
            // loads, and the chain stops with one id left.
            RewardedAd.load(activity, adIds.get(0), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdAdmob.ProgressDialog.dismiss();
                    if (adIds.size() > 1) {
                        adIds.remove(0);
                        RewardAd(activity, btn, adIds);
                    }

                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd1) {
                    // The loaded ad is kept in the rewardedAd field and shown at once; its reward
                    // callback applies the suit.
                    rewardedAd = rewardedAd1;
                    AdAdmob.ProgressDialog.dismiss();
                    if (rewardedAd != null) {

                        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                Suitclick(btn);
                            }
                        });
                    }

                }
            });
        } else if (AdAdmob.REMOTE_AD.equals("f")) {
            ironReward(btn);
        } else
            AdAdmob.ProgressDialog.dismiss();
    }


    /**
     * Shows an ironSource interstitial at once if one is ready; otherwise it requests one and lets
     * onAdReady show it. The suit is applied in onAdClosed, when the ad is closed. Load and show
     * failures only dismiss the progress dialog.
     */
    public void ironReward(final int btn) {
        // This sets one listener for all interstitials and replaces whatever listener was set
        // before. ironBackgroundReward replaces it as well.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                // The ad is shown from this callback because loadInterstitial, called below, only
                // starts loading.
                IronSource.showInterstitial();
                AdAdmob.ProgressDialog.dismiss();

            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                                AdAdmob.ProgressDialog.dismiss();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {

            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {

            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                                AdAdmob.ProgressDialog.dismiss();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Suitclick(btn);
            }
        });

        // When an ad is already loaded, it is shown here without waiting for onAdReady.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
            AdAdmob.ProgressDialog.dismiss();
        } else {
            IronSource.loadInterstitial();
        }
    }


    /**
     * Click handler for the background buttons. btnBackGallery starts the cropper with a 5:8
     * aspect ratio, and its result arrives in onActivityResult. Backgrounds 4, 7 and 10 pair with
     * lockedContainer21, 22 and 23 and follow the same premium and lock rules as the suits; the
     * others are applied at once.
     */
    public void onBackChange(View v) {

        Prefs pref = new Prefs(this);
        int premium = pref.getPremium();

        FrameLayout lockedContainer21 = findViewById(R.id.lockedContainer21);
        FrameLayout lockedContainer22 = findViewById(R.id.lockedContainer22);
        FrameLayout lockedContainer23 = findViewById(R.id.lockedContainer23);


        switch (v.getId()) {
            case R.id.btnBackGallery:
                CropImage.activity().setAspectRatio(5, 8).start(First_Activity.this);
                break;
            case R.id.btnBack4:
                if (premium==1){
                    relAllDraw.setBackgroundResource(R.drawable.poliback4);
                    break;
                }else if (lockedContainer21.getVisibility() == View.VISIBLE) {
                    showBackgroundPopupDialog("4");
                } else {
                    relAllDraw.setBackgroundResource(R.drawable.poliback4);
                }
                break;
            case R.id.btnBack7:
                if (premium==1){
                    relAllDraw.setBackgroundResource(R.drawable.poliback7);break;
                }else if (lockedContainer22.getVisibility() == View.VISIBLE) {
                    showBackgroundPopupDialog("7");
                } else {
                    relAllDraw.setBackgroundResource(R.drawable.poliback7);
                }
                break;
            case R.id.btnBack10:
                if (premium==1){
                    relAllDraw.setBackgroundResource(R.drawable.poliback10);break;
                }else if (lockedContainer23.getVisibility() == View.VISIBLE) {
                    showBackgroundPopupDialog("10");
                } else {
                    relAllDraw.setBackgroundResource(R.drawable.poliback10);
                }
                break;
            case R.id.btnBack0:
                relAllDraw.setBackgroundResource(R.drawable.poliback0);
                break;

            case R.id.btnBack1:
                relAllDraw.setBackgroundResource(R.drawable.poliback1);
                break;

            case R.id.btnBack2:
                relAllDraw.setBackgroundResource(R.drawable.poliback2);
                break;

            case R.id.btnBack3:
                relAllDraw.setBackgroundResource(R.drawable.poliback3);
                break;


            case R.id.btnBack5:
                relAllDraw.setBackgroundResource(R.drawable.poliback5);
                break;

            case R.id.btnBack6:
                relAllDraw.setBackgroundResource(R.drawable.poliback6);
                break;

            case R.id.btnBack8:
                relAllDraw.setBackgroundResource(R.drawable.poliback8);
                break;

            case R.id.btnBack9:
                relAllDraw.setBackgroundResource(R.drawable.poliback9);

                break;

        }

    }

    /**
     * Same ad flow as RewardAd, including removing failed ids from the list it is given, but an
     * earned reward calls Backgroundclick instead of Suitclick.
     */
    public void BackgroundRewardAd(final Activity activity, final int btn, final List<String> adIds) {
        AdAdmob.Ad_Popup(activity);
        if (AdAdmob.REMOTE_AD.equals("a")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, adIds.get(0), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdAdmob.ProgressDialog.dismiss();
                    if (adIds.size() > 1) {
                        adIds.remove(0);
                         BackgroundRewardAd(activity, btn, adIds);
                    }

                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd1) {

                    rewardedAd = rewardedAd1;
                    AdAdmob.ProgressDialog.dismiss();
                    if (rewardedAd != null) {
                        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                Backgroundclick(btn);
                            }
                        });
                    }

                }
            });
        } else if (AdAdmob.REMOTE_AD.equals("f"))
            ironBackgroundReward(btn);
        else
            AdAdmob.ProgressDialog.dismiss();
    }

    /**
     * Same as ironReward and sets the same single interstitial listener, but closing the ad
     * applies the background instead. Whichever of the two methods ran last decides what
     * onAdClosed unlocks.
     */
    public void ironBackgroundReward(final int btn) {
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                IronSource.showInterstitial();
                AdAdmob.ProgressDialog.dismiss();

            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                AdAdmob.ProgressDialog.dismiss();
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {

            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {

            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                AdAdmob.ProgressDialog.dismiss();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Backgroundclick(btn);
            }
        });

        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
            AdAdmob.ProgressDialog.dismiss();
        } else {
            IronSource.loadInterstitial();
        }
    }

    /**
     * Background counterpart of showPopupDialog for codes 4, 7 and 10. The watch button passes the
     * code on and closes the dialog; cancel only closes it.
     */
    public void showBackgroundPopupDialog(final String click) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(layoutView);
        AlertDialog alertDialog = builder.create();

        layoutView.findViewById(R.id.d_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each code is passed on unchanged to Second_background_click, which checks the
                // lock again before showing an ad.
                switch (click) {
                    case "4":
                        Second_background_click("4");
                        alertDialog.dismiss();
                        break;
                    case "7":
                        Second_background_click("7");
                        alertDialog.dismiss();
                        break;
                    case "10":
                        Second_background_click("10");
                        alertDialog.dismiss();
                        break;
                }


            }
        });

        layoutView.findViewById(R.id.d_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Checks the lock for background 4, 7 or 10 again. A visible lock starts BackgroundRewardAd
     * with the shared MainActivity.adIds list; otherwise the background is set at once.
     */
    public void Second_background_click(String click) {
        FrameLayout lockedContainer21 = findViewById(R.id.lockedContainer21);
        FrameLayout lockedContainer22 = findViewById(R.id.lockedContainer22);
        FrameLayout lockedContainer23 = findViewById(R.id.lockedContainer23);

        switch (click) {
            case "4":
                if (lockedContainer21.getVisibility() == View.VISIBLE) {
                    BackgroundRewardAd(First_Activity.this, 4, MainActivity.adIds);
                } else {
                    relAllDraw.setBackgroundResource(R.drawable.poliback4);
                }

                break;
            case "7":
                if (lockedContainer22.getVisibility() == View.VISIBLE) {
                    BackgroundRewardAd(First_Activity.this, 7, MainActivity.adIds);
                } else {
                    relAllDraw.setBackgroundResource(R.drawable.poliback7);
                }
                break;
            case "10":
                if (lockedContainer23.getVisibility() == View.VISIBLE) {
                    BackgroundRewardAd(First_Activity.this, 10, MainActivity.adIds);
                } else {

                    relAllDraw.setBackgroundResource(R.drawable.poliback10);
                }
                break;
        }
    }

    /**
     * Sets background 4, 7 or 10 and hides its lock once the ad has finished; any other number
     * does nothing.
     */
    public void Backgroundclick(int background) {

        switch (background) {
            case 4:
                relAllDraw.setBackgroundResource(R.drawable.poliback4);
                findViewById(R.id.lockedContainer21).setVisibility(View.GONE);
                break;
            case 7:
                relAllDraw.setBackgroundResource(R.drawable.poliback7);
                findViewById(R.id.lockedContainer22).setVisibility(View.GONE);
                break;
            case 10:
                relAllDraw.setBackgroundResource(R.drawable.poliback10);
                findViewById(R.id.lockedContainer23).setVisibility(View.GONE);
                break;
        }
    }

}
