/*
 * Shows one post fetched by its id: the author, the body rendered in a web view, up to three
 * photos or a video cover, and, depending on the post type, a reward countdown or a crowdfunding
 * progress block, above a paged comment list whose list header holds the post. initView builds the
 * widgets and the list header, then initData starts the detail request and the first comment page.
 * The network callbacks fill the header and set shared fields (tempHeart, uid, status, price,
 * names, pra) that the click handlers read later. Every click goes through one onClick switch; a
 * logged-out user is sent to login first and the same action runs again in the login callback.
 * EventBus delivers new comments and replies from other screens between registration in onCreate
 * and unregistration in onDestroy, which also stops the countdown timer and destroys the web view.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.CommentAdapter;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.ui.bean.Heart;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.bean.UserShow;
import com.braravex.footballbaby.ui.widget.dialog.GiftDialog;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshListView;
import com.braravex.footballbaby.ui.widget.view.AddMenuPopupWindow;
import com.braravex.footballbaby.ui.widget.view.CommentPopupWindow;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.braravex.footballbaby.ui.widget.view.SharePopupWindow;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.GiftPager;
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.NewsWebHelper;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.ui.widget.upload.VideoDownloader;
import com.braravex.footballbaby.ui.widget.SearchTextWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.upload.Const;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartDetailActivity extends BaseActivity implements View.OnClickListener, CommentPopupWindow.OnLayoutClickListener {
	private PullToRefreshListView pull_refresh_listview;
	private TextView app_title, base_right;
	private ImageView iv_heart_detail_videoplay, iv_heart_detail_praise, tv_heart_detail_com_count,iv_heart_header_gift,
			iv_heart_detail_h_pic1, iv_heart_detail_h_pic2, iv_heart_detail_d_pic3, iv_heart_detail_h_pic4;
	private View view_top;
	private EditText et_heart_detail_comment;
	private Button bt_heart_detail_send;
	/**
	 * Backing list shared with CommentAdapter; the request callbacks, addLast and both onEvent
	 * methods change it in place and then hand it back to the adapter.
	 */
	private List<UserComment> commentList = new ArrayList<UserComment>();
	/**
	 * pageNo is the next comment page to request: pull-down resets it to 1, and each successful
	 * list response adds one. id is the post id and userId the uid taken from the launch extras.
	 */
	private int pageNo = 1, id = 0,userId = 0;
	/**
	 * Last parsed post; it stays null until the detail request succeeds, and the share, video,
	 * delete-menu and comment paths dereference it.
	 */
	private Heart tempHeart = null;
	private ListView listView;
	private AddMenuPopupWindow popupWindow;
	private CommentAdapter detailAdapter;
	private NewsWebHelper webViewUtil;
	private WebView webview;
	private String data;
	private String h5_img;
	/**
	 * Author id of the loaded post, compared with the logged-in user to decide who may withdraw or
	 * delete.
	 */
	private int uid = 0;
	private String name = "";
	private TextView tv_heart_detail_header_name, tv_heart_detail_header_label, tv_heart_detail_header_des,
			tv_heart_detail_h_content, tv_heart_detail_supprot, tv_heart_detail_h_proportion, tv_heart_detail_left_time,tv_heart_detail_left_time_font,tv_heart_detail_header_label2,
			tv_heart_detail_praise,tv_heart_detail_header_label3,tv_heart_detail_header_reward,tv_heart_header_place,
			tv_heart_header_time,tv_heart_header_comment,tv_heart_header_charm;
	private LinearLayout ll_heart_detail_common,ll_heart_detail_reward,ll_heart_detail_all_chips,ll_heart_detail_time;
	private View heart_detail_left_time_line;
	/**
	 * Crowdfunding status of the post; when it is 3, the support button calls drawing instead of
	 * opening the gift dialog.
	 */
	private int status =0;
	/**
	 * Photo URLs of the post, passed to the image pager together with the index of the tapped
	 * thumbnail.
	 */
	private String[] array = null;
	private RelativeLayout rl_heart_detail_pic4, rl_heart_detail_praise,rl_heart_detail_chiphead;
	private SharePopupWindow shareBoard;
	/**
	 * Makes the empty layout appear only before the first detail request.
	 */
	private boolean firstFlag = true;
	private VideoDownloader download;
	/**
	 * progress holds the value returned when a video download starts, and the back key reads it;
	 * pra is the praise count from the detail response.
	 */
	private int progress = 0,pra = 0;
	private CircleImageView iv_heart_head1,iv_heart_head2,iv_heart_head3,iv_heart_head4,iv_heart_head5,iv_heart_item_header;
	private TextView tv_heart_detail_chip_count;
	/**
	 * Praiser names joined by the detail response; null when nobody has praised, which changes the
	 * text getPraise builds.
	 */
	private String names = null;
	
	public static final int MULTI_IMAGE = 10001;
	
	/**
	 * Binds the header widgets and their click handlers; initView calls it last, after the header
	 * view has been added to the list.
	 */
	private void initHeaderView(){
		heart_detail_left_time_line = findViewById(R.id.heart_detail_left_time_line);
		tv_heart_detail_header_name = (TextView) findViewById(R.id.tv_heart_detail_header_name);
		iv_heart_item_header = (CircleImageView)findViewById(R.id.iv_heart_item_header);
		tv_heart_detail_header_label = (TextView)findViewById(R.id.tv_heart_detail_header_label);
		tv_heart_detail_header_label2 = (TextView)findViewById(R.id.tv_heart_detail_header_label2);
		tv_heart_detail_header_label3 = (TextView)findViewById(R.id.tv_heart_detail_header_label3);
		tv_heart_header_place= (TextView)findViewById(R.id.tv_heart_header_place);
		tv_heart_header_time = (TextView)findViewById(R.id.tv_heart_header_time);
		tv_heart_header_comment = (TextView)findViewById(R.id.tv_heart_header_comment);
		
		iv_heart_header_gift = (ImageView)findViewById(R.id.iv_heart_header_gift);
		tv_heart_header_charm = (TextView)findViewById(R.id.tv_heart_header_charm);
		
		tv_heart_detail_left_time= (TextView)findViewById(R.id.tv_heart_detail_left_time);
		tv_heart_detail_header_reward= (TextView)findViewById(R.id.tv_heart_detail_header_reward);
		
		tv_heart_detail_header_des = (TextView)findViewById(R.id.tv_heart_detail_header_des);
		tv_heart_detail_h_content= (TextView)findViewById(R.id.tv_heart_detail_h_content);
		iv_heart_detail_h_pic1 = (ImageView)findViewById(R.id.iv_heart_detail_h_pic1);
		iv_heart_detail_h_pic1.setOnClickListener(this);
		iv_heart_detail_h_pic2 = (ImageView)findViewById(R.id.iv_heart_detail_h_pic2);
		iv_heart_detail_h_pic2.setOnClickListener(this);
		iv_heart_detail_d_pic3 = (ImageView)findViewById(R.id.iv_heart_detail_d_pic3);
		iv_heart_detail_d_pic3.setOnClickListener(this);
		iv_heart_detail_h_pic4 = (ImageView)findViewById(R.id.iv_heart_detail_h_pic4);
		iv_heart_detail_h_pic4.setOnClickListener(this);
		rl_heart_detail_pic4 = (RelativeLayout)findViewById(R.id.rl_heart_detail_pic4);
		iv_heart_detail_videoplay = (ImageView)findViewById(R.id.iv_heart_detail_videoplay);
		tv_heart_detail_praise = (TextView)findViewById(R.id.tv_heart_detail_praise);
		rl_heart_detail_praise = (RelativeLayout)findViewById(R.id.rl_heart_detail_praise);
		rl_heart_detail_praise.setOnClickListener(this);
		
		tv_heart_detail_h_proportion = (TextView)findViewById(R.id.tv_heart_detail_h_proportion);
		tv_heart_detail_supprot = (TextView)findViewById(R.id.tv_heart_detail_supprot);
		tv_heart_detail_supprot.setOnClickListener(this);
		// Opens the author's profile with uid and name, which stay 0 and "" until the detail
		// response arrives.
		iv_heart_item_header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ActivityLauncher.openBabyInfoDetail(HeartDetailActivity.this, uid, name);	
			}
		});
		
		ll_heart_detail_common = (LinearLayout)findViewById(R.id.ll_heart_detail_common);
		ll_heart_detail_reward = (LinearLayout)findViewById(R.id.ll_heart_detail_reward);
		ll_heart_detail_all_chips = (LinearLayout)findViewById(R.id.ll_heart_detail_all_chips);
		rl_heart_detail_chiphead = (RelativeLayout)findViewById(R.id.rl_heart_detail_chiphead);
		rl_heart_detail_chiphead.setOnClickListener(this);
		iv_heart_head1 = (CircleImageView)findViewById(R.id.iv_heart_head1);
		iv_heart_head2 = (CircleImageView)findViewById(R.id.iv_heart_head2);
		iv_heart_head3 = (CircleImageView)findViewById(R.id.iv_heart_head3);
		iv_heart_head4 = (CircleImageView)findViewById(R.id.iv_heart_head4);
		iv_heart_head5 = (CircleImageView)findViewById(R.id.iv_heart_head5);
		tv_heart_detail_chip_count= (TextView)findViewById(R.id.tv_heart_detail_chip_count);
	}
	
	@Override
	protected void onInitParams(Bundle bundle) {
		super.onInitParams(bundle);
		// Bundle.getInt gives 0 for a missing key, so a launch without "id" requests post 0.
		id = bundle.getInt("id");
		userId = bundle.getInt("uid");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_heart_detail;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets the two onEvent methods receive posted UserComment and Reply objects;
		// onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	public void initView() {
		super.initView();
		iv_heart_detail_praise = (ImageView) findViewById(R.id.iv_heart_detail_praise);
		iv_heart_detail_praise.setOnClickListener(this);
		bt_heart_detail_send = (Button) findViewById(R.id.bt_heart_detail_send);
		bt_heart_detail_send.setOnClickListener(this);
		et_heart_detail_comment = (EditText) findViewById(R.id.et_heart_detail_comment);
		et_heart_detail_comment.setOnClickListener(this);
		tv_heart_detail_com_count = (ImageView) findViewById(R.id.tv_heart_detail_com_count);
		tv_heart_detail_com_count.setOnClickListener(this);
		// The watcher gets the send button and the comment icon; after a successful comment,
		// getComment resets that pair by hand.
		et_heart_detail_comment.addTextChangedListener(new SearchTextWatcher(et_heart_detail_comment, bt_heart_detail_send, tv_heart_detail_com_count));
		et_heart_detail_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		view_top = findViewById(R.id.view_top);
		base_right = (TextView) findViewById(R.id.tv_base_right);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the intrinsic
		// minimum size is applied first.
		Drawable drawable= getResources().getDrawable(R.mipmap.heart_detail_head_more);  
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());   
		base_right.setCompoundDrawables(drawable, null, null, null);  
		base_right.setOnClickListener(this);
		app_title = (TextView) findViewById(R.id.app_title);
		app_title.setText("详情");
		
		// Inflated with no parent; the two views below are looked up on header_view itself, while
		// initHeaderView uses the activity's findViewById.
		View header_view = LayoutInflater.from(this).inflate(R.layout.activity_heart_detail_header, null);
		ll_heart_detail_time = (LinearLayout)header_view.findViewById(R.id.ll_heart_detail_time);
		tv_heart_detail_left_time_font = (TextView)header_view.findViewById(R.id.tv_heart_detail_left_time_font);
		pull_refresh_listview = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		pull_refresh_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull-down reloads from page 1, so getHeartList clears the list; a pull-up
				// keeps pageNo, which the last response already advanced.
				pageNo = 1;
				getHeartList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getHeartList();
			}
		});
		listView = (ListView) pull_refresh_listview.getRefreshableView();
		// The header is added before setAdapter below, which older ListView versions require.
		listView.addHeaderView(header_view);
		webview = (WebView) findViewById(R.id.heart_detail_webview);
		webViewUtil = new NewsWebHelper(this, webview);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// handlerReward goes to the adapter; any message that handler receives stops the countdown
		// and shows the ended text.
		detailAdapter = new CommentAdapter(commentList, this,2,userId,handlerReward);
		pull_refresh_listview.setAdapter(detailAdapter);

		initHeaderView();
	}

	/**
	 * The two requests run side by side; the comment list does not wait for the post details.
	 */
	public void initData() {
		getHeartDetailList();
		getHeartList();
	}

	private void getHeartDetailList() {
		HttpTask task = new HttpTask(this, AppConfig.INFORMATION_INFO_URL);
		RequestParams params = new RequestParams();
		params.put("id", id);
		// The empty layout appears only before the first request; both callbacks hide it again.
		if (firstFlag) {
			emptyLayout.setVisibility(View.VISIBLE);
			firstFlag = false;
		}
		task.execute(params, false, new HttpCallback() {

			@Override
			public void success(String response) {
				emptyLayout.setVisibility(View.GONE);
				if (response != null) {
					Heart heart;
					try {
						heart = JsonParser.parseObject(response, Heart.class);
						
						if (heart != null) {
							uid = heart.uid;
							tempHeart = heart;
							UserShow userInfo = heart.getUserInfo();
							if (userInfo!=null) {
								name = userInfo.nickname;
								ImageLoader.getInstance().displayImage(userInfo.head,iv_heart_item_header,options);
								tv_heart_detail_header_name.setText(userInfo.nickname);
								if (StringUtils.isNotEmpty(userInfo.position)) {
									tv_heart_header_place.setText(userInfo.position);
								}else {
									tv_heart_header_place.setText("未知");
								}
							}
							tv_heart_detail_header_des.setText(heart.title);
							tv_heart_header_time.setText(StringUtils.formatTime(heart.create_time));
							
							// With a video the fourth image slot shows its cover after
							// processBitmap; without a cover it shows the default player image and
							// hides the play icon; without a video the whole slot is hidden.
							if (StringUtils.isNotEmpty(tempHeart.video)) {
								rl_heart_detail_pic4.setVisibility(View.VISIBLE);
								iv_heart_detail_h_pic4.setVisibility(View.VISIBLE);
								if (StringUtils.isNotEmpty(tempHeart.video_photo)) {
									ImageLoader.getInstance().loadImage(tempHeart.video_photo, options2, new ImageLoadingListener() {
										
										@Override
										public void onLoadingStarted(String imageUri, View view) {}
										
										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
										
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											iv_heart_detail_h_pic4.setImageBitmap(ImageUtils.processBitmap(loadedImage));
										}
										
										@Override
										public void onLoadingCancelled(String imageUri, View view) {}
									});
								}else {
									iv_heart_detail_h_pic4.setImageResource(R.mipmap.player_default);
									iv_heart_detail_videoplay.setVisibility(View.GONE);
								}
							}else {
								iv_heart_detail_h_pic4.setVisibility(View.GONE);
								rl_heart_detail_pic4.setVisibility(View.GONE);
							}
							
							// The raw content stays in data, while the web helper renders it
							// together with the post's H5 image.
							data = heart.content;
							webViewUtil.loadNewsPage(heart.content, heart.getH5_img());
							tv_heart_header_comment.setText("" + heart.reply_num);

							// Type 1 is a plain post: every reward, crowdfunding and time block is
							// hidden.
							if (heart.type == 1) {
								ll_heart_detail_common.setVisibility(View.GONE);
								ll_heart_detail_all_chips.setVisibility(View.GONE);
								ll_heart_detail_reward.setVisibility(View.GONE);
								tv_heart_detail_left_time.setVisibility(View.GONE);
								ll_heart_detail_time.setVisibility(View.GONE);
								tv_heart_detail_header_reward.setVisibility(View.GONE);

							}else if (heart.type == 2) {// 悬赏
								tv_heart_detail_header_reward.setVisibility(View.VISIBLE);
								ll_heart_detail_common.setVisibility(View.GONE);
								ll_heart_detail_all_chips.setVisibility(View.GONE);
								ll_heart_detail_reward.setVisibility(View.VISIBLE);
								tv_heart_detail_left_time.setVisibility(View.VISIBLE);
								tv_heart_detail_header_reward.setText("悬赏");
								ll_heart_detail_time.setVisibility(View.VISIBLE);

								// Remaining time is computed once here; the timer started below
								// recomputes it every second.
								String left_time = StringUtils.getLeftTime(heart.endtime, heart.type);

								if (heart.status > 1) {// 已结束
									tv_heart_detail_left_time.setText("已经结束");
									tv_heart_detail_supprot.setOnClickListener(null);
									tv_heart_detail_supprot.setTextColor(AppConfig.getColor(HeartDetailActivity.this, R.color.common_gray));
								} else {// 进行中
									if (left_time!=null&&left_time!=""&&!left_time.equals("已经结束")) {
										tv_heart_detail_left_time.setText(left_time);
									}else {
										tv_heart_detail_left_time.setText(left_time);
										tv_heart_detail_supprot.setOnClickListener(null);
									}
								}
								// The countdown starts only when neither the computed text nor the
								// displayed text is "已经结束" and the status is still 1 or lower.
								if (!left_time.equals("已经结束")&&!tv_heart_detail_left_time.getText().toString().equals("已经结束")&&heart.status<=1) {
									timeFun(heart.endtime,heart.type);
								}
								// The charm label comes from the gift id of the post through
								// UiHelper.getGiftCharm.
								tv_heart_header_charm.setText("魅力值"+UiHelper.getGiftCharm(heart.item_id));

							} else if (heart.type == 3) {
								tv_heart_detail_header_reward.setVisibility(View.VISIBLE);
								Drawable drawable = getResources().getDrawable(R.drawable.baby_heart_chip_border);
								tv_heart_detail_header_reward.setBackgroundDrawable(drawable);
								ll_heart_detail_time.setVisibility(View.VISIBLE);
								// status is stored only for type 3, because only the crowdfunding
								// button branches on it.
								status = heart.status;
								ll_heart_detail_common.setVisibility(View.GONE);
								ll_heart_detail_all_chips.setVisibility(View.VISIBLE);
								ll_heart_detail_reward.setVisibility(View.GONE);
								tv_heart_detail_left_time.setVisibility(View.VISIBLE);
								tv_heart_detail_header_reward.setText("众筹");
								// The progress text reads donated over target, for example
								// "40/100"; the two values are kept for allChips.
								tv_heart_detail_h_proportion.setText(heart.donation + "/" + heart.price);
								donation = heart.donation;
								price = heart.price;

								String left_time = StringUtils.getLeftTime(heart.endtime, heart.type);

								if (heart.status > 1) {// 已结束
									tv_heart_detail_left_time.setText("已经结束");
									// Status 3 keeps the button clickable for the author only,
									// labelled for withdrawal; statuses 2 and 4 show the stop
									// label and 5 the success label, each disabled and greyed.
									if (heart.status == 3) {
										if (heart.uid == PersonCache.getUserId()) {
											tv_heart_detail_supprot.setText("提款");
										}else {
											tv_heart_detail_supprot.setText("结束");
											tv_heart_detail_supprot.setOnClickListener(null);
											tv_heart_detail_supprot.setTextColor(AppConfig.getColor(HeartDetailActivity.this, R.color.common_gray));
										}
									}else if (heart.status == 4) {
										tv_heart_detail_supprot.setText("终止");
										tv_heart_detail_supprot.setOnClickListener(null);
										tv_heart_detail_supprot.setTextColor(AppConfig.getColor(HeartDetailActivity.this, R.color.common_gray));
									}else if (heart.status == 2) {
										tv_heart_detail_supprot.setText("终止");
										tv_heart_detail_supprot.setOnClickListener(null);
										tv_heart_detail_supprot.setTextColor(AppConfig.getColor(HeartDetailActivity.this, R.color.common_gray));
									}else if (heart.status == 5) {
										tv_heart_detail_supprot.setText("成功");
										tv_heart_detail_supprot.setOnClickListener(null);
										tv_heart_detail_supprot.setTextColor(AppConfig.getColor(HeartDetailActivity.this, R.color.common_gray));
									}

								} else {
									if (left_time!=null&&left_time!=""&&!left_time.equals("已经结束")) {
										tv_heart_detail_left_time.setText(left_time);
									}else {
										tv_heart_detail_left_time.setText(left_time);
										tv_heart_detail_supprot.setOnClickListener(null);
										tv_heart_detail_supprot.setTextColor(AppConfig.getColor(HeartDetailActivity.this, R.color.common_gray));
									}
								}
								if (!left_time.equals("已经结束")&&!tv_heart_detail_left_time.getText().toString().equals("已经结束")&&heart.status<=1) {
									timeFun(heart.endtime,heart.type);
								}
							}

							// Only a positive praiseStatus switches the icon; otherwise the
							// layout's default icon stays.
							if (heart.praiseStatus > 0) {
								iv_heart_detail_praise.setImageResource(R.mipmap.heart_tie_praise);
							}

							// Gift ids 1 to 9 map to the matching reward icons; any other id
							// leaves the icon unchanged.
							switch (heart.item_id) {
							case 1:
								iv_heart_header_gift.setImageResource(R.mipmap.gift_reward_1);
								break;
							case 2:
								iv_heart_header_gift.setImageResource(R.mipmap.gift_reward_2);
								break;
							case 3:
								iv_heart_header_gift.setImageResource(R.mipmap.gift_reward_3);
								break;
							case 4:
								iv_heart_header_gift.setImageResource(R.mipmap.gift_reward_4);
								break;
							case 5:
								iv_heart_header_gift.setImageResource(R.mipmap.gift_reward_5);
								break;
							case 6:
								iv_heart_header_gift.setImageResource(R.mipmap.gift_reward_6);
								break;
							case 7:
								iv_heart_header_gift.setImageResource(R.mipmap.gift_reward_7);
								break;
							case 8:
								iv_heart_header_gift.setImageResource(R.mipmap.gift_reward_8);
								break;
							case 9:
								iv_heart_header_gift.setImageResource(R.mipmap.gift_reward_9);
								break;

							default:
								break;
							}
							
							if (StringUtils.isNotEmpty(heart.tag)) {
								UiHelper.fillPlayerNames(tv_heart_detail_header_label, tv_heart_detail_header_label2, tv_heart_detail_header_label3, heart.tag);
							}
							
							List<UserShow> crowdfundingList = heart.getCrowdfundingList();
							// Avatars of the crowdfunding participants fill the five head views;
							// the count text uses the server's crowdfundingCount, not the list
							// size.
							if (crowdfundingList!=null&&crowdfundingList.size()>0) {
								rl_heart_detail_chiphead.setVisibility(View.VISIBLE);
								UiHelper.loadAvatars(iv_heart_head1, iv_heart_head2, iv_heart_head3, iv_heart_head4, iv_heart_head5, crowdfundingList, options);
								tv_heart_detail_chip_count.setText("等"+heart.crowdfundingCount+"人参与");
							}else {
								rl_heart_detail_chiphead.setVisibility(View.GONE);
							}
							pra = heart.praise;
							String[] photo = heart.getPhoto();
							array = photo;
							UiHelper.loadPhotos(iv_heart_detail_h_pic1, iv_heart_detail_h_pic2, iv_heart_detail_d_pic3, photo,options2);
							
							// The names are joined with "、" and the trailing separator is cut off:
							// ["A","B"] becomes "A、B、", then "A、B", shown as "A、B等5人赞过" when
							// praise is 5. An empty list hides the praise row.
							String[] praiseList = heart.getPraiseList();
							if (praiseList!=null&&praiseList.length>0) {
								StringBuffer buffer = new StringBuffer();
								for (int i = 0; i < praiseList.length; i++) {
									buffer.append(praiseList[i]+"、");
								}
								String substring = buffer.toString().substring(0, buffer.toString().length()-1);
								names = substring;
								tv_heart_detail_praise.setText(substring+"等"+heart.praise+"人赞过");
							}else {
								rl_heart_detail_praise.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						// A parse or binding error leaves the header filled only up to the failing
						// step.
						e.printStackTrace();
					}

				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				// Without its post the screen has nothing to show, so a failed detail request
				// closes it after the toast.
				emptyLayout.setVisibility(View.GONE);
				UiHelper.showToast(HeartDetailActivity.this, error.getErrorMessage());
				finish();
			}
		});
	}

	/**
	 * Loads one page of comments for the post, using pageNo as the page number.
	 */
	private void getHeartList() {
		HttpTask task = new HttpTask(this, AppConfig.INFORMATION_SHOW_COMMENT_LIST_URL);
		RequestParams params = new RequestParams();
		params.put("page", pageNo);
		params.put("id", id);
		task.execute(params, false, new HttpCallback() {

			@Override
			public void success(String response) {
				try {
					if (response != null) {
						List<UserComment> list = JsonParser.parseList(response, UserComment.class);
						// Page 1 replaces the list; when page 1 is empty, the only entry left is a
						// placeholder built as UserComment(true, 1).
						if (pageNo == 1) {
							commentList.clear();
						}
						if (pageNo == 1 && list != null && list.size() <= 0) {
							commentList.clear();
							commentList.add(new UserComment(true, 1));
						}

						if (list != null) {
							Logger.info("-----list-1---->"+list);
							// Before a later page is appended, entries with add set, which addLast
							// and onEvent(UserComment) append locally, are removed; i-- keeps the
							// index on the element that slid into the freed slot.
							if (pageNo>1) {
								for (int i = 0; i < commentList.size(); i++) {
									UserComment userComment = commentList.get(i);
									if (userComment.add) {
										commentList.remove(userComment);
										i--;
									}
								}
							}
							commentList.addAll(list);
							detailAdapter.setComments(commentList);
						}
					}else {
						UiHelper.showToast(HeartDetailActivity.this, "暂无数据");
					}
					// pageNo advances even when the response or the parsed list is null.
					pageNo++;
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					// The finally block stops the refresh indicator whether parsing succeeds or
					// throws.
					pull_refresh_listview.onRefreshComplete();
				}
			}
			
			@Override
			public void fail(VolleyTaskError error) {
				pull_refresh_listview.onRefreshComplete();
				UiHelper.showToast(HeartDetailActivity.this, error.getErrorMessage());
			}
		});
	}
	
	/**
	 * Sends a praise for the post, then updates the icon, the praise row and the count text
	 * locally, without reloading the details.
	 */
	private void getPraise(){
		HttpTask task = new HttpTask(this, AppConfig.INFORMATION_PRAISE_URL);
		RequestParams params = new RequestParams();
		params.put("id", id);
		task.execute(params, false, new HttpCallback() {

			@Override
			public void success(String response) {
				iv_heart_detail_praise.setImageResource(R.mipmap.heart_tie_praise);
				rl_heart_detail_praise.setVisibility(View.VISIBLE);
				// Clearing the shared toast makes showSingleToast build a fresh one for this
				// message.
				UiHelper.sharedToast = null;
				UiHelper.showSingleToast(HeartDetailActivity.this, "点赞成功");
				UiHelper.trackEvent(HeartDetailActivity.this, AppConfig.INFORMATION_PRAISE_EVENT, null);
				// The string event "heartPraise" goes to other EventBus subscribers.
				EventBus.getDefault().post("heartPraise");
				if (names == null) {
					// The count is pra + 1, and pra itself is not changed. With no earlier names
					// and pra 0, only the user's own nickname and "等1人赞过" are shown.
					tv_heart_detail_praise.setText(PersonCache.getNickname()+"等"+(pra+1)+"人赞过");
				}else {
					// When pra is above 1 the names stay as they are; for example names "A" with
					// pra 3 gives "A等4人赞过". Otherwise the user's nickname is appended: with pra 1
					// it gives "A、me等2人赞过".
					if (pra>1) {
						tv_heart_detail_praise.setText(names+"等"+(pra+1)+"人赞过");
					}else {
						tv_heart_detail_praise.setText(names+"、"+PersonCache.getNickname()+"等"+(pra+1)+"人赞过");
					}
				}
				
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(HeartDetailActivity.this, error.getErrorMessage());
			}
		});
	}
	

	private GiftDialog dialogs = null;
	/**
	 * price and donation are set from a type-3 detail response; allChips compares the new donation
	 * total with price.
	 */
	private int countDownTime = 100,price = 0,donation = 0;
	/**
	 * Runs on the main thread; any message stops the countdown timer and marks the time label as
	 * ended.
	 */
	private Handler handlerReward = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				if (timer!=null) {
					timer.cancel();
				}
				tv_heart_detail_left_time.setText("已经结束");
		};
	};
	
	/**
	 * Donates the chosen gift (itemId) to crowdfunding post id; the response carries the new
	 * donation total and the user's price and riches balances.
	 */
	private void allChips(int id,int itemId) {
		HttpTask httpTask = new HttpTask(this, AppConfig.DONATION_URL);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("itemId", itemId);
		httpTask.execute(params, false, new HttpCallback() {
			
			@Override
			public void success(String response) {
				try {
					if (response != null) {
						JSONObject object = new JSONObject(response);
						int donations = object.getInt("donation");
						int riches = object.getInt("riches");
						tv_heart_detail_h_proportion.setText(donations + "/" + price);
						Logger.info("-----donation---->"+donations+"--price--->"+price);
						// Reaching the target ends the campaign on screen: the timer stops, the
						// author gets the withdraw label with status 3 so the next tap calls
						// drawing, and everyone else gets a disabled button.
						if (donations >= price) {
							if (timer!=null) {
								timer.cancel();
							}
							tv_heart_detail_left_time.setText("已经结束");
							if (uid == PersonCache.getUserId()) {
								tv_heart_detail_supprot.setText("提款");
								status =3;
							}else {
								tv_heart_detail_supprot.setText("结束");
								tv_heart_detail_supprot.setOnClickListener(null);
								tv_heart_detail_supprot.setTextColor(AppConfig.getColor(HeartDetailActivity.this, R.color.common_gray));
							}
						}
			        	// The user's cached balances are updated and the string "price" is posted
			        	// so that other screens can refresh them.
			        	PersonCache.setUserPrice(object.getInt("price"));
			        	PersonCache.setUserRiches(riches);
			        	EventBus.getDefault().post("price");
			        	
			        	// dialogs is the GiftDialog that onClick created before calling allChips,
			        	// so it is closed here after a successful donation.
			        	dialogs.dismiss();
			        	UiHelper.showToast(HeartDetailActivity.this, "众筹成功");
			        	
			        	// The current user is added to the participant avatars only when their uid
			        	// is not already listed; the count text then uses the list size, for
			        	// example 3 listed plus the user gives "等4人参与".
			        	List<UserShow> crowdfundingList = tempHeart.getCrowdfundingList();
			        	if (crowdfundingList!=null) {
			        		Logger.info("---sss->"+crowdfundingList.size());
			        		boolean bool = false;
			        		for (int i = 0; i < crowdfundingList.size(); i++) {
								int uid = crowdfundingList.get(i).uid;
								if (uid == PersonCache.getUserId()) {// 已包含
									bool = true;
									break;
								}
							}
			        		if (!bool) {// 没有包含
			        			UserShow userShow = new UserShow();
			        			userShow.nickname = PersonCache.getNickname();
			        			userShow.head = PersonCache.getHead();
			        			userShow.uid = PersonCache.getUserId();
		        				crowdfundingList.add(userShow);
		        				rl_heart_detail_chiphead.setVisibility(View.VISIBLE);
		        				tempHeart.setCrowdfundingList(crowdfundingList);
		        				UiHelper.loadAvatars(iv_heart_head1, iv_heart_head2, iv_heart_head3, iv_heart_head4, iv_heart_head5, crowdfundingList, options);
		        				tv_heart_detail_chip_count.setText("等"+tempHeart.getCrowdfundingList().size()+"人参与");
							}
						}else {
							// With no participant list yet, a new list holding only the current
							// user is stored on tempHeart and shown.
							List<UserShow> list = new ArrayList<>();
							rl_heart_detail_chiphead.setVisibility(View.VISIBLE);
							UserShow userShow = new UserShow();
		        			userShow.nickname = PersonCache.getNickname();
		        			userShow.head = PersonCache.getHead();
		        			userShow.uid = PersonCache.getUserId();
		        			list.add(userShow);
		        			tempHeart.setCrowdfundingList(list);
		        			UiHelper.loadAvatars(iv_heart_head1, iv_heart_head2, iv_heart_head3, iv_heart_head4, iv_heart_head5, list, options);
			        		tv_heart_detail_chip_count.setText("等"+tempHeart.getCrowdfundingList().size()+"人参与");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(HeartDetailActivity.this, error.getErrorMessage());
			}
		});
	}
	
	/**
	 * Posts the text of the edit box as a comment on the post; a blocking progress indicator stays
	 * up until either callback runs.
	 */
	private void getComment(){
		HttpTask task = new HttpTask(this, AppConfig.INFORMATION_COMMENT_URL);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("content", et_heart_detail_comment.getText().toString());
		UiHelper.showBlockingProgress(this);
		task.execute(params, false, new HttpCallback() {

			@Override
			public void success(String response) {
				UiHelper.hideProgressFor(HeartDetailActivity.this);
				UiHelper.showToast(HeartDetailActivity.this, "评论成功");
				UiHelper.trackEvent(HeartDetailActivity.this, AppConfig.INFORMATION_COMMENT_EVENT, null);
				EventBus.getDefault().post("heartComment");
				// The header reply count is raised by one locally instead of reloading the
				// details.
				tempHeart.reply_num = tempHeart.reply_num + 1;
				tv_heart_header_comment.setText("" + tempHeart.reply_num);
				try {
					JSONObject ob = new JSONObject(response);
					int mid = ob.getInt("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// addLast reads the edit box, so it must run before the text is cleared on the
				// next line.
				addLast();
				et_heart_detail_comment.setText("");
				bt_heart_detail_send.setVisibility(View.GONE);
				tv_heart_detail_com_count.setVisibility(View.VISIBLE);
				UiHelper.hideKeyboard(HeartDetailActivity.this);
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.hideProgressFor(HeartDetailActivity.this);
				UiHelper.showToast(HeartDetailActivity.this, error.getErrorMessage());
			}
		});
	}
	
	/**
	 * Appends the user's new comment locally, with floor set to list size + 1 (a list of 3 gives
	 * floor 4), but only when the list's last entry has end == 1. Otherwise nothing is added until
	 * the list reloads.
	 */
	private void addLast() {
		if (commentList != null && commentList.size() > 0) {
			Logger.info("-------进入------->");
			UserComment userComment = commentList.get(commentList.size() - 1);
			if (userComment.end == 1) {
				UserComment userCommen = new UserComment();
				userCommen.id = id;
				userCommen.head = PersonCache.getHead();
				userCommen.nickname = PersonCache.getNickname();
				userCommen.uid = PersonCache.getUserId();
				userCommen.create_time = StringUtils.getCurrentTime();
				userCommen.content = et_heart_detail_comment.getText().toString();
				userCommen.type = 2;
				userCommen.status = 2;
				userCommen.end = 1;
				userCommen.floor = commentList.size() + 1;
				userCommen.add = true;
				commentList.add(userCommen);
				Logger.info("-------进入------->"+commentList.size());
				detailAdapter.setComments(commentList);
			}
		} else {
			// With an empty list the comment is added with end = 1 but without floor or the add
			// flag, so getHeartList's later-page cleanup does not remove it.
			Logger.info("-------进入--1----->");
			UserComment userCommen = new UserComment();
			userCommen.id = id;
			userCommen.head = PersonCache.getHead();
			userCommen.nickname = PersonCache.getNickname();
			userCommen.uid = PersonCache.getUserId();
			userCommen.create_time = StringUtils.getCurrentTime();
			userCommen.content = et_heart_detail_comment.getText().toString();
			userCommen.type = 2;
			userCommen.end = 1;
			commentList.add(userCommen);
			Logger.info("-------进入--1----->"+commentList.size());
			detailAdapter.setComments(commentList);
		}

	}

	/**
	 * super.onClick runs first so the base activity can handle its own views; then every view id
	 * is dispatched here.
	 */
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_base_right:
			if (PersonCache.isLoggedIn(this)) { 
				popupWindow = new AddMenuPopupWindow(HeartDetailActivity.this,new View.OnClickListener() {

					@Override
					public void onClick(View view) {

					}
				});

				// The offset puts the popup's right edge 7 px to the left of view_top's right
				// edge: with a 300 px popup under a 1080 px view_top, the popup starts at x = 773
				// and ends at 1073.
				int xoffInPixels2 = popupWindow.getWidth() - view_top.getWidth() + 7;
				// 显示PopupWindow
				popupWindow.showAsDropDown(view_top, -xoffInPixels2, 0);
				View contentView = popupWindow.getMenuView();

				LinearLayout ll_popu_share = (LinearLayout) contentView.findViewById(R.id.ll_popu_share);
				ll_popu_share.setOnClickListener(this);

				LinearLayout ll_pop_collection = (LinearLayout) contentView.findViewById(R.id.ll_pop_collection);
				ll_pop_collection.setOnClickListener(this);
				
				LinearLayout ll_capture = (LinearLayout) contentView.findViewById(R.id.ll_capture);
				ll_capture.setOnClickListener(this);
				
				// Shows the delete entry only to users who may delete this post.
				deleteHeart(contentView);
				
			} else {
				ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
					@Override
					public void success() {
						popupWindow = new AddMenuPopupWindow(HeartDetailActivity.this,new View.OnClickListener() {

							@Override
							public void onClick(View view) {

							}
						});

						int xoffInPixels2 = popupWindow.getWidth() - view_top.getWidth() + 7;
						// 显示PopupWindow
						popupWindow.showAsDropDown(view_top, -xoffInPixels2, 0);
						View contentView = popupWindow.getMenuView();

						LinearLayout ll_popu_share = (LinearLayout) contentView.findViewById(R.id.ll_popu_share);
						ll_popu_share.setOnClickListener(HeartDetailActivity.this);

						LinearLayout ll_pop_collection = (LinearLayout) contentView.findViewById(R.id.ll_pop_collection);
						ll_pop_collection.setOnClickListener(HeartDetailActivity.this);
						
						LinearLayout ll_capture = (LinearLayout) contentView.findViewById(R.id.ll_capture);
						ll_capture.setOnClickListener(HeartDetailActivity.this);
						
						deleteHeart(contentView);
					}

					@Override
					public void onFail() {
					}
				});
			}
			break;
		case R.id.iv_heart_detail_praise:
			if (PersonCache.isLoggedIn(this)) {
				// isClickAllowed throttles repeated praise taps for logged-in users; the path
				// after login calls getPraise without that check.
				if (UiHelper.isClickAllowed()) {
					getPraise();
				}
			}else {
				ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
					@Override
					public void success() {
						getPraise();
					}

					@Override
					public void onFail() {
					}
				});
			}
			
			break;
		case R.id.bt_heart_detail_send:
			// The text is captured before a possible login, so the login callback checks and sends
			// the same text.
			final String content_comment = et_heart_detail_comment.getText().toString();
			if (PersonCache.isLoggedIn(this)) {
				// A reply must be non-empty and at most 200 characters; only then is it sent.
				if (StringUtils.isEmpty(content_comment)) {
					UiHelper.showToast(this, "回复内容不能为空");
				} else if (content_comment.length() > 200) {
					UiHelper.showToast(this, "回复内容不能超过200个字");
				} else {
					getComment();
				}
			}else {
				ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
					@Override
					public void success() {
						if (StringUtils.isEmpty(content_comment)) {
							UiHelper.showToast(HeartDetailActivity.this, "回复内容不能为空");
						} else if (content_comment.length() > 200) {
							UiHelper.showToast(HeartDetailActivity.this, "回复内容不能超过200个字");
						} else {
							getComment();
						}
					}

					@Override
					public void onFail() {
					}
				});
			}
			
			break;
		case R.id.tv_heart_detail_com_count:
			Logger.info("------id----------->"+id);
			// Opens the image selector with an empty selection, the value 2 and the post id.
			ActivityLauncher.openImageSelector(this, new ArrayList<String>(), 2, id);
			break;
		case R.id.tv_heart_detail_supprot:
			if (PersonCache.isLoggedIn(this)) {
				// When the author's campaign has reached status 3, tapping withdraws; otherwise a
				// gift dialog opens to donate.
				if (status==3) {
					drawing(id);
				}else {
					// The shared gift selection is cleared so that the dialog starts with nothing
					// chosen.
					GiftPager.getInstance().clearSelectedGift();
		    		dialogs = new GiftDialog(this, new GiftDialog.DialogClickListener() {
						@Override
						public void onClick(View view) {
							// Confirm checks in order: no gift gives a toast; a gift with id 0 is
							// ignored; gifts with buy 0 are refused; a price above the cached
							// balance opens recharge; otherwise allChips donates.
							if(view.getId() == R.id.btn_login1){
								Gift gift = GiftPager.getInstance().getSelectedGift();
								if (gift ==null) {
									UiHelper.showToast(HeartDetailActivity.this, "暂未选择礼物");
								}else if (gift!=null && GiftPager.getInstance().getSelectedGift().getId() != 0){
									if(gift.buy > 0){
										if (gift.getPrice() > PersonCache.getBalance()) {// 余额不足，需要充值
											ActivityLauncher.openRecharge(HeartDetailActivity.this,1,gift.getPrice());
										}else {
											allChips(id, gift.getId());
										}
									}else{
										UiHelper.showToast(HeartDetailActivity.this,"系统礼物不能用来众筹");
									}
								}
							}
						}
					});
		    		dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    		dialogs.showLayout(R.layout.baby_gift_viewpager, 0, 0, null);
				}
			}else {
				ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
					@Override
					public void success() {
						if (status==3) {
							drawing(id);
						}else {
							dialogs = new GiftDialog(HeartDetailActivity.this, new GiftDialog.DialogClickListener() {
								@Override
								public void onClick(View view) {
									if(view.getId() == R.id.btn_login1){
										Gift gift = GiftPager.getInstance().getSelectedGift();
										if (gift ==null) {
											UiHelper.showToast(HeartDetailActivity.this, "暂未选择礼物");
										}else if (gift!=null && GiftPager.getInstance().getSelectedGift().getId() != 0){
											if(gift.buy > 0){
												if (gift.getPrice() > PersonCache.getBalance()) {// 余额不足，需要充值
													ActivityLauncher.openRecharge(HeartDetailActivity.this,1,gift.getPrice());
												}else {
													allChips(id, gift.getId());
												}
											}else{
												UiHelper.showToast(HeartDetailActivity.this,"系统礼物不能用来众筹");
											}
										}
									}
								}
							});
							dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialogs.showLayout(R.layout.baby_gift_viewpager, 0, 0, null);
						}
						
					}

					@Override
					public void onFail() {
					}
				});
			}
			
			
			break;
		case R.id.rl_heart_detail_chiphead:
			ActivityLauncher.openProfileGift(this, id, 1);
			break;
		case R.id.iv_heart_detail_h_pic4:
			// The returned progress is kept so that the back key can cancel an unfinished
			// download.
			if (StringUtils.isNotEmpty(tempHeart.video)) {
				download = new VideoDownloader(this, Const.FileType.Video);
				progress = download.download(tempHeart.video, 3);
			}
			break;
		case R.id.iv_heart_detail_h_pic1:
			// Each thumbnail opens the pager on the full photo array at its own index (0, 1 or 2).
			ActivityLauncher.openViewPager(this, array, 0);	
			break;
		case R.id.iv_heart_detail_h_pic2:
			ActivityLauncher.openViewPager(this, array, 1);	
			break;
		case R.id.iv_heart_detail_d_pic3:
			ActivityLauncher.openViewPager(this, array, 2);	
			break;
		
		
		case R.id.ll_pop_collection:
			collection(id);
			break;
		case R.id.ll_capture:
			report(id,2);
			break;
		case R.id.ll_popu_share:
			// Sharing needs share data on the loaded post; the menu popup is closed in every case.
			if (tempHeart.getShare()!=null) {
				if (PersonCache.isLoggedIn(this)) {
					 shareBoard = new SharePopupWindow(this, tempHeart.getShare(),3);
					 shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}else {
					ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
						
						@Override
						public void success() {
							 shareBoard = new SharePopupWindow(HeartDetailActivity.this, tempHeart.getShare(),3);
							 shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
						}
						
						@Override
						public void onFail() {
		
						}
					});
				}
			}else {
				UiHelper.showToast(HeartDetailActivity.this, "分享内容为空");
			}
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.ll_popu_delete:
			if (popupWindow!=null) {
				popupWindow.dismiss();
			}
			// Deletion runs only after the confirm dialog's positive button.
			UiHelper.showConfirmWithCancel("温馨提示", "确定删除此条帖子吗?", HeartDetailActivity.this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							delete(id);
						}
					});
			break;
		default:
			break;
		}
	}
	/**
	 * The back key is consumed once to cancel an unfinished video download; setting progress to
	 * 100 lets the next back press close the screen.
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		Logger.info("------progress------->"+progress);
	    if ( keyCode == KeyEvent.KEYCODE_BACK )
	    {
	        // 返回键取消未完成的视频下载
	        if (progress >= 0 && progress < 100 && download!=null && download.state == 0) {
	        	download.cancel();
	        	download = null;
	        	progress = 100;
				return true;
			}else {
				return super.onKeyDown(keyCode, event);
			}
	    }
	    return super.onKeyDown( keyCode, event );
	}
	
	/**
	 * The delete entry is shown to the author of a type-1 post or to any user whose admin flag is
	 * 1; it dereferences tempHeart, so it needs the loaded post.
	 */
	private void deleteHeart(View contentView){
		if ((PersonCache.getUserId()==uid&&tempHeart.type==1)||(PersonCache.getAdminFlag()==1)) {
			LinearLayout ll_pop_delete = (LinearLayout) contentView.findViewById(R.id.ll_popu_delete);
			ll_pop_delete.setVisibility(View.VISIBLE);
			ll_pop_delete.setOnClickListener(this);
		}
	}
	
	/**
	 * Results are forwarded to the share board's SSO handler only after a share board has been
	 * created.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareBoard!=null) {
			/**使用SSO授权必须添加如下代码 */
			UMSsoHandler ssoHandler = shareBoard.umSocialService.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Reports the post with the given type (the menu passes 2) and closes the menu on either
	 * outcome.
	 */
	private void report(int id,int type){
		HttpTask httpTask = new HttpTask(this, AppConfig.COMPLAIN_URL);
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("type", type);
		httpTask.execute(params, false, new HttpCallback() {
			
			@Override
			public void success(String response) {
				UiHelper.showToast(HeartDetailActivity.this, "举报成功");
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
			}
			
			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(HeartDetailActivity.this, error.getErrorMessage());
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Adds the post to the user's collection and closes the menu on either outcome.
	 */
	private void collection(int id){
		HttpTask httpTask = new HttpTask(this, AppConfig.COLLECT_URL);
		RequestParams params = new RequestParams();
		params.put("id", id);
		httpTask.execute(params, false, new HttpCallback() {
			
			@Override
			public void success(String response) {
				UiHelper.showToast(HeartDetailActivity.this, "收藏成功");
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
				
			}
			
			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(HeartDetailActivity.this, error.getErrorMessage());
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Deletes the post, then posts "deleteHeart" so that other subscribers can react, and closes
	 * this screen; on failure the screen stays open.
	 */
	private void delete(int id){
		HttpTask httpTask = new HttpTask(this, AppConfig.ADMIN_DEL_INFORMATION_URL);
		RequestParams params = new RequestParams();
		params.put("id", id);
		httpTask.execute(params, false, new HttpCallback() {
			
			@Override
			public void success(String response) {
				UiHelper.showToast(HeartDetailActivity.this, "删除成功");
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
				EventBus.getDefault().post("deleteHeart");
				finish();
			}
			
			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(HeartDetailActivity.this, error.getErrorMessage());
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Withdraws the crowdfunded amount; on success the cached charm is updated only when the
	 * returned value is positive, status takes the server value, and the button is disabled.
	 */
	private void drawing(int id) {
		HttpTask httpTask = new HttpTask(this, AppConfig.INFORMATION_DRAWING_URL);
		RequestParams params = new RequestParams();
		params.put("id", id);
		httpTask.execute(params, false, new HttpCallback() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject object = new JSONObject(response);
					int charm = object.getInt("charm");
					if (charm>0) {
						PersonCache.setUserCharm(charm);
					}
					status = object.getInt("status");
					tv_heart_detail_supprot.setText("成功");
					tv_heart_detail_supprot.setOnClickListener(null);
					tv_heart_detail_supprot.setTextColor(AppConfig.getColor(HeartDetailActivity.this, R.color.common_gray));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UiHelper.showToast(HeartDetailActivity.this, "提款成功");
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
			}
			
			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(HeartDetailActivity.this, error.getErrorMessage());
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	
	/**
	 * Receives replies posted from other screens. delete == 1 removes the reply with that id; any
	 * other non-zero id adds a reply to comment comm_id; id 0 counts as a praise on comment
	 * comm_id.
	 */
	public void onEvent(UserComment.Reply reply){
		if (reply==null) {
			return;
		}
		if (commentList == null) {
			return;
		}
		Logger.info("---reply---->"+reply.id+"---"+reply.comm_id+"--->"+reply.delete);
		if (reply.delete==1) {// 删除评论回复
			// Every comment is scanned; break leaves only the inner loop, once a matching reply
			// has been removed from that comment.
			for (UserComment comment:commentList) {
				List<UserComment.Reply> replies = comment.getReply();
				if (replies!=null&&replies.size()>0) {
					for (int i = 0; i < replies.size(); i++) {
						UserComment.Reply reply2 = replies.get(i);
						if (reply.id==reply2.id) {
							Logger.info("----delete----->"+reply2.id);
							replies.remove(reply2);
							detailAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
			return;
		}

		if (reply.id != 0) {
			for (int i = 0; i < commentList.size(); i++) {
				UserComment userComment = commentList.get(i);
				if (userComment.id == reply.comm_id) {
					List<UserComment.Reply> replies = userComment.getReply();
					// Both the comment's count and the post's count rise even when the reply is
					// not shown inline.
					userComment.reply_num++;
					tempHeart.reply_num = tempHeart.reply_num + 1;
					// Replies are shown inline only while a comment holds fewer than 2; at 2 or
					// more only the counts change and the adapter refreshes.
					if (replies!=null&&replies.size()<2) {
						replies.add(reply);
						detailAdapter.setComments(commentList);
						tv_heart_header_comment.setText("" + tempHeart.reply_num);
					}
					
					if (replies!=null&&replies.size()>=2) {
						detailAdapter.setComments(commentList);
					}
					
					// A comment without a reply list gets a new list that holds this reply.
					if (replies==null) {
						List<UserComment.Reply> list = new ArrayList<>();
						list.add(reply);
						userComment.setReply(list);
						detailAdapter.setComments(commentList);
						tv_heart_header_comment.setText("" + tempHeart.reply_num);
					}
					break;
				}
			}
		}else {
			for (UserComment comment:commentList) {
				if (comment.id==reply.comm_id) {
					// Each comment whose id matches gets its praise count raised by one and is
					// marked as praised.
					comment.praise +=1;
					comment.praiseStatus = 1;
					detailAdapter.notifyDataSetChanged();
				}
			}
		}
	}
 	
	/**
	 * Receives a new top-level comment from another screen and appends it the same way addLast
	 * does: flagged add with the next floor, and only when the last entry has end == 1.
	 */
	public void onEvent(UserComment comment) {
		Logger.info("----userComment--->"+comment);
		if (commentList == null) {
			return;
		}
		if (comment==null) {
			return;
		}
		// tempHeart is dereferenced here, so a comment that arrives before the details load
		// throws.
		tempHeart.reply_num = tempHeart.reply_num + 1;
		tv_heart_header_comment.setText("" + tempHeart.reply_num);
		if (commentList != null && commentList.size() > 0) {
			UserComment userComment = commentList.get(commentList.size() - 1);
			if (userComment.end == 1) {
				comment.end = 1;
				comment.floor = commentList.size()+1;
				comment.add = true;
				commentList.add(comment);
				detailAdapter.setComments(commentList);
			}
		}else {
			comment.end = 1;
			commentList.add(comment);
			detailAdapter.setComments(commentList);
		}
		
	}
	
	/**
	 * Closes the dialogs and popups, stops the countdown, destroys the web view and clears the
	 * shared gift selection so that the next screen starts without one.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (dialogs!=null) {
			dialogs.dismiss();
		}
		if (popupWindow!=null) {
			popupWindow.dismiss();
		}
		if (timer!=null) {
			timer.cancel();
		}
		if (webview!=null) {
			webview.destroy();
		}
		GiftPager.getInstance().clearSelectedGift();
		EventBus.getDefault().unregister(this);
		UiHelper.cancelToast();
	}

	@Override
	public void onlayoutClick(int id, UserComment mainIndex) {
		// Only the reply area has a case, and it shows a toast.
		switch (id) {
		case R.id.rl_reply:
			UiHelper.showToast(this, "--->");
			break;

		default:
			break;
		}
		
	}
	
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Countdown timer; timeFun replaces it, and handlerReward, allChips, onDestroy and the tick
	 * itself cancel it.
	 */
	private Timer timer;
	
	/**
	 * Every second after a one-second delay, the remaining time is recomputed from the end time.
	 * The Timer thread hands the update to the UI thread because views may only change there. The
	 * timer cancels itself once the text becomes "已经结束".
	 */
	private void timeFun(final String time,final int type){
		 timer = new Timer();  
		 timer.schedule(new TimerTask() { 
		  @Override 
		  public void run() { 
			  runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					String timeText = StringUtils.getLeftTime(time, type);
					tv_heart_detail_left_time.setText(timeText);
					if (timeText.equals("已经结束")) {
						if (timer!=null) {
							timer.cancel();
						}
					}
				}
			});
		  }
		  
		 }, 1000, 1000);
	}
}
