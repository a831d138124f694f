/* Stand-in for the Tencent cloud upload SDK (not served by any registry); see UploadManager. */
package com.tencent.upload.task;

public interface ITask {
	enum TaskState { WAITING, SENDING, SUCCEED, FAILED, PAUSE, CANCEL }
}
