/*
 * Contract for showing a WaitDialog by resource id, by text or with defaults, and for hiding it.
 */
package com.braravex.footballbaby.ui.widget.dialog;

/**应用程序提示框控制器接口 **/
public interface DialogControl {
	public WaitDialog showWaitDialog(int resid);
	public WaitDialog showWaitDialog(String content);
	public WaitDialog showWaitDialog();
	public void hideWaitDialog();
}
