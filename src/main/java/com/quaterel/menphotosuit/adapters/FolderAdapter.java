/*
 * Shows image thumbnails in a RecyclerView for two parallel arrays of file paths and names, one
 * row per name. A row with a non-empty name loads the file at the same index through Glide. A row
 * with a null or empty name shows the no_image drawable.
 */
package com.quaterel.menphotosuit.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.quaterel.menphotosuit.R;

import java.io.File;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    /**
     * Indexed together, so filepath[i] belongs to filename[i] and filepath must be at least as
     * long as filename.
     */
    private String [] filepath,filename;
    private Context context;

    public FolderAdapter(Context ctx, String[] path,String[] name){
        context = ctx;
        filepath = path;
        filename = name;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_folder, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if ( filename[position] != null && !filename[position].isEmpty()) {
            // Only the name is checked; the path at the same index is loaded without testing that
            // the file exists, and because the time-based key differs on every bind, even
            // scrolling back to a row reads the file again.
            Log.v("File path"+position,filepath[position]);
            // Changing signature forces Glide to reload the file instead of using a cached image
            Glide.with(context).load(new File(filepath[position]))
                    .apply(new RequestOptions().signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))))
                    .into(holder.iv_image);
        } else {
            // The explicit placeholder load also replaces an image a recycled row showed for an
            // earlier file.
            Glide.with(context).load(R.drawable.no_image).into(holder.iv_image);
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from filename alone.
        return filename.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;

        ViewHolder(View view) {
            super(view);

            iv_image = view.findViewById(R.id.iv_image);

        }
    }
}
