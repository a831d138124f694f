/*
 * Shows a profile summary for the uid in the arguments, using one request to the base-info URL
 * that returns a User. The User's hot entry fills a tappable banner. Its gift ids are looked up in
 * the cached gift catalog to fill a grid of at most four gifts. initView binds the views, initData
 * starts the request, and the success callback sets the visibility and content of each section.
 * Clicks on the banner or the all-gifts link open other screens with the same uid.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.GiftDetailAdapter;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.ui.bean.User;
import com.braravex.footballbaby.ui.widget.view.MyGridView;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BabyInfoHouseFragment extends BaseFragment {

	private ScrollView sv_baby_info_profile;
	public LinearLayout ll_baby_i_pro_nogift;
	public TextView tv_baby_i_pro_gifts;
	public MyGridView gv_baby_i_pro_gift;
	public GiftDetailAdapter profileGiftAdapter;
	private LinearLayout ll_baby_i_profile_pic_tip, linearLayout;
	private RelativeLayout rl_baby_i_profile_hot;
	private TextView tv_baby_i_profile_hot_name;
	private TextView tv_baby_i_profile_hot_close;
	private ImageView iv_baby_i_profile_hot_head;
	/**
	 * Gifts handed to the grid adapter. The list is rebuilt on each profile response that has
	 * gifts and is cut to at most four entries.
	 */
	public List<Gift> profileGifts = new ArrayList<Gift>();
	private TextView tv_baby_i_pro_all;
	private int uid = 0;
	public List<String> params = new ArrayList<String>();
    private User.Hot hot=null;
    /**
     * 占位
     */
	private View placeHolder;

	/**
	 * Result of the latest parse in the success callback; null until a response has been parsed.
	 */
	public User user = null;
	
	@Override
	protected void onInitParams(Bundle parms) {
		super.onInitParams(parms);
		uid = parms.getInt("uid");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.baby_info_house_fragment, container, false);
		initView(rootView);
		initData();
		// Runs after the content is built, so the scroll view starts at the top.
		sv_baby_info_profile.smoothScrollTo(0, 0);
		return rootView;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		sv_baby_info_profile = (ScrollView) view.findViewById(R.id.sv_baby_info_profile);
		tv_baby_i_pro_gifts = (TextView) view.findViewById(R.id.tv_baby_i_pro_gifts);
		ll_baby_i_profile_pic_tip = (LinearLayout) view.findViewById(R.id.ll_baby_i_profile_pic_tip);
		tv_baby_i_profile_hot_name = (TextView) view.findViewById(R.id.tv_baby_i_profile_hot_name);
		tv_baby_i_profile_hot_close = (TextView) view.findViewById(R.id.tv_baby_i_profile_hot_close);
		iv_baby_i_profile_hot_head = (ImageView) view.findViewById(R.id.iv_baby_i_profile_hot_head);
		rl_baby_i_profile_hot = (RelativeLayout) view.findViewById(R.id.rl_baby_i_profile_hot);
		// The fragment itself handles clicks; see onClick.
		rl_baby_i_profile_hot.setOnClickListener(this);
		gv_baby_i_pro_gift = (MyGridView) view.findViewById(R.id.gv_baby_i_pro_gift);
		profileGiftAdapter = new GiftDetailAdapter(getActivity(), profileGifts, 1);
		gv_baby_i_pro_gift.setAdapter(profileGiftAdapter);
		ll_baby_i_pro_nogift = (LinearLayout) view.findViewById(R.id.ll_baby_i_pro_nogift);
		tv_baby_i_pro_all = (TextView) view.findViewById(R.id.tv_baby_i_pro_all);
		tv_baby_i_pro_all.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		getProfile(this.uid);
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private void getProfile(int destId) {
		HttpTask task = new HttpTask(getActivity(), AppConfig.BASE_INFO_URL);
		RequestParams params = new RequestParams();
		params.put("destID", destId);
		task.request(params, false, new HttpCallback() {

			@Override
			public void success(String data) {

				try {
					user = (User) JsonParser.parseObject(data, User.class);
					if (user != null) {
						// A hot entry with uid 0 counts as absent and hides the banner.
						if (user.getHot() != null && user.getHot().uid != 0) {
							// 判断是否是红人'
							Logger.info("-------------------------->");
							hot = user.getHot();
							rl_baby_i_profile_hot.setVisibility(View.VISIBLE);
							tv_baby_i_profile_hot_name.setText(user.getHot().nickname);
							tv_baby_i_profile_hot_close.setText("亲密度:" + user.getHot().hotNum);
							String hotHead = user.getHot().head;
							// The head image loads only when a URL is present, using the inherited
							// display options.
							if (StringUtils.isNotEmpty(hotHead)) {
								ImageLoader.getInstance().displayImage(hotHead, iv_baby_i_profile_hot_head, options);
							}
						} else {
							rl_baby_i_profile_hot.setVisibility(View.GONE);
						}

						if (user.gender == 1) {
						} else if (user.gender == 2) {

						}
						// Gift ids arrive as strings. A null or empty array shows the no-gift
						// placeholder and hides the grid and the all-gifts link.
						String[] gifts = user.getGift();
						if (gifts != null && gifts.length > 0) {
							profileGifts.clear();
							// The title uses the user's giftNum, not the number of gifts matched
							// below.
							tv_baby_i_pro_gifts.setText("礼物(" + user.giftNum + ")");
							ll_baby_i_pro_nogift.setVisibility(View.GONE);
							gv_baby_i_pro_gift.setVisibility(View.VISIBLE);
							// The cache holds the gift catalog as JSON; each id is matched against
							// it below.
							String giftCacheData = PersonCache.getUserGifts();
							try {
								List<Gift> listCache = JsonParser.parseList(giftCacheData, Gift.class);
								// For each id in order, the first cached gift with that id is
								// added. Ids missing from the cache are skipped, and repeated ids
								// add the gift again: for example, ids [3,7,3] with 3 and 7 cached
								// give [3,7,3].
								for (int i = 0; i < gifts.length; i++) {
									for (int j = 0; j < listCache.size(); j++) {
										Gift giftCache = listCache.get(j);
										// A non-numeric id or an unparsable cache throws, which
										// ends in the inner catch before setGifts runs.
										if(Integer.parseInt(gifts[i]) == giftCache.getId()){
											profileGifts.add(giftCache);
											break;
										}
									}
								}
								Logger.info("---profileGifts--->" + profileGifts.size());
								if (profileGifts != null && profileGifts.size() > 4) {
									// subList keeps the first four matches in id order; for
									// example, six matches leave the first four. The field then
									// refers to that view of the longer list.
									profileGifts = profileGifts.subList(0, 4);
								}
								profileGiftAdapter.setGifts(profileGifts);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							ll_baby_i_pro_nogift.setVisibility(View.VISIBLE);
							gv_baby_i_pro_gift.setVisibility(View.GONE);
							tv_baby_i_pro_all.setVisibility(View.GONE);
						}

					} else {
						UiHelper.showToast(getActivity(), "返回数据为空");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(getActivity(), error.getErrorMessage());
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the two views registered in initView are handled here; any other id does nothing
		// beyond the base handler.
		switch (v.getId()) {
		case R.id.rl_baby_i_profile_hot: // 跳转到红人页面
			ActivityLauncher.openBabyHot(getActivity(), uid);
			break;
		case R.id.tv_baby_i_pro_all: // 跳转到所有礼物页面
			ActivityLauncher.openProfileGift(getActivity(), uid, 0);
			break;
		}
	}
}
