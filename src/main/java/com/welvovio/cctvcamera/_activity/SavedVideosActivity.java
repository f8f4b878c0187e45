/*
 * Lists recorded videos by file name and opens the tapped one in a viewer. It gathers the .mp4
 * files from every external media dir and sorts them by modification time. It keeps the File list
 * so that a tapped position maps to the same file.
 */
package com.welvovio.cctvcamera._activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Saved videos: the recorded .mp4 files of the media dirs, newest first; a tap opens one for viewing. */
public class SavedVideosActivity extends ParentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> videos = new ArrayList<>();
        for (File dir : getExternalMediaDirs()) {
            // A dir is null when its storage is unavailable, and listFiles returns null on error.
            // Both cases are skipped.
            File[] files = dir == null ? null : dir.listFiles((folder, name) -> name.endsWith(".mp4"));
            if (files != null) {
                videos.addAll(Arrays.asList(files));
            }
        }
        // Comparing b before a puts the newest first.
        videos.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Builds a content URI from the FileProvider authority (package name plus .provider) and
        // grants the viewer read access to it.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", videos.get(position)), "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)));
        setContentView(list);
    }
}
