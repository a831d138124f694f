/*
 * Shows an alphabetised list of users with a letter index bar, for the list kind given by the
 * "type" argument (1 or 2; any other value loads nothing). initView first uses the JSON that
 * PersonCache holds for that type and calls the server only when that cache is empty. handleUser
 * works out each user's initial letter, appends the user to users, sorts the list, writes it back
 * to the cache and refreshes the adapter. Touching a letter on the index bar shows a floating
 * overlay added to the window and jumps to that letter's row found in alphaIndexer; the overlay
 * hides 700 ms later. onDestroy stops EventBus delivery and removes the overlay from the window.
 */
package com.braravex.footballbaby.ui.fragment;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.FriendListAdapter;
import com.braravex.footballbaby.ui.bean.User;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.view.AlphaView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.CharacterParser;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.UserAlphaComparator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BabyFriendFragment extends BaseFragment {


	private ListView lv_baby_friend;
	private AlphaView av_baby_friend;
	private FriendListAdapter friendAdapter;
	/**
	 * The sorted list on screen. handleUser appends to it, so any caller that wants a fresh list
	 * has to clear it first.
	 */
	private List<User> users;
	/**
	 * Map from letter to list position. The same map is handed to the adapter and read when a
	 * letter is touched.
	 */
	private HashMap<String, Integer> alphaIndexer;

	/**
	 * Collects the users returned by the server. Its contents are what friendList passes to
	 * handleUser.
	 */
	private List<User> list = new ArrayList<User>();

	private CharacterParser characterParser = CharacterParser.getInstance();
	private UserAlphaComparator pinyinComparator = new UserAlphaComparator();

	private int type = 1;
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

	}
	
	@Override
	protected void onInitParams(Bundle parms) {
		super.onInitParams(parms);
		// Bundle.getInt gives 0 when the key is missing, which matches neither branch in initView,
		// so nothing would be loaded.
		type = parms.getInt("type");
		Logger.info("---type----->"+type+"----"+parms.getString("title"));

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.baby_friend_fragment,null);

		initView(rootView);
		initData();
		return rootView;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		
		lv_baby_friend = (ListView)view.findViewById(R.id.lv_baby_friend);
	
		lv_baby_friend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("------item---->"+position);
                User user = users.get(position);
                ActivityLauncher.openBabyInfoDetail(getActivity(),user.uid,user.nickname);
			}
		});
		av_baby_friend = (AlphaView)view.findViewById(R.id.av_baby_friend);
		
		
		users = new ArrayList<User>();
		alphaIndexer = new HashMap<String, Integer>();
		
		overlayThread = new OverlayThread();
		intitWidget();
		// The overlay has to exist before any letter touch, because the listener set in
		// intitWidget writes to it straight away.
		initOverlay();
		
		friendAdapter = new FriendListAdapter(users, getActivity(),
				alphaIndexer);
		lv_baby_friend.setAdapter(friendAdapter);
		
		// A non-empty cache avoids the network call. If parsing throws, the catch block leaves the
		// list as it is and no request is sent.
		if(type==1){
		if(StringUtils.isNotEmpty(PersonCache.getFriendList())){
			try {
				List<User> userList = JsonParser.parseList(PersonCache.getFriendList(), User.class);
				handleUser(userList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			friendList();
		}
		}else if(type==2){
			if(StringUtils.isNotEmpty(PersonCache.getFriendAttendList())){
				try {
					List<User> userList = JsonParser.parseList(PersonCache.getFriendAttendList(), User.class);
					handleUser(userList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				friendList();
			}	
		}
		
	}

	@Override
	public void initData() {
		super.initData();
	}
	
	private void handleUser(List<User> list){
		if(null != list){
			for(User user: list){
				Logger.info("------nickname--->"+user.nickname);
				// Only the first character of the converted nickname is kept, in upper case. For
				// example, converted text that starts with "z" sets alpha to "Z", while text that
				// starts with a digit leaves alpha unchanged. An empty converted string makes
				// substring throw, and each caller catches that.
				String letter =  characterParser.convert(user.nickname).substring(0, 1).toUpperCase();
				if (letter.matches("[A-Z]")) {
					user.alpha = letter.toUpperCase();
				}
				Logger.info("----alpha---->"+user.alpha);
				users.add(user);
			}
			Collections.sort(users, pinyinComparator);
		}
		// Writing the merged list back to the cache means the next fragment of this type builds
		// itself from the cache instead of calling the server.
		if(type==1){
			PersonCache.setFriendList(JsonParser.toJson(users));
		}else if(type==2){
			PersonCache.setFriendAttendList(JsonParser.toJson(users));
		}
		// The adapter can still be null when an EventBus event arrives after onCreate but before
		// initView has built it.
		if(null != friendAdapter){
			friendAdapter.setItems(users);
		}
	}



	@Override
	protected int getLayoutId() {
		return R.layout.baby_friend_fragment;
	}
	
	
	private void intitWidget(){
		av_baby_friend.setOnAlphaChangedListener(new AlphaView.OnAlphaChangedListener() {

			@Override
			public void OnAlphaChanged(String s, int sectionPosition) {
				// Blank letters are ignored, so the overlay and the scroll position are left
				// alone.
				if(s != null && s.trim().length()>0){
				overlay.setText(s);
				overlay.setVisibility(View.VISIBLE);
				// The pending hide is cancelled before a new one is posted, so quick touches keep
				// the overlay up until 700 ms after the last one.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 700);
				
				// A letter with no entry in the map still shows the overlay, but the list stays
				// where it is.
				if ( alphaIndexer.get(s) != null) {
					int position = alphaIndexer.get(s);
					lv_baby_friend.setSelection(position);
				}
				
			 }
			}
		});
	}
	
	private void initOverlay(){
		overlay = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.baby_friend_pinyin_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// The overlay is neither focusable nor touchable, so touches pass through it to the views
		// underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Once the overlay is added to the window it outlives the fragment's own views, which is
		// why onDestroy removes it by hand.
		windowManager.addView(overlay, lp);
	}
	
	// 覆盖Overlay线程
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}
	
	public TextView overlay;
	private OverlayThread overlayThread;
	public WindowManager windowManager;

	private Handler handler = new Handler();
	

	/**
	 * Makes only the first request show the loading view.
	 */
	private boolean firstFlag = true;

	private void friendList() {
		HttpTask ht = new HttpTask(getActivity(), AppConfig.FRIEND_INDEX_URL);
		RequestParams rp = new RequestParams();
		rp.put("type", type);
		if(firstFlag){
			emptyLayout.setVisibility(View.VISIBLE);
			firstFlag = false;
		}
		ht.execute(rp, false, new HttpCallback() {

			@Override
			public void success(String json) {
				emptyLayout.setVisibility(View.GONE);
				// A null body leaves the loading view hidden without setting the empty state.
				if (null != json) {
					try {
						List<User> users = JsonParser.parseList(json,User.class);
						if (null != users && users.size()>0) {
							// handleUser receives the whole accumulated list and appends every
							// element of it to users.
							list.addAll(users);
							handleUser(list);
						}
						if(null == list || list.size()<=0){
							emptyLayout.setErrorType(EmptyLayout.NODATA);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				emptyLayout.setVisibility(View.GONE);
				if(null == list || list.size()<=0){
					emptyLayout.setErrorType(EmptyLayout.NODATA);
				}
				UiHelper.showToast(getActivity(), error.getMessage());
			}
		});
	}


	public void onEvent(String order) {
		// Only type 1 reacts. It rebuilds from the cached list, which handleUser or other code may
		// have rewritten.
		if(null!= order && type==1){
			Logger.info("---attention--->"+order);
		if(order.equals("friend_attention")){
				try {
					List<User> userList = JsonParser.parseList(PersonCache.getFriendList(), User.class);
					// users is cleared first because handleUser appends, so the list is not
					// doubled.
					users.clear();
                    handleUser(userList);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		}
	}


	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
		// The parent is non-null only while the overlay is attached to the window, so removeView
		// runs only for an attached overlay.
		if (overlay.getParent()!=null) {
			if (null  != windowManager) {
				windowManager.removeView(overlay);
				Logger.info("------windowManager--->"+windowManager);
			}
		}
	}

}
