/*
 * Side menu view that inflates activity_home_slidingmenu_item into itself and acts as the click
 * listener for the settings icon, the header and five menu entries. onClick dispatches on the
 * tapped view's id. Three entries launch HomeActivity, HeartActivity or SquareActivity, and the
 * settings icon shows a toast. The header layout and the message and ranking entries have no
 * matching case, so their taps reach the default branch and do nothing.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.activity.HeartActivity;
import com.braravex.footballbaby.ui.activity.HomeActivity;
import com.braravex.footballbaby.ui.activity.SquareActivity;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.ActivityLauncher;

public class SlidingMenu extends RelativeLayout implements android.view.View.OnClickListener{

	private Context context;
	private View v_slidingmenu;
	private ImageView iv_home_setting;
	private LinearLayout ll_home_header;
	private LinearLayout ll_home_sliding_jingjing,ll_home_sliding_heart,ll_home_sliding_msg,ll_home_sliding_task,ll_home_sliding_ranking;
	
	
	
	public SlidingMenu(Context context) {
		super(context);
		// context is stored before initView because initView inflates with it, and onClick later
		// uses it for toasts and launches.
		this.context = context;
		initView();
	}
	
	public SlidingMenu(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public SlidingMenu(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context, attrs,defStyleAttr);
		this.context = context;
		initView();
	}
	
	private void initView(){
		LayoutInflater mInflater = LayoutInflater.from(context);
		 // With attachToRoot true, inflate returns this SlidingMenu itself, so the lookups below
		 // search its inflated children.
		 v_slidingmenu = mInflater.inflate(R.layout.activity_home_slidingmenu_item, this, true);
		 
		 
		 /**
		  * 头部布局
		  */
		 iv_home_setting = (ImageView)v_slidingmenu.findViewById(R.id.iv_home_setting);
		 // Every registered view shares this single listener; onClick tells them apart only by
		 // view id.
		 iv_home_setting.setOnClickListener(this);
		 ll_home_header = (LinearLayout)v_slidingmenu.findViewById(R.id.ll_home_header);
		 ll_home_header.setOnClickListener(this);
		
		 /**
		  * 中间部分布局
		  */
		 ll_home_sliding_jingjing = (LinearLayout)v_slidingmenu.findViewById(R.id.ll_home_sliding_jingjing);
		 ll_home_sliding_jingjing.setOnClickListener(this);		
		 ll_home_sliding_heart = (LinearLayout)v_slidingmenu.findViewById(R.id.ll_home_sliding_heart);
		 ll_home_sliding_heart.setOnClickListener(this);
		 ll_home_sliding_task = (LinearLayout)v_slidingmenu.findViewById(R.id.ll_home_sliding_task);
		 ll_home_sliding_task.setOnClickListener(this);
		 ll_home_sliding_msg = (LinearLayout)v_slidingmenu.findViewById(R.id.ll_home_sliding_msg);
		 ll_home_sliding_msg.setOnClickListener(this);
		 ll_home_sliding_ranking = (LinearLayout)v_slidingmenu.findViewById(R.id.ll_home_sliding_ranking);
		 ll_home_sliding_ranking.setOnClickListener(this);
		 
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_header:
			UiHelper.showToast(context, "头部");
			break;
		case R.id.ll_home_sliding_jingjing:
			// Each menu entry opens its activity through ActivityLauncher.launchActivity using the stored
			// context.
			ActivityLauncher.launchActivity(context, HomeActivity.class);
			break;
		case R.id.ll_home_sliding_heart:
			ActivityLauncher.launchActivity(context, HeartActivity.class);
			break;
		case R.id.ll_home_sliding_task:
			ActivityLauncher.launchActivity(context, SquareActivity.class);
			break;
		// The settings icon only shows a toast; it opens no screen.
		case R.id.iv_home_setting:
			UiHelper.showToast(context, "设置");
			break;

		default:
			break;
		}
		
	}
	
	
	
	
	
	
}
