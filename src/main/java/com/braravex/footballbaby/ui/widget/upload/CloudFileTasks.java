/*
 * Wraps the cloud storage SDK's directory, object and upload tasks behind callback interfaces
 * whose results reach the caller on the Android main thread. Each public operation first checks
 * the entry's numeric type. It then builds the matching SDK task with the bucket chosen from the
 * configured file type, attaches the signature from PersonCache and hands the task to the
 * UploadDispatcher singleton. It returns whether the dispatcher accepted the task. SDK listener
 * results are re-posted through a main-looper Handler, except in statFile, which calls its
 * callback directly. Directory listing pages through results by appending a MoreDentry, which the
 * caller passes back to listDir to fetch the next page.
 */
package com.braravex.footballbaby.ui.widget.upload;

import android.os.Handler;
import android.os.Looper;

import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;
import com.tencent.upload.Const;
import com.tencent.upload.task.Dentry;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.DirCreateTask;
import com.tencent.upload.task.impl.DirListTask;
import com.tencent.upload.task.impl.FileStatTask;
import com.tencent.upload.task.impl.FileUploadTask;
import com.tencent.upload.task.impl.ObjectDeleteTask;
import com.tencent.upload.task.impl.ObjectStatTask;
import com.tencent.upload.task.impl.ObjectUpdateTask;
import com.tencent.upload.task.impl.VideoUploadTask;

import java.util.ArrayList;

public class CloudFileTasks {
    /**
     * Decides the bucket in getBucket and is passed to every command task. The no-argument
     * constructor leaves it null, and getBucket then returns an empty string.
     */
    private Const.FileType fileType;
    /**
     * Sent with every listDir request. The offset is never changed in this class, so later pages
     * are reached through the MoreDentry page context, not by moving the offset.
     */
    private int pageSize = 5;
    private int offset = 0;
    /**
     * Set to true when uploadFile starts. The upload listener sets it back to false on success,
     * failure or cancellation, and uploadFile does so when the dispatcher rejects the task.
     */
    private boolean busy = false;
    /**
     * Holds the last upload task that the dispatcher accepted.
     */
    private UploadTask uploadTask = null;
    /**
     * Bound to the main looper, so SDK callbacks that arrive on worker threads are delivered to
     * the caller's callbacks on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public CloudFileTasks() {
    }

    /**
     * fileType视频类型：Const.FileType.Video
     * @param fileType 文件类型
     */
    public CloudFileTasks(Const.FileType fileType) {
        this.fileType = fileType;
    }

    /**
     * 创建目录
     * @param dir 目录
     * @return true-成功 false-失败
     */
    public boolean createDir(Dentry dir, final DirCreateCallback callback) {
        // Rejects null and entries of types -1 through 3, so only other types, such as 0, are sent
        // as directory creation requests. A false return means no task was sent and the callback
        // will never fire.
        if (null == dir
            || -1 == dir.type
            || 1 == dir.type
            || 2 == dir.type
            || 3 == dir.type) {
            return false;
        }
        final String path = dir.path;
        // The path is captured in a final local so that both listener branches can report which
        // directory the result belongs to.
        DirCreateTask task = new DirCreateTask(fileType, getBucket(), path, dir.attribute, new DirCreateTask.IListener() {
            @Override
            public void onSuccess(final DirCreateTask.CmdTaskRsp rsp) {
                handler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(path, rsp.accessUrl);
                    }
                });
            }

