package com.braravex.footballbaby.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.utils.DeviceUtils;

/**
 * The content layout is set on every showDialog call, and it must contain a Button with id
 * btn_login1.
 */
public class Mydailog extends Dialog implements android.view.View.OnClickListener {

	private Button button;
	private Activity context;
    private ConfirmDialogListener listener;
    private Window window = null;
    
	public Mydailog(Activity context) {
		super(context);
		this.context = context;
	}
	
	public Mydailog(Activity context,ConfirmDialogListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}
	
	public void showDialog(int resouceid,int x,int y){
		showDialog(resouceid, x, y, null);
	}
	
	public void showDialog(int resouceid,int x,int y,TextView tv){
		 // setContentView must come first, or the button lookup below finds nothing.
		 setContentView(resouceid);
	        button = (Button)this.findViewById(R.id.btn_login1);
	        button.setOnClickListener(this);
	        windowDeploy(x, y);
	        this.setCanceledOnTouchOutside(true); // Sets whether
	        // this dialog is
	        // canceled when
	        // touched outside
	        // the window's
	        // bounds. If setting
	        // to true, the dialog
	        // is set to be
	        // cancelable if not
	        // already set.
			this.show();
	}
	//设置窗口显示
    public void windowDeploy(int x, int y) {
        window = this.getWindow(); // 得到对话框的窗口
        WindowManager.LayoutParams wl = window.getAttributes();
        //根据x，y坐标设置窗口需要显示的位置
        window.setGravity(Gravity.CENTER);
        // Gravity is CENTER, so x and y are offsets from the centered position, not absolute
        // screen coordinates.
        wl.x = x; 
        wl.y = y;
         // Height is half the screen height plus 100 px. For example, a 1920 px screen gives 1060.
         wl.height = DeviceUtils.getScreenHeight(context)/2+100; //设置窗口高度
         window.setAttributes(wl);
    }
    
    public interface ConfirmDialogListener {
        public void onClick(View v);
    }
    @Override
    public void onClick(View v) {
	// A dialog built without a listener does nothing on the tap.
	if (listener != null) {
		listener.onClick(v);
	}
    }
}
