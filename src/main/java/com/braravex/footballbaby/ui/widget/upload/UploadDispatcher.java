/*
 * Keeps one UploadManager per file type (file, photo, video) inside a process-wide singleton. Each
 * task or command is routed to the manager that matches the task's file type. init must run before
 * any routing call, since the managers are only created there; until then a routed case
 * dereferences a null manager and throws NullPointerException. The task methods return the
 * manager's boolean result, or false for a null task or a type without a case.
 */
package com.braravex.footballbaby.ui.widget.upload;

import android.content.Context;

import com.braravex.footballbaby.utils.PersonCache;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.CommandTask;
import com.tencent.upload.task.UploadTask;

public class UploadDispatcher {
    private  UploadManager fileManager;
    private  UploadManager photoManager;
    private  UploadManager videoManager;
    private static UploadDispatcher instance = null;
    private static final byte[] lock = new byte[0];

    /**
     * These static values are read from PersonCache once, when the class is initialised, so later
     * changes in the cache are not seen. The bucket fields stay assignable and are read by
     * CloudFileTasks.getBucket.
     */
    public static final String APP_ID = PersonCache.getVideoAppId();

    public static String bucketFile = PersonCache.getVideoBucket();
    public static String bucketVideo = PersonCache.getVideoBucket();

    /**
     * The synchronized modifier and the inner lock block both guard creation, so only one instance
     * is built.
     */
    public static synchronized UploadDispatcher getInstance(){
        if(null == instance){
            synchronized (lock){
                if (null == instance){
                    instance = new  UploadDispatcher();
                }
            }
        }
        return instance;
    }

    private UploadDispatcher(){

    }

    /**
     * 初始化管理类UploadManager
     * @param context the Android context
     */
    public void init(Context context){
        // Calling init again replaces all three managers with new ones; the previous managers are
        // not closed here.
        fileManager    = new UploadManager(context, APP_ID, Const.FileType.File,  null);
        photoManager   = new UploadManager(context, APP_ID, Const.FileType.Photo, null);
        videoManager   = new UploadManager(context, APP_ID, Const.FileType.Video, null);
    }

    /**
     * 上传调度接口
     * @param task 上传任务
     * @return true-成功 false-失败
     */
    public boolean upload(UploadTask task){
        if(null != task){
            // The default branch covers any file type that has no manager, and the method then
            // falls through to return false.
            switch (task.getFileType()) {
                case File: return fileManager.upload(task);
                case Photo:return photoManager.upload(task);
                case Video:return videoManager.upload(task);
                default: break;
            }
        }
        return false;
    }

    /**
     * 恢复任务接口
     * @param task 恢复的任务
     * @return true-成功 false-失败
     */
    public boolean resume(UploadTask task){
        if(null != task){
            switch (task.getFileType()) {
                // Resume, pause and cancel pass only the task id to the manager chosen by the
                // task's file type.
                case File: return fileManager.resume(task.getTaskId());
                case Photo:return photoManager.resume(task.getTaskId());
                case Video:return videoManager.resume(task.getTaskId());
                default: break;
            }
        }
        return false;
    }

    /**
     * 暂停任务接口
     * @param task 需要暂停的任务
     * @return true-成功 false-失败
     */
    public boolean pause(UploadTask task){
        if(null != task){
            switch (task.getFileType()) {
                case File: return fileManager.pause(task.getTaskId());
                case Photo:return photoManager.pause(task.getTaskId());
                case Video:return videoManager.pause(task.getTaskId());
                default: break;
            }
        }
        return false;
    }

    /**
     * 取消任务接口
     * @param task 需要取消的任务
     * @return true-任务取消成功 false-失败
     */
    public boolean cancel(UploadTask task){
        if(null != task){
            switch (task.getFileType()) {
                case File: return fileManager.cancel(task.getTaskId());
                case Photo:return photoManager.cancel(task.getTaskId());
                case Video:return videoManager.cancel(task.getTaskId());
                default: break;
            }
        }
        return false;
    }

    /**
     * 发送命令任务接口
     * @param task 上传命令
     * @return true-成功 false-失败
     */
    public boolean sendCommand(CommandTask task){
        if(null != task){
            switch (task.getFileType()) {
                case File: return fileManager.sendCommand(task);
                case Photo:return photoManager.sendCommand(task);
                case Video:return videoManager.sendCommand(task);
                default: break;
            }
        }
        return false;
    }

    /**
     * 关闭接口
     * @param type 上传的业务类型
     */
    public void close(Const.FileType type){
        // There is no null guard here, so a null type makes the switch throw NullPointerException.
        switch (type) {
            case File: fileManager.close(); break;
            case Photo: photoManager.close(); break;
            case Video: videoManager.close(); break;
            default: break;
        }
    }

    /**
     * 清理信息接口
     * @param type 上传的业务类型
     * @return true-清理成功 false-失败
     */
    public boolean clear(Const.FileType type){
        // Starts false so that a type without a case reports failure.
        boolean result = false;
        switch (type) {
            case File: result = fileManager.clear(); break;
            case Photo: result = photoManager.clear(); break;
            case Video: result = videoManager.clear(); break;
            default: break;
        }
        return result;
    }
}
