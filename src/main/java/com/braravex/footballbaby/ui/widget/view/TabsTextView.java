/*
 * Row of equal-width tabs, each a tabs_view_item with a title and an underline, added to the inner
 * layout container from tabs_view. Each setTitles overload appends one item per title, tags it
 * with its zero-based index and attaches a click handler. That handler highlights the item through
 * setActionTab and then reports the index to the listener. setActionTab colors the chosen title,
 * shows its underline and hides the others. Calling setTitles again appends more tabs instead of
 * replacing the old ones.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class TabsTextView extends LinearLayout{
	
	private LinearLayout layout;
	private TextView tv_title;
	private View v_line;
	/**
	 * Checked on every tap; while it is null, taps neither change the highlight nor report
	 * anything.
	 */
	private TabsViewOnClickLinstener mListener;
	private Context context;

	public TabsTextView(Context context) {
		super(context);
		this.context = context;
		initview();
	}
	
	public TabsTextView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initview();
	}
	
	private void initview(){
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View v_view = mInflater.inflate(R.layout.tabs_view, this, true);
		layout = (LinearLayout) v_view.findViewById(R.id.layout);
	}
	
	public void setTabsOnClickLinstener(TabsViewOnClickLinstener listener) {
		mListener = listener;
	}
	
	/**
	 * Highlights tab 0 after building, unlike the other overloads. An empty list builds nothing,
	 * and the final setActionTab(0, ...) clamps the index to -1 and touches no child.
	 */
	public void setTitles(List<String> list,boolean is_match,final int line_res_col,final int focus_color,final int unfocus_color){
		for (int i = 0; i < list.size(); i++) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			final View item = mInflater.inflate(R.layout.tabs_view_item, null);
			tv_title = (TextView) item.findViewById(R.id.title);
			tv_title.setText(list.get(i));
			
			// Integer division: a 1080 px screen with 3 titles gives 360 px per tab, and with 7
			// titles 154 px each, leaving 2 px unused.
			LayoutParams params = new LayoutParams(DeviceUtils.getScreenWidth(context) / list.size(),LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			item.setLayoutParams(params);
			item.setTag(i);
			v_line = item.findViewById(R.id.line);
			if(is_match){
				// Measuring with spec 0 (UNSPECIFIED) yields the text's natural width, which the
				// underline then takes, so the underline spans just the title.
				tv_title.measure(0, 0);
				android.widget.RelativeLayout.LayoutParams line_params = new android.widget.RelativeLayout.LayoutParams(tv_title.getMeasuredWidth(),LayoutParams.WRAP_CONTENT);
				v_line.setLayoutParams(line_params);
			}
			
			// Zero or a negative value keeps the underline background from the item layout.
			if(line_res_col > 0){
				v_line.setBackgroundResource(line_res_col);
			}
			
			item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener!=null){
						// The tag set above is the item's position, so the index matches its order
						// in list.
						int index = Integer.parseInt(item.getTag().toString());
						setActionTab(index,focus_color,unfocus_color);
						mListener.onClick(index);
					}
					
				}
			});
			
			layout.addView(item);
		}
		setActionTab(0,focus_color,unfocus_color);
	}
	
	
	/**
	 * 设置焦点色值
	 * @param list
	 * @param is_match
	 * @param line_res_col
	 * @param focus_color
	 * @param unfocus_color
	 * @param lineHeight
	 */
	public void setTitles(ArrayList<String> list,boolean is_match,final int line_res_col,final int focus_color,final int unfocus_color,int lineHeight){
		// Builds tabs like the List overload but highlights no tab at the end; the underline
		// either fills the item or spans its width at lineHeight px, pinned to the bottom.
		for (int i = 0; i < list.size(); i++) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			final View item = mInflater.inflate(R.layout.tabs_view_item, null);
			tv_title = (TextView) item.findViewById(R.id.title);
			tv_title.setText(list.get(i));
			
			LayoutParams params = new LayoutParams(DeviceUtils.getScreenWidth(context) / list.size(),LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			item.setLayoutParams(params);
			item.setTag(i);
			v_line = item.findViewById(R.id.line);
			if(is_match){
				android.widget.RelativeLayout.LayoutParams line_params = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				v_line.setLayoutParams(line_params);
			}else{
				android.widget.RelativeLayout.LayoutParams line_params = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,lineHeight);
				line_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, v_line.getId());
				v_line.setLayoutParams(line_params);
			}
			
			if(line_res_col > 0){
				v_line.setBackgroundResource(line_res_col);
			}
			
			item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener!=null){
						int index = Integer.parseInt(item.getTag().toString());
						setActionTab(index,focus_color,unfocus_color);
						mListener.onClick(index);
					}
					
				}
			});
			
			layout.addView(item);
		}
	}
	
	public void setTitles(ArrayList<String> list,boolean is_match){
		// On tap this uses the fixed-color setActionTab(int); without is_match the underline keeps
		// its size from the item layout, and no tab starts highlighted.
		for (int i = 0; i < list.size(); i++) {
			
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			final View item = mInflater.inflate(R.layout.tabs_view_item, null);
			tv_title = (TextView) item.findViewById(R.id.title);
			tv_title.setText(list.get(i));
			
			LayoutParams params = new LayoutParams(DeviceUtils.getScreenWidth(context) / list.size() ,LayoutParams.MATCH_PARENT );
			params.gravity = Gravity.CENTER;
			item.setLayoutParams(params);
			item.setTag(i);
			v_line = item.findViewById(R.id.line);
			if(is_match){
				android.widget.RelativeLayout.LayoutParams line_params = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				v_line.setLayoutParams(line_params);
			}
			
			item.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mListener!=null){
						int index = Integer.parseInt(item.getTag().toString());
						setActionTab(index);
						mListener.onClick(index);
					}
					
				}
			});
			
			layout.addView(item);
		}
	}
	
	public void setActionTab(int index) {
		// An index past the end is clamped to the last tab, so 5 with 3 tabs becomes 2; a negative
		// index matches no child, so all tabs become unfocused.
		if (index >= layout.getChildCount()) {
			index = layout.getChildCount() - 1;
		}

		for (int i = 0; i < layout.getChildCount(); i++) {
			View item = layout.getChildAt(i);
			if (i == index) {
				setViewState(item, true);
			} else {
				setViewState(item, false);
			}
		}
	}
	
	public void setActionTab(int index,int focuse_color,int unfocus_color) {
		if (index >= layout.getChildCount()) {
			index = layout.getChildCount() - 1;
		}

		for (int i = 0; i < layout.getChildCount(); i++) {
			View item = layout.getChildAt(i);
			if (i == index) {
				setViewState(item, true,focuse_color,unfocus_color);
			} else {
				setViewState(item, false,focuse_color,unfocus_color);
			}
		}
	}
	
	
	/**
	 * INVISIBLE rather than GONE keeps the underline's space in the item layout while the tab is
	 * unfocused.
	 */
	private void setViewState(View item, boolean focus) {
		TextView title = (TextView) item.findViewById(R.id.title);
		View line = item.findViewById(R.id.line);
		if (focus) {
			title.setTextColor(getContext().getResources().getColor(R.color.black));
			line.setVisibility(View.VISIBLE);
		} else {
			title.setTextColor(getContext().getResources().getColor(R.color.common_gray));
			line.setVisibility(View.INVISIBLE);

		}
	}
	
	/**
	 * focus_color and unfocus_color are color resource ids resolved here with getColor, not ARGB
	 * values.
	 */
	private void setViewState(View item, boolean focus,int focus_color,int unfocus_color) {
		Logger.i("focus="+focus+";focus_color="+focus_color+";unfocus_color="+unfocus_color);
		TextView title = (TextView) item.findViewById(R.id.title);
		View line = item.findViewById(R.id.line);
		if (focus) {
			title.setTextColor(getContext().getResources().getColor(focus_color));
			line.setVisibility(View.VISIBLE);
		} else {
			title.setTextColor(getContext().getResources().getColor(unfocus_color));
			line.setVisibility(View.INVISIBLE);

		}
	}

	public LinearLayout getLayout() {
		return layout;
	}

	/**
	 * Replaces the container that setTitles fills and setActionTab scans; tabs already added to
	 * the old container are not carried over.
	 */
	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	/**
	 * After setTitles this holds the title view of the last tab built, not of the selected one.
	 */
	public TextView getTv_title() {
		return tv_title;
	}

	public void setTv_title(TextView tv_title) {
		this.tv_title = tv_title;
	}

	/**
	 * Likewise holds the underline of the last tab built.
	 */
	public View getV_line() {
		return v_line;
	}

	public void setV_line(View v_line) {
		this.v_line = v_line;
	}

	/**
	 * onClick receives the tapped tab's zero-based index after the highlight has already moved to
	 * it.
	 */
	public interface TabsViewOnClickLinstener{
		 void onClick(int index);
	}
}
