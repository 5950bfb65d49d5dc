/*
 * Fills a RecyclerView with Back_Subclass entries using the item_exit_app_list row layout, showing
 * each entry's image and app name. Images come from the entry's URL through Glide with full disk
 * caching, or from the no_image drawable when the URL is null or empty. Tapping a row opens the
 * entry's link with an ACTION_VIEW intent.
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
import com.quaterel.menphotosuit.pojo.Back_Subclass;
import com.quaterel.menphotosuit.utils.Util;

import java.util.List;

public class AppListBackAdapter extends RecyclerView.Adapter<AppListBackAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Held by reference, not copied, so the caller must notify the adapter after changing it.
     */
    List<Back_Subclass> backSubclasses;
    Util util;

    public AppListBackAdapter(Activity activity, List<Back_Subclass> backSubclasses) {
        this.activity = activity;
        this.backSubclasses = backSubclasses;
        util = new Util(activity);
    }

    @Override
    public AppListBackAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        return new AppListBackAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exit_app_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final AppListBackAdapter.ViewHolder viewHolder, final int position) {
        // position indexes the list directly, so it has to be below getItemCount.
        final Back_Subclass backSubclass = backSubclasses.get(position);
        if (backSubclass.getImage() != null && !backSubclass.getImage().isEmpty()) {
            Glide.with(activity).load(backSubclass.getImage())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(viewHolder.iv_app);
        } else {
            // The explicit placeholder load also clears an image left on a recycled row by an
            // earlier entry.
            Glide.with(activity).load(R.drawable.no_image).into(viewHolder.iv_app);
        }
        viewHolder.tv_app_name.setText(backSubclass.getAppname());

        // Re-set on every bind and capturing this entry, so a recycled row always opens the link
        // of the item it now displays.
        viewHolder.ll_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // A null link, or one that no installed app can view, is told to the user.
                try {
                    i.setData(Uri.parse(backSubclass.getLink()));
                    activity.startActivity(i);
                } catch (NullPointerException | ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.no_app, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return backSubclasses.size();
    }

    /**
     * Finds the name, image and clickable container once per inflated row so later binds reuse
     * them.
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
