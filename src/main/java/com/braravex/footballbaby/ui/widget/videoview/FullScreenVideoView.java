/*
 * VideoView that measures itself from a video width and height set by the caller through
 * setVideoWidth and setVideoHeight, not read from the media. When both are positive it shrinks one
 * side to keep that aspect ratio inside the offered space. Until then it uses the full screen
 * height.
 */
package com.braravex.footballbaby.ui.widget.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.braravex.footballbaby.utils.DeviceUtils;
import com.braravex.footballbaby.utils.Logger;

/**
 * videoview全屏设置
 */
public class FullScreenVideoView extends VideoView {
	private int videoWidth;//视频宽
	private int videoHeight;//视频高
	private Context context;
	
	public FullScreenVideoView(Context context) {
		super(context);
		this.context = context;
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	} 

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}  

	public static int defaultMode = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.i("---------video width-1----->"+widthMeasureSpec+"--height-1-->"+heightMeasureSpec);
		// getDefaultSize returns the spec's size for AT_MOST and EXACTLY modes, and the video
		// dimension only when the spec is UNSPECIFIED.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// Example with video 16x9 in a 1080x1920 slot: 16*1920 = 30720 > 1080*9 = 9720, so height
		// = 1080*9/16 = 607, using integer division. Equal products leave both sides as they are.
		if (videoWidth > 0 && videoHeight > 0) {
			// 按视频宽高比缩放
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < width * videoHeight) {
				width = height * videoWidth / videoHeight;
			}
		}else{
			// Width stays at the measured width; only the height is forced to the screen height.
			height = DeviceUtils.getScreenHeight(context);
		}
		setMeasuredDimension(width, height);
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}
	
}
