/*
 * Carries a failed request's message, status and error number to the screen's fail callback. The
 * three message getters all return the same text, and handleError shows it as a toast through the
 * application context, so it needs no activity.
 */
package com.braravex.footballbaby.http;

import android.text.TextUtils;

import com.braravex.footballbaby.base.AppContext;
import com.braravex.footballbaby.utils.UiHelper;

/**
 * The failure of one request: the server's status, errorno and message.
 */
public class VolleyTaskError {
	private String message;
	private int status;
	private int errorNo;

	public VolleyTaskError() {
	}

	public VolleyTaskError(String message) {
		this.message = message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public String getErrorMessage() {
		return message;
	}

	public String getErrorMsg() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getErrorNo() {
		return errorNo;
	}

	public void setErrorNo(int errorNo) {
		this.errorNo = errorNo;
	}

	/** Shows the message to the user. */
	public void handleError() {
		// An empty or null message shows nothing, so a failure without text stays silent.
		if (!TextUtils.isEmpty(message)) {
			UiHelper.showToast(AppContext.getContext(), message);
		}
	}
}
