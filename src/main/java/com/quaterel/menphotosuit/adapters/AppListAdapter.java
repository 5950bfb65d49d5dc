/*
 * Fills a RecyclerView with Front_Subclass entries, each row showing the entry's image and app
 * name. The image is loaded from the entry's URL through Glide with full disk caching, or from the
 * no_image drawable when the URL is null or empty. Tapping the row opens the entry's link with an
 * ACTION_VIEW intent.
 */
package com.quaterel.menphotosuit.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quaterel.menphotosuit.R;
import com.quaterel.menphotosuit.pojo.Front_Subclass;
import com.quaterel.menphotosuit.utils.Util;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Held by reference, not copied; changes the caller makes show up only after the adapter is
     * notified.
     */
    List<Front_Subclass> frontSubclasses;
    Util util;

    public AppListAdapter(Activity activity, List<Front_Subclass> frontSubclasses) {
        this.activity = activity;
        this.frontSubclasses = frontSubclasses;
        util = new Util(activity);
    }

    @Override
    public AppListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        return new AppListAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final AppListAdapter.ViewHolder viewHolder, final int position) {
        // position indexes the list directly, so it has to be below getItemCount.
        final Front_Subclass frontSubclass = frontSubclasses.get(position);
        if (frontSubclass.getImage() != null && !frontSubclass.getImage().isEmpty()) {
            Glide.with(activity).load(frontSubclass.getImage())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(viewHolder.iv_app);
        } else {
            // Loading the placeholder explicitly also replaces whatever image a recycled row still
            // showed for an earlier entry.
            Glide.with(activity).load(R.drawable.no_image).into(viewHolder.iv_app);
        }
        viewHolder.tv_app_name.setText(frontSubclass.getAppname());

        // A new listener is set on every bind and captures this entry, so a recycled row opens the
        // link of the item it currently shows.
        viewHolder.ll_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // A null link, or one that no installed app can view, is told to the user.
                try {
                    i.setData(Uri.parse(frontSubclass.getLink()));
                    activity.startActivity(i);
                } catch (NullPointerException | ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.no_app, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return frontSubclasses.size();
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_app_name;
        ImageView iv_app;
        LinearLayout ll_app;

        ViewHolder(View view) {
            super(view);

            tv_app_name = view.findViewById(R.id.tv_app_name);
            iv_app = view.findViewById(R.id.iv_app);
            ll_app = view.findViewById(R.id.ll_app);

        }
    }
}
