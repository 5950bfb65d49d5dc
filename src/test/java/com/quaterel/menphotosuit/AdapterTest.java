/*
 * Hosts AppListAdapter and AppListBackAdapter in a RecyclerView on a fully set-up MainActivity,
 * with two rows each. Row 0 has a 16x16 solid blue image file from the temporary folder as its
 * icon. Row 1 has no icon: null for the front list, an empty string for the back list. Each row is
 * checked for the drawn icon colour, the name and the ACTION_VIEW intent that a tap on ll_app
 * starts. A third test binds holders by hand with activity resolution checks on, so a market link
 * no app handles and a null link must both end in the no_app toast.
 */
package com.quaterel.menphotosuit;

import static com.quaterel.menphotosuit.TestSupport.idle;
import static com.quaterel.menphotosuit.TestSupport.idleUntil;
import static com.quaterel.menphotosuit.TestSupport.imageFile;
import static com.quaterel.menphotosuit.TestSupport.solid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaterel.menphotosuit.adapters.AppListAdapter;
import com.quaterel.menphotosuit.adapters.AppListBackAdapter;
import com.quaterel.menphotosuit.pojo.Back_Subclass;
import com.quaterel.menphotosuit.pojo.Front_Subclass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Function;

/** The promoted-app lists: an icon (or no_image) and a name per row; a tap opens the row's link. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Shows the adapter's two rows (with and without an icon) on a screen of the app and checks them. */
    private void showsRowsAndOpensLinks(Function<MainActivity, RecyclerView.Adapter<?>> adapterFor) throws Exception {
        // setup() takes MainActivity through create, start and resume, so the list set as content
        // below gets a window and a size.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapterFor.apply(screen));
        screen.setContentView(list);
        // Both rows must be attached after the pending work has run.
        idle();
        assertEquals(2, list.getChildCount());

        for (int row = 0; row < 2; row++) {
            ImageView icon = list.getChildAt(row).findViewById(R.id.iv_app);
            // The icon may arrive after the first layout, so the test waits until a drawable is
            // set before drawing it.
            idleUntil(() -> icon.getDrawable() != null);
            // The drawable is drawn into a bitmap of the view's own size and pixel (5, 5) is
            // sampled: blue for the loaded icon in row 0, the placeholder colour in row 1.
            Bitmap shown = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
            icon.getDrawable().setBounds(0, 0, shown.getWidth(), shown.getHeight());
            icon.getDrawable().draw(new Canvas(shown));
            assertEquals(row == 0 ? Color.BLUE : Color.rgb(158, 158, 158), shown.getPixel(5, 5));
            assertEquals("App " + row, ((TextView) list.getChildAt(row).findViewById(R.id.tv_app_name)).getText().toString());

            list.getChildAt(row).findViewById(R.id.ll_app).performClick();
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(Uri.parse("market://details?id=app" + row), open.getData());
        }
    }

    /**
     * Writes a solid blue 16x16 image as icon.png in the temporary folder and returns its location
     * as the string the rows take as their image.
     */
    private String icon() throws Exception {
        return imageFile(solid(16, 16, Color.BLUE), folder.getRoot(), "icon.png").toString();
    }

    @Test
    public void frontListShowsAndOpensApps() throws Exception {
        String icon = icon();
        showsRowsAndOpensLinks(screen -> new AppListAdapter(screen, Arrays.asList(
                new Front_Subclass(icon, "App 0", "market://details?id=app0"),
                new Front_Subclass(null, "App 1", "market://details?id=app1"))));
    }

    @Test
    public void backListShowsAndOpensApps() throws Exception {
        String icon = icon();
        showsRowsAndOpensLinks(screen -> new AppListBackAdapter(screen, Arrays.asList(
                new Back_Subclass(icon, "App 0", "market://details?id=app0"),
                new Back_Subclass("", "App 1", "market://details?id=app1"))));
    }

    /** A tap on a row whose link no app opens, or that has no link, is told to the user. */
    @Test
    public void linkThatNoAppOpensIsToldNotCrashed() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With checkActivities(true), startActivity throws ActivityNotFoundException when no
        // activity resolves the intent, which the adapters must turn into the no_app toast.
        shadowOf(screen.getApplication()).checkActivities(true);
        for (RecyclerView.Adapter adapter : Arrays.<RecyclerView.Adapter>asList(
                new AppListBackAdapter(screen, Arrays.asList(new Back_Subclass("", "App", "market://details?id=app"), new Back_Subclass("", "App", null))),
                new AppListAdapter(screen, Arrays.asList(new Front_Subclass("", "App", "market://details?id=app"), new Front_Subclass("", "App", null))))) {
            for (int row = 0; row < 2; row++) {
                // Holders are created and bound directly, without a RecyclerView, using a
                // FrameLayout as parent and view type 0.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(screen), 0);
                adapter.bindViewHolder(holder, row);
                holder.itemView.findViewById(R.id.ll_app).performClick();
                // reset clears the toast, so each row's toast is checked on its own.
                assertEquals(screen.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
        }
    }
}
