/*
 * Plays one video full screen and turns vertical drags on it into volume or brightness changes.
 * onInitParams reads the url, initView sets up the view, its controller and the listeners, and
 * initData hands the parsed url to the view. initData must run after initView, because it uses
 * videoView. When the player is prepared, the view gets the video's size and starts playing.
 * onTouch keeps lastY between events, so each move adds only the distance since the previous
 * event.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.widget.videoview.BrightnessUtils;
import com.braravex.footballbaby.ui.widget.videoview.FullScreenVideoView;
import com.braravex.footballbaby.ui.widget.videoview.VolumeToast;

/**
 * 视频: plays the video (extra url, a local file) full screen. A vertical drag on the right half
 * sets the volume, on the left half the brightness.
 */
public class VideoViewActivity extends BaseActivity implements View.OnTouchListener {
    private String url;
    private FullScreenVideoView videoView;
    private AudioManager audioManager;
    private VolumeToast volumeToast;
    /**
     * Y of the last touch event handled, in view pixels; a down sets it and each move advances it.
     */
    private float lastY;

    @Override
    protected void onInitParams(Bundle bundle) {
        super.onInitParams(bundle);
        url = bundle.getString("url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_view;
    }

    @Override
    public void initView() {
        super.initView();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeToast = new VolumeToast(this);
        videoView = (FullScreenVideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // The video's own width and height go to the view first, so that requestLayout
                // measures it again with them; playback starts only here, once the player is
                // ready.
                videoView.setVideoWidth(player.getVideoWidth());
                videoView.setVideoHeight(player.getVideoHeight());
                videoView.requestLayout();
                videoView.start();
            }
        });
        videoView.setOnTouchListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            // Returning false leaves the down to the view's own handling, such as the media
            // controller.
            return false;
        }
        // A height of 0 would divide by zero below.
        if (event.getAction() != MotionEvent.ACTION_MOVE || v.getHeight() == 0) {
            return false;
        }
        // The fraction of the view's height moved since the last event, positive for an upward
        // drag: 100 px up on a 1000 px view gives 0.1.
        float change = (lastY - event.getY()) / v.getHeight();
        lastY = event.getY();
        if (event.getX() > v.getWidth() / 2f) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // With max 15, volume 7 and change 0.1, round(1.5) is 2, giving 9; the result is
            // clamped to 0..max.
            int volume = Math.max(0, Math.min(max,
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + Math.round(change * max)));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // The toast gets a fraction from 0 to 1; a max of 0 shows 0 instead of dividing by
            // zero.
            volumeToast.showVolume(max == 0 ? 0 : volume / (float) max);
        } else {
            BrightnessUtils.setManualBrightness(this);
            // Brightness runs 0..255: 128 with change 0.1 adds round(25.5) = 26, giving 154,
            // clamped to the range.
            BrightnessUtils.setBrightness(this,
                    Math.max(0, Math.min(255, BrightnessUtils.getBrightness(this) + Math.round(change * 255))));
        }
        return true;
    }
}
