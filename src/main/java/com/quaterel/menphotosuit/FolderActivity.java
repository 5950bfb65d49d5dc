package com.quaterel.menphotosuit;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.quaterel.menphotosuit.adapters.FolderAdapter;
import com.quaterel.menphotosuit.utils.BaseActivity;
import com.quaterel.menphotosuit.utils.CommanUtil;

import java.io.File;
import java.util.Arrays;

/**
 * Saved work: the pictures in the app's pictures folder, newest first. The empty files the editor
 * creates there are not saved pictures and are left out.
 */
public class FolderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        File[] files = CommanUtil.picsDir().listFiles(file -> file.isFile() && file.length() > 0
                && file.getName().toLowerCase().endsWith(".jpg"));
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String[] paths = new String[files.length];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
            names[i] = files[i].getName();
        }
        RecyclerView rvFolder = findViewById(R.id.rv_folder);
        rvFolder.setAdapter(new FolderAdapter(this, paths, names));
    }
}