            @Override
            public void onFailure(final int ret, final String msg) {
                handler.post(new Runnable() {
                        public void run() {
                            callback.onFailure(path, ret, msg);
                    }
                });
            }
        });
        // The signature is attached before dispatch. Every operation here uses
        // PersonCache.getVideoSign, whatever the fileType.
        task.setAuth(PersonCache.getVideoSign());
        // The return value is the dispatcher's acceptance of the task, not the result of the
        // request, which arrives later through the callback.
        return UploadDispatcher.getInstance().sendCommand(task);
    }

    /**
     * 获取目录列表
     * @param dir 目录
     * @return true-成功 false-失败
     */
    public boolean listDir(Dentry dir, boolean prefixSearch, final DirListCallback callback) {
        // Types 1 and 3, which uploadFile treats as file and video entries, cannot be listed. Type
        // -1 is accepted as the continuation of an earlier listing.
        if (null == dir
            || 1 == dir.type
            || 3 == dir.type) {
            return false;
        }
        String pageContext = "";
        boolean includeDeleted = false;
        // a type of -1 marks the "more" entry that carries the paging state
        if (-1 == dir.type) {
            // An entry of type -1 must be a MoreDentry, or the cast throws ClassCastException. Its
            // stored flags and page context replace the defaults and the caller's prefixSearch
            // argument, so a continuation repeats the query of the page that produced it.
            includeDeleted = ((MoreDentry)dir).includeDeleted;
            prefixSearch = ((MoreDentry)dir).prefixSearch;
            pageContext = ((MoreDentry)dir).pageContext;
        }
        final String path = dir.path;
        // Final copies let the listener store the same flags in the next MoreDentry it creates.
        final boolean fIncludeDeleted = includeDeleted;
        final boolean fPrefixSearch = prefixSearch;
        DirListTask task = new DirListTask(fileType, getBucket(), path, pageSize, offset, includeDeleted, pageContext, new DirListTask.IListener() {
            @Override
            public void onSuccess(final DirListTask.CmdTaskRsp rsp) {
                final ArrayList<Dentry> inodes = rsp.inodes;
                // When the server reports more results, a MoreDentry carrying the response content
                // as its page context is appended on the SDK thread, before posting. Example: if a
                // listing with pageSize 5 returns 5 entries and hasMore, the caller gets 6 items.
                // Passing the last one back to listDir requests the next page with that context.
                if (rsp.hasMore) {
                    String content = rsp.content;
                    MoreDentry more = new MoreDentry(-1)
                            .setIncludeDeleted(fIncludeDeleted)
                            .setPrefixSearch(fPrefixSearch)
                            .setPageContext(content);
                    // The placeholder shares the listed directory's path and gets a fixed display
                    // name. Its type -1 is how listDir recognises it, and statObject, deleteObject
                    // and updateObject reject it.
                    more.setPath(path).setName("\u66f4\u591a...");
                    inodes.add(more);
                }
                handler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(path, inodes);
                    }
                });
            }

            @Override
            public void onFailure(final int ret, final String msg) {
                handler.post(new Runnable() {
                        public void run() {
                            callback.onFailure(path, ret, msg);
                    }
                });
            }
        });
        // The task's prefix search is only switched on when the flag is true; a false flag leaves
        // the task untouched.
        if (prefixSearch) {
            task.setPrefixSearch(true);
        }
        task.setAuth(PersonCache.getVideoSign());
        return UploadDispatcher.getInstance().sendCommand(task);
    }

    /**
     * 获取文件或目录的属性
     * @param dentry 文件或目录
     * @return true-成功 false-失败
     */
    public boolean statObject(Dentry dentry, final ObjectStatCallback callback) {
        // Only null and the paging placeholder of type -1 are rejected. The entry's type is sent
        // to the task together with its path.
        if (null == dentry
            || -1 == dentry.type) {
            return false;
        }
        final String path = dentry.path;
        ObjectStatTask task = new ObjectStatTask(fileType, getBucket(), path, dentry.type, new ObjectStatTask.IListener() {
            @Override
            public void onSuccess(final ObjectStatTask.CmdTaskRsp rsp) {
                final Dentry inode = rsp.inode;
                handler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(path, inode);
                    }
                });
            }

            @Override
            public void onFailure(final int ret, final String msg) {
                handler.post(new Runnable() {
                        public void run() {
                            callback.onFailure(path, ret, msg);
                    }
                });
            }
        });
        task.setAuth(PersonCache.getVideoSign());
        return UploadDispatcher.getInstance().sendCommand(task);
    }

    /**
     * 删除文件或目录
     * @param dentry 文件或目录
     * @return true-成功 false-失败
     */
    public boolean deleteObject(Dentry dentry, final ObjectDeleteCallback callback) {
        if (null == dentry
            || -1 == dentry.type) {
            return false;
        }
        final String path = dentry.path;
        ObjectDeleteTask task = new ObjectDeleteTask(fileType, getBucket(), path, dentry.type, new ObjectDeleteTask.IListener() {
            @Override
            public void onSuccess(final ObjectDeleteTask.CmdTaskRsp rsp) {
                // Success reports only the path; the response object is not passed on.
                handler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(path);
                    }
                });
            }

            @Override
            public void onFailure(final int ret, final String msg) {
                handler.post(new Runnable() {
                        public void run() {
                            callback.onFailure(path, ret, msg);
                    }
                });
            }
        });
        task.setAuth(PersonCache.getVideoSign());
        return UploadDispatcher.getInstance().sendCommand(task);
    }

    /**
     * 修改文件或目录attribute属性
     * @param dentry 文件或目录
     * @return true-成功 false-失败
     */
    public boolean updateObject(Dentry dentry, Object bizAttr, final ObjectUpdateCallback callback) {
        // Same checks as deleteObject: null and the type -1 placeholder are refused.
        if (null == dentry
            || -1 == dentry.type) {
            return false;
        }
        final String path = dentry.path;
        ObjectUpdateTask.IListener listener = new ObjectUpdateTask.IListener() {
            @Override
            public void onSuccess(final ObjectUpdateTask.CmdTaskRsp rsp) {
                handler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(path);
                    }
                });
            }

            @Override
            public void onFailure(final int ret, final String msg) {
                handler.post(new Runnable() {
                        public void run() {
                            callback.onFailure(path, ret, msg);
                    }
                });
            }
        };
        ObjectUpdateTask task;
        // Entries of type 3 use the longer constructor, which also takes the fixed value 65535 and
        // bizAttr cast to VideoAttr. For them bizAttr must be a VideoAttr or null. Other types
        // send only the entry's attribute string and ignore bizAttr.
        if (3 != dentry.type) {
            task = new ObjectUpdateTask(fileType, getBucket(), path, dentry.type, dentry.attribute, listener);
        } else {
            task = new ObjectUpdateTask(fileType, getBucket(), path, dentry.type, 65535, dentry.attribute, (VideoAttr)bizAttr, listener);
        }
        task.setAuth(PersonCache.getVideoSign());
        return UploadDispatcher.getInstance().sendCommand(task);
    }

    /**
     * 上传文件到指定路径
     * @param localPath 本地文件路径
     * @param dst 目标路径信息
     * @param bizAttr 目标视频信息
     * @return true-成功 false-失败
     */
    public boolean uploadFile(String localPath, final Dentry dst, final Object bizAttr, final FileUploadCallback callback) {
        // Only types 1 and 3 lead to an upload. Types -1, 0 and 2 are rejected here, and any other
        // type reaches the null-task check below.
        if (null == dst
            || -1 == dst.type
            || 0 == dst.type
            || 2 == dst.type) {
            return false;
        }
        // Marked busy before the task is built; the listener resets it on the main thread.
        busy = true;
        final String dstPath = dst.path;
        final String attribute = dst.attribute;
        IUploadTaskListener listener =  new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(FileInfo result) {
                Logger.info("------fileId------->" + result.fileId + "--->");
                // Builds the result entry from the upload response. Its path is taken from the
                // video_cover_url extended field and the uploaded file's URL goes into accessUrl.
                // Type and attribute are copied from the destination entry.
                final Dentry videoUrlDentry = new Dentry().setPath(result.extendInfo.get("video_cover_url")).setType(dst.type).setAttribute(attribute).setAccessUrl(result.url);
                handler.post(new Runnable() {
                        public void run() {
                            callback.onUploadSucceed(videoUrlDentry);
                            busy = false;
                    }
                });
            }

            @Override
            public void onUploadStateChange(final ITask.TaskState state) {
                handler.post(new Runnable() {
                        public void run() {
                            callback.onUploadStateChange(state);
                            // Among state changes, only CANCEL ends the upload; other states leave
                            // busy set.
                            if (ITask.TaskState.CANCEL == state) {
                                busy = false;
                            }
                    }
                });
            }

            @Override
            public void onUploadProgress(final long totalSize, final long sendSize) {
                handler.post(new Runnable() {
                        public void run() {
                            callback.onUploadProgress(totalSize, sendSize);
                    }
                });
            }

            @Override
            public void onUploadFailed(final int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                        public void run() {
                            callback.onUploadFailed(errorCode, errorMsg);
                            busy = false;
                    }
                });
            }
        };
        UploadTask task = null;
        // Type 1 uploads through FileUploadTask. Type 3 uses VideoUploadTask, so bizAttr must then
        // be a VideoAttr or null.
        if (1 == dst.type) {
            task = new FileUploadTask(getBucket(), localPath, dstPath, attribute, listener);
        } else if (3 == dst.type) {
            VideoAttr video = (VideoAttr)bizAttr;
            task = new VideoUploadTask(getBucket(), localPath, dstPath, attribute, video, listener);
        }
        if (null == task) {
            return false;
        }
        // The task id is read before dispatch for the log line after a successful hand-off.
        int taskId = task.getTaskId();
        task.setAuth(PersonCache.getVideoSign());
        // A rejected task will never call the listener, so busy is reset here instead.
        if (!UploadDispatcher.getInstance().upload(task)) {
            busy = false;
            return false;
        }
        Logger.info("begin upload taskId " + taskId + " " + localPath + " to " + dstPath);
        uploadTask = task;
        return true;
    }

    /**
     * 取文件或目录状态
     * @param filePath 文件或目录路径
     * @param type 文件类型
     * @return true-成功
     */
    public boolean statFile(final String filePath, Const.FileType type, final FileStatCallback callback)
    {
        // Takes its bucket from PersonCache.getVideoBucket and its type from the argument, not
        // from fileType and getBucket. Unlike the other operations, its callbacks run directly on
        // the thread the SDK uses instead of being posted to the main looper.
        FileStatTask task =new FileStatTask(filePath, type, PersonCache.getVideoBucket(), new FileStatTask.IListener(){
            @Override
            public void onSuccess(FileInfo file) {
                // The caller is notified before the extended fields are logged.
                callback.onSuccess(file);
                Logger.info("MD5:" + file.extendInfo.get("file_md5") + "\n" +
                        "Width : " + file.extendInfo.get("photo_width") + "\n" +
                        "Height: " + file.extendInfo.get("photo_height") + "\n" +
                        "file_size: " + file.extendInfo.get("file_size") + "\n" +
                        "file_upload_time: " + file.extendInfo.get("file_upload_time") + "\n" +
                        "video_cover_url: " + file.extendInfo.get("video_cover_url") + "\n" +
                        "video_cover_url: " + file.extendInfo.get("video_cover_url") + "\n" +
                        "file_id: " + file.fileId);
            }

            @Override
            public void onFailure(final int ret, final String msg) {
                final String result = "\u67e5\u8be2\u7ed3\u679c:\u5931\u8d25! ret:" + ret + " msg:" + msg;
                // The formatted text is only logged; the callback receives the raw code and
                // message.
                callback.onFailure(ret, msg);
                Logger.error(result);
            }
        });
        task.setAuth(PersonCache.getVideoSign());
        return UploadDispatcher.getInstance().sendCommand(task);
    }

    public void createLoggingDownloadListener() {
        Downloader.DownloadListener listener = new Downloader.DownloadListener() {

            @Override
            public void onDownloadSucceed(String url, DownloadResult result) {

                Logger.info("\u4e0b\u8f7d\u6210\u529f: " + result.getPath());
            }

            @Override
            public void onDownloadProgress(String url, long downloadSize, float percent) {

                Logger.info("\u4e0b\u8f7d\u8fdb\u5ea6: " + (int) (percent * 100) + "%");
            }

            @Override
            public void onDownloadFailed(String url, DownloadResult result) {

                Logger.info("\u4e0b\u8f7d\u5931\u8d25: " + result.getErrorCode());
            }

            @Override
            public void onDownloadCanceled(String url) {
                Logger.info("\u4e0b\u8f7d\u4efb\u52a1\u88ab\u53d6\u6d88");
            }
        };
    }

    /**
     * Placeholder list entry for the next page of a listDir result. It keeps the page context and
     * the search flags of the request that produced it. As a non-static inner class, each instance
     * holds a reference to its enclosing CloudFileTasks.
     */
    public class MoreDentry extends Dentry {
        public String pageContext = "";
        public boolean includeDeleted = false;
        public boolean prefixSearch;

        public MoreDentry(int type) {
            super(type);
        }

        MoreDentry setIncludeDeleted(boolean includeDeleted) {
            this.includeDeleted = includeDeleted;
            return this;
        }

        MoreDentry setPrefixSearch(boolean prefixSearch) {
            this.prefixSearch = prefixSearch;
            return this;
        }

        MoreDentry setPageContext(String pageContext) {
            this.pageContext = pageContext;
            return this;
        }
    }

    /**
     * All callback interfaces below except FileStatCallback are invoked on the main thread. The
     * path-based ones receive the path of the request they answer.
     */
    public interface DirCreateCallback {
        public void onSuccess(String path, String accessUrl);
        public void onFailure(String path, int result, String errorMsg);
    }

    public interface DirListCallback {
        public void onSuccess(String path, ArrayList<Dentry> inodes);
        public void onFailure(String path, int result, String errorMsg);
    }

    public interface ObjectStatCallback {
        public void onSuccess(String path, Dentry inode);
        public void onFailure(String path, int result, String errorMsg);
    }

    public interface ObjectDeleteCallback {
        public void onSuccess(String path);
        public void onFailure(String path, int result, String errorMsg);
    }

    public interface ObjectUpdateCallback {
        public void onSuccess(String path);
        public void onFailure(String path, int result, String errorMsg);
    }

    /**
     * onUploadSucceed receives the entry built in uploadFile's listener, whose path is the cover
     * URL and whose accessUrl is the file URL. Progress reports the raw total and sent byte
     * counts.
     */
    public interface FileUploadCallback {
        public void onUploadSucceed(Dentry videoUrlDentry);
        public void onUploadStateChange(ITask.TaskState state);
        public void onUploadProgress(long totalSize, long sendSize);
        public void onUploadFailed(int errorCode, String errorMsg);
    }

    public interface FileStatCallback {
        public void onSuccess(FileInfo file);
        public void onFailure(int result, String errorMsg);
    }

    /**
     * Maps File to bucketFile and Video to bucketVideo. Any other value, including Photo and a
     * null fileType, gives an empty string.
     */
    private String getBucket() {
        return fileType == Const.FileType.File ?  UploadDispatcher.bucketFile
            : fileType == Const.FileType.Video ?  UploadDispatcher.bucketVideo
            : "";
    }

}
