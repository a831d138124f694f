/*
 * Downloads a video URL with the SDK Downloader, shows progress in an SVProgressHUD and, once the
 * file is local, opens it in the video view. download first checks the downloader cache and opens
 * an existing cached file straight away. Otherwise it starts a download whose listener updates the
 * HUD and, on success, calls handleResult on the main thread. The listener callbacks share the
 * progress and state fields with download.
 */
package com.braravex.footballbaby.ui.widget.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.ui.activity.HeartDetailActivity;
import com.braravex.footballbaby.ui.widget.circle.SVProgressHUD;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;
import com.tencent.upload.Const;

import java.io.File;
import java.util.Map;

public class VideoDownloader {

    public  static final int TYPE_FOLDER = 1;
    public  static final int TYPE_FILE = 1;
    public  static final int TYPE_PHOTO = 2;
    public  static final int TYPE_VIDEO = 3;
    /**
     * Set to 1 when a video is opened or a download fails; nothing in this class resets it.
     */
    public int state = 0;
    private Downloader downloader;
    private SVProgressHUD progressHud;
    /**
     * These settings are only read in initDownloader during construction, so changing them
     * afterwards has no effect on the downloader.
     */
    private int maxConcurrent = 3;
    private boolean enableRange = true;
    private boolean enableKeepAlive = true;
    private boolean clearCacheFirst = false;
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Const.FileType fileType;
    private int progress = 0;
    /**
     * The last URL passed to download; cancel uses it to name the task to cancel.
     */
    private String url = "";

    public VideoDownloader(Context context, Const.FileType fileType) {
        this.context = context;
        this.fileType = fileType;
        progressHud = new SVProgressHUD(context);
        initDownloader();
    }

    private void initDownloader() {
        downloader = new Downloader(context, UploadDispatcher.APP_ID, "TestDownloader");
        
        // 设置下载线程数
        downloader.setMaxConcurrent(maxConcurrent);
        // 设置是否启用HTTP断点续传支持
        downloader.enableHTTPRange(enableRange);
        downloader.enableKeepAlive(enableKeepAlive);
        
        if (clearCacheFirst) {
            downloader.cleanCache();
        }
    }

    /**
     * A single listener instance serves every download, and cancel passes this same instance with
     * the URL.
     */
    private Downloader.DownloadListener listener = new Downloader.DownloadListener() {

        @Override
        public void onDownloadSucceed(final String cosPath, final DownloadResult result) {
            // The local path is read on the callback thread. Success always goes through the video
            // branch of handleResult, whatever type was given to download.
            final String path = result.getPath();
            Logger.info("-------nProgress------>" + progress);
            handler.post(new Runnable() { // 有可能回调在非UI线程
                    public void run() {
                        handleResult(cosPath, TYPE_VIDEO, path);
                }
            });

        }

        @Override
        public void onDownloadProgress(String url, long downloadSize, float fraction) {
            // Stored as a whole percentage: a fraction of 0.437 gives 43. The field is written on
            // the callback thread and read in the posted runnable, so the HUD may show a newer
            // value than this call reported.
            progress = (int)(fraction * 100);
            handler.post(new Runnable() { // 有可能回调在非UI线程
                    public void run() {
                        progressHud.getProgressBar().setProgress(progress);
                        progressHud.setText("\u8fdb\u5ea6 " + progress + "%");
                }
            });
        }

        @Override
        public void onDownloadFailed(String url, DownloadResult result) {
            handler.post(new Runnable() { // 有可能回调在非UI线程
                    public void run() {
                        progressHud.dismiss();
                        state = 1;
                        UiHelper.showToast(context, "\u89c6\u9891\u52a0\u8f7d\u5931\u8d25");
                }
            });
        }

        @Override
        public void onDownloadCanceled(String url) {
            handler.post(new Runnable() { // 有可能回调在非UI线程
                    public void run() {
                        progressHud.dismiss();
                        UiHelper.showToast(context, "\u53d6\u6d88\u89c6\u9891\u52a0\u8f7d");
                }
            });
        }
    };

    public void cancel() {
        // Does nothing before the first download call, because url starts empty.
        if (StringUtils.isNotEmpty(url) && null != listener) {
            downloader.cancel(url, listener);
        }
    }

    /**
     * Returns -1 for a null or empty URL and 100 when a cached file was found and opened
     * synchronously. Otherwise it returns the current progress field, which is 0 before any
     * progress callback but keeps the last value from an earlier download.
     */
    public int download(String url, int type) {
        Logger.info("download url:" + url + " type:" + type);
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        this.url = url;
        // A cache entry is only used if its file still exists; otherwise the URL is downloaded
        // again.
        if (downloader.hasCache(url)) {
            File cachedFile = downloader.getCacheFile(url);
            if (cachedFile != null && cachedFile.exists()) {
                handleResult(url, type, cachedFile.getAbsolutePath());
                return 100;
            }
        }
        downloader.download(url, listener);
        progressHud.showWithStatus("\u8fdb\u5ea6 0%", SVProgressHUD.SVProgressHUDMaskType.Black);
        return progress;
    }

    private void handleResult(String url, int type, String path) {
        progressHud.dismiss();
        // Types other than TYPE_VIDEO only dismiss the HUD.
        if (type ==  TYPE_FOLDER) {
        } else if (type ==  TYPE_FILE) {
        } else if (type ==  TYPE_PHOTO) {
        } else if (type ==  TYPE_VIDEO) {
            state = 1;
            openVideo(path);
        }
    }

    private void openVideo(String file) {
        Logger.info("--------file---->" + file);
        UiHelper.trackEvent(context, AppConfig.VIDEO_CLICK_EVENT, (Map) null);
        // The cast requires the constructor's context to be a HeartDetailActivity; any other
        // context throws ClassCastException here.
        ActivityLauncher.openVideoView((HeartDetailActivity)context, file);
    }

}
