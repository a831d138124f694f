/*
 * Popup menu whose content is inflated from popu_menu_add. It is sized to a quarter of the display
 * width with wrap-content height, made focusable, and given a transparent background and the
 * mystyle animation. A touch listener on the content dismisses the popup when a finger lifts above
 * the top of the pop_layout2 child. initViews, initEvents and init are empty overrides.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.widget.BasePopupWindow;

public class AddMenuPopupWindow extends BasePopupWindow{
	public View menuView;
	private LinearLayout menuLayout;

	public AddMenuPopupWindow(Activity context, View.OnClickListener menuItemOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.popu_menu_add, null);
		context.getWindowManager().getDefaultDisplay().getHeight();
		// This is the display width in pixels. setWidth below uses a quarter of it, for example
		// 1080 / 4 = 270 px.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(menuView);
		// 设置弹出窗体的宽
		this.setWidth(w / 4);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.mystyle);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 判断触屏位置，如果在选择框外面则销毁弹出框
		menuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// event.getY is relative to menuView, while getTop is relative to pop_layout2's
				// parent. The comparison is meaningful only when that parent is menuView itself.
				int height = menuView.findViewById(R.id.pop_layout2).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes the gesture from ACTION_DOWN on, so the later ACTION_UP
				// reaches this listener.
				return true;
			}
		});

	}

	public View getMenuView() {
		return menuView;
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initEvents() {
	}

	@Override
	public void init() {
	}

}
