package com.braravex.footballbaby.ui.bean;

import android.content.Intent;

/**
 * What the video recorder hands back in its result: the video file ("path") and its cover
 * pictures ("thumbnail").
 */
public class RecordResult {
    private final String path;
    private final String[] thumbnail;

    public RecordResult(Intent data) {
        path = data.getStringExtra("path");
        thumbnail = data.getStringArrayExtra("thumbnail");
    }

    public String getPath() {
        return path;
    }

    public String[] getThumbnail() {
        return thumbnail;
    }
}
