/*
 * Shows a pull-to-refresh list of users and opens a detail screen on any row tap. onCreateView
 * inflates the layout, then initView creates the list, adapter and listeners, then initData fills
 * the list, so the adapter exists before it is fed. Pull gestures only log. A touch listener and a
 * scroll listener hold the logic for hiding and showing the TabWidget passed in at construction as
 * the list moves.
 */
package com.braravex.footballbaby.ui.fragment;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.http.api.OnTabReselectListener;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.activity.HomeDetailActivity;
import com.braravex.footballbaby.ui.adapter.HomeChildAdapter;
import com.braravex.footballbaby.ui.bean.User;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class HomeChildFragment extends BaseFragment implements OnTabReselectListener{

	private PullToRefreshListView pull_refresh_listview;
	private List<User> lists;
	private int current_index = 0;
	private HomeChildAdapter homeChildAdapter;
	private ListView listView;
	private TabWidget tabWidget;
	View baby_view;
	TextView textView;
	AnimatorSet hideAnimatorSet;
	AnimatorSet backAnimatorSet;
	
	public HomeChildFragment(){}
	
	@SuppressLint("ValidFragment")
	public HomeChildFragment(TabWidget tabWidget){
		this.tabWidget = tabWidget;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		getArguments();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_home_child, container, false);		
		initView(view);
		Logger.i("------widget----->"+tabWidget);
		initData();
		return view;
	}

	@Override
	public void initView(View v) {
		// A fresh list on every view creation, so a recreated view starts again from five rows
		// instead of accumulating them.
		lists = new ArrayList<User>();
		pull_refresh_listview = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_listview);
		pull_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.i("---------->down");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Logger.i("---------->up");
				
			}
		});
		
		listView = pull_refresh_listview.getRefreshableView();	
			
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ActivityLauncher.launchActivity(getActivity(), HomeDetailActivity.class);
			}
		});
	    
		homeChildAdapter = new HomeChildAdapter(lists, mActivity);
		listView.setAdapter(homeChildAdapter);
		

	}
	
	
	/**
	 * Appends five empty User objects as sample rows; it adds rather than replaces, so calling it
	 * twice on one list yields ten.
	 */
	private void getLists() {
		
		lists.add(new User());
		lists.add(new User());
		lists.add(new User());
		lists.add(new User());
		lists.add(new User());
	}
	
	@Override
	public void initData() {		
		getLists();
		homeChildAdapter.setList(lists);
	}

	/**
	 * Minimum vertical finger travel, in pixels, before a move counts as a direction change.
	 */
	int touchSlop = 10;
	
	
	android.view.View.OnTouchListener onTouchListener = new android.view.View.OnTouchListener() {
		
		float lastY = 0;
		float currentY = 0;
		int lastDirection = 0;
		int currentDirection = 0;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				currentY = event.getY();
				currentDirection = 0;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				currentDirection = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Reacts only once the list has scrolled past its first row, so the tabs stay put
				// near the top.
				if(listView.getFirstVisiblePosition()>0){
				float tmpCurrentY = event.getY();
				Logger.i("----进入--->"+tmpCurrentY);
					// Example: lastY 200 with the finger now at 185 gives 15 > 10 and direction
					// -15 (finger moving up), which hides the tabs; a move to 215 gives +15 and
					// shows them.
					if (Math.abs(tmpCurrentY - lastY) > touchSlop) {
						currentY = tmpCurrentY;
						currentDirection = (int) (currentY - lastY);
					if (lastDirection != currentDirection) {
						if (currentDirection < 0) {
							Logger.i("----<0--->");
							tabWidget.setVisibility(View.GONE);
							} else {
								Logger.i("---->=0--->");
							tabWidget.setVisibility(View.VISIBLE);
							}
						}
						// The reference point moves only after a counted move, so small jitters
						// add up until together they pass the slop.
						lastY = currentY;
				 }
			  }
				break;
		    }

			// Returning false leaves the event for the list, so scrolling still works.
			return false;
		}
	};

	@Override
	protected void lazyLoad() {
		
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		
		int lastPosition = 0;
		int state = 0;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			state = scrollState;
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem == 0) {
				tabWidget.setVisibility(View.VISIBLE);
			}
			// State 2 is SCROLL_STATE_FLING: the tabs hide only when a fling carries the first
			// visible row forward, e.g. from 3 to 4, while row 0 always shows them.
			if (firstVisibleItem > 0 && firstVisibleItem > lastPosition && state == 2) {
				tabWidget.setVisibility(View.GONE);
			} 

			lastPosition = firstVisibleItem;
		}
	};

	@Override
	public void onTabReselect() {
		try {
			if (this instanceof OnTabReselectListener) {
			}
		} catch (NullPointerException e) {

			e.printStackTrace();
		}
	}
	
}
