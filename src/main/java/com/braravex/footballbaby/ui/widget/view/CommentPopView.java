/*
 * Popup of actions on one UserComment, with report, reply and agree rows, shown to the left of an
 * anchor view. The constructor fixes the width and the agree row's visibility from type, inflates
 * the layout and wires each row to MyOnClickListener. That listener passes the tapped row's id and
 * the comment to the MylayoutClick callback. setmLayoutClick must be called before the popup is
 * shown, because the row handler calls the callback without a null check.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.DeviceUtils;

public class CommentPopView extends PopupWindow {
	private final int[] mLocation = new int[2];
	private Context mContext;
	private int mScreenWidth;
	private int type;
	private int mywidth3 = DeviceUtils.dip2px(130);
	private int mywidth2 = DeviceUtils.dip2px(180);
	RelativeLayout rl_report,rl_reply,rl_agree;
	private MylayoutClick mLayoutClick;
	private UserComment userComment = null;
	
	public CommentPopView(Context context, int width, int height,int type,UserComment userComment) {
		mContext = context;
		this.type  =type;
		this.userComment = userComment;
		
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		mScreenWidth = DeviceUtils.getScreenWidth(mContext);

		// Only type 2 gets the wider 180 dp popup, which also shows the agree row; type 3 and any
		// other value get 130 dp.
		if (type == 3) {
			setWidth(mywidth3);
		}else if(type ==2){
			setWidth(mywidth2);
		}else {
			setWidth(mywidth3);
		}
		setHeight(LayoutParams.WRAP_CONTENT);

		setBackgroundDrawable(new BitmapDrawable());

		View view = LayoutInflater.from(mContext).inflate(R.layout.heart_comment_item_popwindow, null);

		setContentView(view);
		initView(view);
	}
	
	/**
	 * @param type 3无需显示点赞，2需要显示点赞
	 */
	public void setType(int type){
		// Only stores the value: width and agree-row visibility were already set in the
		// constructor, so a later call changes neither.
		this.type  =type;
	}
	
		
	public CommentPopView(Context context, int type,UserComment userComment) {
		this(context, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,type,userComment);
	}
	
	
	

	private void initView(View view) {
		
		rl_report = (RelativeLayout) view.findViewById(R.id.rl_report);
		rl_report.setOnClickListener(new MyOnClickListener());
		rl_reply = (RelativeLayout) view.findViewById(R.id.rl_reply);
		rl_reply.setOnClickListener(new MyOnClickListener());
		rl_agree = (RelativeLayout) view.findViewById(R.id.rl_agree);
		rl_agree.setOnClickListener(new MyOnClickListener());
		
		
		if (type == 2) {
			rl_agree.setVisibility(View.VISIBLE);
		}else {
			rl_agree.setVisibility(View.GONE);
		}
	}

	
	public class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			mLayoutClick.onlayoutClick(v.getId(),userComment);
		}
	}
	

	public void show(View c) {

		// The anchor's screen position fills mLocation; with its left edge at x=500 and a popup
		// width of 260 px, the popup is placed at x=240 so its right edge meets the anchor,
		// top-aligned with it.
		c.getLocationOnScreen(mLocation);
		setAnimationStyle(R.style.cricleBottomAnimation);
		Logger.i("info","---mLocation[0]="+mLocation[1]+";this.getWidth()="+this.getHeight()+"-->"+c.getHeight());
		// 显示在控件c的左侧
		showAtLocation(c, Gravity.NO_GRAVITY, mLocation[0] - getWidth(), mLocation[1]);

	}

	public MylayoutClick getmLayoutClick() {
		return mLayoutClick;
	}

	public void setmLayoutClick(MylayoutClick mLayoutClick) {
		this.mLayoutClick = mLayoutClick;
	}

	public interface MylayoutClick {
		void onlayoutClick(int layoutid,UserComment userComment);
	}
	
	
}
