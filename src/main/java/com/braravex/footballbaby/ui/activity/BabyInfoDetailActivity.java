/*
 * Shows one user's profile page for the uid in the launch bundle. One profile request fills the
 * header, and a four-page ViewPager of fragments is driven by a TabsViews indicator. Header
 * actions (follow, gift, rename, edit profile, post comment) first check PersonCache.isLogin; when
 * logged out, a login callback re-checks ownership and then repeats the action. HttpTask callbacks
 * update this activity's views and also write public fields of the profile, photos and interact
 * fragments, so those fragments must have built their views and lists first. Picked or captured
 * images come back through onActivityResult, which routes each request code to cropping, a head
 * upload or a photo upload.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.sticky.StickyNavLayout;
import com.braravex.footballbaby.ui.adapter.sticky.TabFragment;
import com.braravex.footballbaby.ui.bean.FreeGift;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.ui.bean.Push;
import com.braravex.footballbaby.ui.bean.User;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.bean.UserPhoto;
import com.braravex.footballbaby.ui.fragment.BabyInfoConsultFragment;
import com.braravex.footballbaby.ui.fragment.BabyInfoInteractFragment;
import com.braravex.footballbaby.ui.fragment.BabyInfoProfileFragment;
import com.braravex.footballbaby.ui.fragment.BabyPhotosFragment;
import com.braravex.footballbaby.ui.widget.AddTextListener;
import com.braravex.footballbaby.ui.widget.dialog.GiftDialog;
import com.braravex.footballbaby.ui.widget.view.TabsViews;
import com.braravex.footballbaby.utils.FastBlur;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.FileUtils;
import com.braravex.footballbaby.utils.GiftPager;
import com.braravex.footballbaby.utils.ImageUtils;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyInfoDetailActivity extends BaseActivity{

	private BabyInfoProfileFragment babyInfoProfileFragment;
	private BabyPhotosFragment babyInfoPhotosFragment;
	private BabyInfoInteractFragment babyInfoInteractFragment;
	private BabyInfoConsultFragment babyInfoConsultFragment;
	/**
	 * tv_heart_detail_com_count is an ImageView that opens the image selector. AddTextListener
	 * toggles it against the send button.
	 */
	private ImageView iv_baby_info_circle,tv_heart_detail_com_count,iv_baby_info_take_photo,tempImage,iv_baby_info_attention,iv_baby_info_gift,iv_baby_info_uName;
	private View  baby_info_header;
	private LinearLayout ll_stick_header,ll_baby_info_place,ll_baby_info_person;
	private TextView tv_baby_info_age,tv_baby_info_location,tv_baby_info_time,tv_baby_info_charm,tv_baby_info_riches,tv_baby_info_close,update_info,app_title;
	private EditText et_baby_info_name,et_baby_interact_comment;
	private RelativeLayout rl_baby_info_fuzzy,rl_baby_info_detail_send;
	private Button bt_baby_interact_send;
	private TabsViews mIndicator;
	private StickyNavLayout sl_baby_info_detail;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * The length of mTitles sets the pager's page count through getCount. The indicator's labels
	 * come separately from titles(), so both lists must keep the same order and length.
	 */
	private String[] mTitles = new String[] { "资料", "资讯", "福利", "互动"};
	/**
	 * Filled in initDatas, where each index equals its pager position.
	 */
	private Fragment[] mFragments = new Fragment[mTitles.length];
	/**
	 * The profile being shown. It is compared with PersonCache.getUid() to decide whether the
	 * viewer owns the page.
	 */
	private int uid = 0;
	/**
	 * True while the viewer follows this user. It picks the follow or cancel URL in attention and
	 * is flipped only after a successful request.
	 */
	private boolean friendly = false;
	/**
	 * Stays null until getProfile succeeds. sendGift is passed this value, and attention's success
	 * handler reads head and nickname from it.
	 */
	private User userIndex = null;
	private String username;
	private String imageUrl;
	/**
	 * True while the name field is open for typing. The next tap on the sticky header closes it
	 * and may save the name.
	 */
	private boolean flag = false;
	private boolean edit_or_confirm = false;//true:编辑状态   false:非编辑状态
	/**
	 * Holds the last bitmap decoded for a photo upload under request codes 4 or 5. It is static,
	 * so it outlives this activity instance.
	 */
	private static Bitmap cropBitmap = null;
	/**
	 * The most recently created gift dialog. sendGift's callbacks and onDestroy dismiss it.
	 */
	private GiftDialog dialogs = null;
	@Override
	protected void onInitParams(Bundle bundle) {
		// A bundle without "uid" gives getInt's default of 0.
		this.uid = bundle.getInt("uid");
		this.username = bundle.getString("username");
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.baby_info_detail;
	}
	
	@Override
	public void initView() {
		// initViews has to run before initDatas and initEvents, because both use mIndicator and
		// mViewPager. The listeners they register only touch update_info and
		// rl_baby_info_detail_send later, when a tab or page changes.
		super.initView();
		
		initViews();
		
		initDatas();

		initEvents();

		tempImage = (ImageView) this.findViewById(R.id.left_bottom);
		rl_baby_info_fuzzy = (RelativeLayout) this.findViewById(R.id.rl_baby_info_fuzzy);
		ll_stick_header = (LinearLayout) this.findViewById(R.id.id_stickynavlayout_topview);
		ll_stick_header.setOnClickListener(this);
		iv_baby_info_attention = (ImageView) this.findViewById(R.id.iv_baby_info_attention);
		iv_baby_info_attention.setOnClickListener(this);
		iv_baby_info_gift = (ImageView) this.findViewById(R.id.iv_baby_info_gift);
		iv_baby_info_gift.setOnClickListener(this);
		iv_baby_info_circle = (ImageView) this.findViewById(R.id.iv_baby_info_circle);
		iv_baby_info_circle.setOnClickListener(this);
		tv_baby_info_age = (TextView) this.findViewById(R.id.tv_baby_info_age);
		tv_heart_detail_com_count = (ImageView) this.findViewById(R.id.tv_heart_detail_com_count);
		tv_heart_detail_com_count.setOnClickListener(this);
		tv_baby_info_location = (TextView) this.findViewById(R.id.tv_baby_info_location);
		tv_baby_info_time = (TextView) this.findViewById(R.id.tv_baby_info_time);
		tv_baby_info_charm = (TextView) this.findViewById(R.id.tv_baby_info_charm);
		tv_baby_info_riches = (TextView) this.findViewById(R.id.tv_baby_info_riches);
		tv_baby_info_close = (TextView) this.findViewById(R.id.tv_baby_info_close);
		iv_baby_info_take_photo = (ImageView) this.findViewById(R.id.iv_baby_info_take_photo);
		et_baby_info_name = (EditText) this.findViewById(R.id.et_baby_info_name);
		et_baby_info_name.setOnClickListener(this);
		rl_baby_info_detail_send = (RelativeLayout) this.findViewById(R.id.rl_baby_info_detail_send);
		bt_baby_interact_send = (Button) this.findViewById(R.id.bt_baby_interact_send);
		bt_baby_interact_send.setOnClickListener(this);
		et_baby_interact_comment = (EditText) this.findViewById(R.id.et_baby_interact_comment);
		ll_baby_info_person = (LinearLayout) this.findViewById(R.id.ll_baby_info_person);
		ll_baby_info_place = (LinearLayout) this.findViewById(R.id.ll_baby_info_place);
		sl_baby_info_detail = (StickyNavLayout) this.findViewById(R.id.sl_baby_info_detail);
		// Any touch on the sticky layout hides the keyboard. Returning false leaves the touch to
		// the layout's own scrolling.
		sl_baby_info_detail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInput();
				return false;
			}
		});
		baby_info_header = this.findViewById(R.id.baby_info_header);
		update_info = (TextView) findViewById(R.id.tv_base_right);
		app_title = (TextView) this.findViewById(R.id.app_title);
		// The title comes from the bundle's username, not from the profile response.
		app_title.setText(username);
		iv_baby_info_uName = (ImageView) this.findViewById(R.id.iv_baby_info_uName);
		update_info.setText("编辑");
		update_info.setOnClickListener(this);
		iv_baby_info_uName.setOnClickListener(this);
		// Viewing your own profile hides follow, gift and person views and shows the edit
		// buttons. The place row is made INVISIBLE so it keeps its space.
		if(uid == PersonCache.getUid()){
			isOwn();
		}else{
			update_info.setVisibility(View.GONE);
			ll_baby_info_person.setVisibility(View.VISIBLE);
			iv_baby_info_attention.setVisibility(View.VISIBLE);
			iv_baby_info_gift.setVisibility(View.VISIBLE);
			ll_baby_info_place.setVisibility(View.VISIBLE);
		}
		// The listener switches between the send button and the image button as text is typed.
		// sendComment's success restores the image button after clearing the text.
		et_baby_interact_comment.addTextChangedListener(new AddTextListener(et_baby_interact_comment,bt_baby_interact_send,tv_heart_detail_com_count));
	}
	
	/**
	 * Also called from every login callback, because the user who logs in may turn out to own this
	 * profile.
	 */
	private void isOwn(){
		ll_baby_info_person.setVisibility(View.GONE);
		iv_baby_info_attention.setVisibility(View.GONE);
		iv_baby_info_gift.setVisibility(View.GONE);
		ll_baby_info_place.setVisibility(View.INVISIBLE);
		update_info.setVisibility(View.VISIBLE);
		iv_baby_info_uName.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void initData() {
		super.initData();
		// Uses the uid read in onInitParams.
		getProfile(uid);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Acts only while the name is being edited. It locks the field and closes the keyboard. It
		// sends updateName only when the text differs from the cached nickname, so an unchanged
		// name makes no request.
		case R.id.id_stickynavlayout_topview:
				//关闭软键盘
				if(flag){
					this.et_baby_info_name.setFocusable(false);
					closeInput();
					flag = false;
					if(!PersonCache.getNickname().equals(et_baby_info_name.getText().toString())){
					updateName(uid);
				}
				}
			break;
		// When edit_or_confirm is true, this tap confirms: it saves through updateInfo, puts the
		// fragment in confirm mode and reloads labels with null params and true. Otherwise it
		// enters edit mode and passes the fragment's params with false.
		case R.id.tv_base_right:
			//编辑可用
			if(PersonCache.isLogin(this)){
				if(edit_or_confirm){
					updateInfo();
					edit_or_confirm = false;
					babyInfoProfileFragment.onEditEvent("confirm");
					// Labels are rebuilt from the tags JSON held in PersonCache.
					List<String> lable = UiHelper.toLabelList(JsonParser.parseArray(PersonCache.getTags()),false);
					babyInfoProfileFragment.lableAdapter.updateLabels(lable,null,true);
				}else{
					edit_or_confirm = true;
					babyInfoProfileFragment.onEditEvent("edit");
					List<String> lable = UiHelper.toLabelList(JsonParser.parseArray(PersonCache.getTags()),false);
					babyInfoProfileFragment.lableAdapter.updateLabels(lable,babyInfoProfileFragment.params,false);
				}
			}else{
				// After login the callback repeats the same toggle. onFail is empty, so a
				// cancelled login drops the tap.
				ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
					@Override
					public void success() {
						if(uid == PersonCache.getUid()){
							isOwn();
						}
						if(edit_or_confirm){
							updateInfo();
							edit_or_confirm = false;
							babyInfoProfileFragment.onEditEvent("confirm");
							List<String> lable = UiHelper.toLabelList(JsonParser.parseArray(PersonCache.getTags()),false);
							babyInfoProfileFragment.lableAdapter.updateLabels(lable,null,true);
						}else{
							edit_or_confirm = true;
							babyInfoProfileFragment.onEditEvent("edit");
							List<String> lable = UiHelper.toLabelList(JsonParser.parseArray(PersonCache.getTags()),false);
							babyInfoProfileFragment.lableAdapter.updateLabels(lable,babyInfoProfileFragment.params,false);
						}
					}
					@Override
					public void onFail() {
						
					}
				});
			}
			break;
		case R.id.tv_heart_detail_com_count:
			//互动模块
			ActivityLauncher.openImageSelector(this, new ArrayList<String>(), 1, uid);
			break;
		case R.id.iv_baby_info_attention:
			//关注可用
			if(PersonCache.isLogin(this)){
				if(UiHelper.isClickable()){
					attention(friendly,uid);
				}
			}else{
				ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
					@Override
					public void success() {
						if(uid == PersonCache.getUid()){
							isOwn();
						}
						if(UiHelper.isClickable()){
							attention(friendly,uid);
						}
					}
					@Override
					public void onFail() {
						
					}
				});
			}
			
			break;
		case R.id.iv_baby_info_gift:
			//赠送可用
			if(PersonCache.isLogin(this)){
				// freeGift refreshes the cached free-gift list in the background while the dialog
				// opens. The shared GiftPager selection is cleared so that an earlier choice is
				// not sent.
				freeGift();
				GiftPager.getInstance().clearSelectedGift();
				dialogs = new GiftDialog(this, new GiftDialog.DialogClickListener() {
					@Override
					public void onClick(View v) {
						// btn_login1 is the dialog's confirm button. A null gift or id 0 counts as
						// no selection. When buy > 0 the gift is paid: price 50 against a balance
						// of 30 opens recharge for 50, otherwise the gift is sent. A free gift is
						// sent only while count > 0.
						if(v.getId() == R.id.btn_login1){
							Gift gift = GiftPager.getInstance().getSelectedGift();
							//开始赠送礼物
							if(gift == null){
								UiHelper.showToast(BabyInfoDetailActivity.this, "暂未选择礼物");
							}else if(gift != null && GiftPager.getInstance().getSelectedGift().getId() != 0){
								Logger.info("-----1111111-->"+gift+"---->"+PersonCache.getPrice());
								if(gift.buy > 0){
									if(gift.getPrice() > PersonCache.getPrice()){
										//金币不足
										ActivityLauncher.openRecharge(BabyInfoDetailActivity.this,1,gift.getPrice());
									}else{
										//赠送礼物
										sendGift(userIndex,gift);
									}
								}else{
									if(gift.count <= 0){
										UiHelper.showToast(BabyInfoDetailActivity.this, "剩余不足");
									}else{
										sendGift(userIndex,gift);
									}
								}
							}else{
								UiHelper.showToast(BabyInfoDetailActivity.this, "暂未选择礼物");
							}
						}
					}
				});
				dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        		dialogs.showLayout(R.layout.baby_gift_viewpager,0,0);
			}else{
				ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
					@Override
					public void success() {
						// If the newly logged-in user owns this page, no dialog opens and a toast
						// rejects gifting oneself.
						if(uid == PersonCache.getUid()){
							isOwn();
							UiHelper.showToast(BabyInfoDetailActivity.this, "不能给自己送礼");
						}else{
							freeGift();
							// Same confirm logic as the logged-in branch above.
							dialogs = new GiftDialog(BabyInfoDetailActivity.this, new GiftDialog.DialogClickListener() {
								@Override
								public void onClick(View v) {
									if(v.getId() == R.id.btn_login1){
										Gift gift = GiftPager.getInstance().getSelectedGift();
										//开始赠送礼物
										if(gift == null){
											UiHelper.showToast(BabyInfoDetailActivity.this, "暂未选择礼物");
										}else if(gift != null && GiftPager.getInstance().getSelectedGift().getId() != 0){
											Logger.info("-----1111111-->"+gift.getId());
											if(gift.buy > 0){
												if(gift.getPrice() > PersonCache.getPrice()){
													//金币不足
													ActivityLauncher.openRecharge(BabyInfoDetailActivity.this,1,gift.getPrice());
												}else{
													//赠送礼物
													sendGift(userIndex,gift);
												}
											}else{
												if(gift.count <= 0){
													UiHelper.showToast(BabyInfoDetailActivity.this, "剩余不足");
												}else{
													sendGift(userIndex,gift);
												}
											}
										}else{
											UiHelper.showToast(BabyInfoDetailActivity.this, "暂未选择礼物");
										}
									}
								}
							});
							dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			        		dialogs.showLayout(R.layout.baby_gift_viewpager,0,0);
						}
					}
					@Override
					public void onFail() {
						
					}
				});
			}
			break;
		case R.id.iv_baby_info_uName:
			//编辑名字
			if(PersonCache.isLogin(this)){
				//聚焦
			et_baby_info_name.setFocusable(true);
			et_baby_info_name.setFocusableInTouchMode(true);
			et_baby_info_name.requestFocus();
			String nickName = et_baby_info_name.getText().toString();
			et_baby_info_name.setSelection(nickName.length());
			//开启软键盘
			UiHelper.showKeyboard(et_baby_info_name);
			flag = true;
			}else{
				ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
					@Override
					public void success() {
						if(uid == PersonCache.getUid()){
							isOwn();
						}
						//聚焦
					et_baby_info_name.setFocusable(true);
					et_baby_info_name.setFocusableInTouchMode(true);
					et_baby_info_name.requestFocus();
					String nickName = et_baby_info_name.getText().toString();
					et_baby_info_name.setSelection(nickName.length());
					//开启软键盘
					UiHelper.showKeyboard(et_baby_info_name);
					flag = true;
					}
					@Override
					public void onFail() {
						
					}
				});
			}
			break;
		case R.id.bt_baby_interact_send:
			//发送--互动的评论
			final String content = et_baby_interact_comment.getText().toString();
			if(PersonCache.isLogin(this)){
				if(StringUtils.isEmpty(content)){
					UiHelper.showToast(this, "发送内容不能为空");
				}else{
					// The 200 limit counts String.length(), which is UTF-16 units.
					if(content.length() > 200){
						UiHelper.showToast(this, "发送内容不能超过200个字");
					}else{
						sendComment();
					}
				}
			}else{
				ActivityLauncher.openLogin(this, new LoginActivity.LoginCallback() {
					@Override
					public void success() {
						if(uid == PersonCache.getUid()){
							isOwn();
						}
						if(StringUtils.isEmpty(content)){
							UiHelper.showToast(BabyInfoDetailActivity.this, "发送内容不能为空");
						}else{
							if(content.length() > 200){
								UiHelper.showToast(BabyInfoDetailActivity.this, "发送内容不能超过200个字");
							}else{
								sendComment();
							}
						}
				}
				@Override
				public void onFail() {
					
				}
			});
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hides the fuzzy layer for every result before the request code is checked.
		rl_baby_info_fuzzy.setVisibility(View.GONE);
		// 图库取材
		if (requestCode == 1 && resultCode == RESULT_OK) {
			if (data == null){
				return;
			}
			Uri uri = data.getData();
			ImageUtils imageUtils = new ImageUtils();
			imageUtils.cropImage(this, uri, 300, 300);

		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			String path = Environment.getExternalStorageDirectory() + "/headimg.jpg";
			File file = new File(path);
			Uri uri = Uri.fromFile(file);
			ImageUtils imageUtils = new ImageUtils();
			imageUtils.cropImage(this, uri, 300, 300);

		} else if (requestCode == 100 && resultCode == RESULT_OK) {

			try {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					rl_baby_info_fuzzy.setVisibility(View.GONE);
					if (data != null) {
						setPicToView(data,photo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if (requestCode == 4 && resultCode == RESULT_OK) {
				// Code 4 resolves the picked image to a file path and decodes it at full size. It
				// is uploaded as a gallery photo, not as the head.
				String path = ImageUtils.getPath(this, data.getData());
				Logger.info("-------path--------------->"+path+"----->"+data.getData());
                byte[] bufferImg = ImageUtils.readBytes(path);
                cropBitmap = BitmapFactory.decodeByteArray(bufferImg, 0,bufferImg.length);
                uploadPhoto(data,cropBitmap);
		}else if (requestCode == 5 && resultCode == RESULT_OK) {//拍照
				// Code 5 decodes the same headimg.jpg camera file and uploads it as a photo,
				// without cropping.
				String path = Environment.getExternalStorageDirectory() + "/headimg.jpg";
                byte[] bufferImg = ImageUtils.readBytes(new File(path).getAbsolutePath());
                cropBitmap = BitmapFactory.decodeByteArray(bufferImg, 0,bufferImg.length);
                uploadPhoto(data,cropBitmap);
		}
		// RESULT_OK is -1, so this matches every result that was not OK.
		if(resultCode != -1){
			rl_baby_info_fuzzy.setVisibility(View.GONE);
		}
	}
	/**
	 * Draw one bitmap on another.
	 *
	 * The two bitmaps must have the same size.
	 *
	 * @return The output bitmap.
	 */
	private Bitmap compositeImages(Bitmap bitmap1,Bitmap bitmap2) {
	    // The result takes bitmap1's size and config. bitmap2 is painted first as the background,
	    // then bitmap1 is painted over it at the origin with SRC_OVER.
	    Bitmap result = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
	    Paint paint = new Paint();
	    Canvas canvas = new Canvas(result);
	    canvas.drawBitmap(bitmap2, new Matrix(), paint);
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
	    canvas.drawBitmap(bitmap1, 0, 0, paint);
	    return result;
	}
	
	/**
	 * 获取裁剪后的圆形图片
	 */

	private Bitmap circleImage(ImageView imageView,Bitmap bitmap) {
		// The source is read from imageView's drawable, which must be a BitmapDrawable or the cast
		// throws. The square side is the drawable's width: at 200 wide, a circle of radius 100 at
		// (100,100) is drawn, and SRC_IN keeps only the image pixels inside it.
		BitmapDrawable draw = (BitmapDrawable) imageView.getDrawable();
		Bitmap b = draw.getBitmap();
		int side = b.getWidth();
		Bitmap circleBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);				// 创建画布
		Paint paint = new Paint();
		Canvas canvas = new Canvas(circleBitmap);
		int center = side / 2;
		int radius = side / 2;
		canvas.drawCircle(center, center, radius, paint);						// 先画个圆
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));	// 选取两个图层相交部分
		canvas.drawBitmap(b, 0, 0, paint);
		return circleBitmap;
	}

	private void applyBlur(final ImageView imageView,final TextView textView) {
		// A one-shot pre-draw hook that removes itself, then builds the view's drawing cache.
		// Returning true lets that frame draw.
		imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				imageView.getViewTreeObserver().removeOnPreDrawListener(this);
				imageView.buildDrawingCache();
				imageView.getDrawingCache();
				return true;
			}
		});
	}

	/**
	 * scaleFactor 1 makes the overlay exactly the view's measured size, and that size must be
	 * non-zero for createBitmap. The translate shifts bkg so the area under the view lands at the
	 * origin: a view at left 40, top 100 draws bkg at (-40,-100). The result is blurred with
	 * radius 20, shown at bkg's size and saved through FileUtils.
	 */
	private void blur(Bitmap bkg, ImageView view) {
		long startMs = System.currentTimeMillis();
		float radius = 20;
		float scaleFactor = 1;
		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
		        (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		RelativeLayout.LayoutParams pawLayoutParams  = new RelativeLayout.LayoutParams(bkg.getWidth(), bkg.getHeight());
		view.setLayoutParams(pawLayoutParams);
		view.setImageBitmap(overlay);
		FileUtils.saveBitmap(this, overlay);
		 
	}

	/**
	 * Same crop-and-blur as blur. The result becomes the background of any View, and nothing is
	 * saved to a file.
	 */
	private void blur1(Bitmap bkg, View view) {
		long startMs = System.currentTimeMillis();
		float radius = 20;
		float scaleFactor = 1;
		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
		        (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);

		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		RelativeLayout.LayoutParams pawLayoutParams  = new RelativeLayout.LayoutParams(bkg.getWidth(), bkg.getHeight());
		view.setLayoutParams(pawLayoutParams);
		Drawable background = new BitmapDrawable(getResources(),overlay);
		view.setBackgroundDrawable(background);
	}

	private void initEvents() {
		// Mirrors the tab-click logic in initDatas, so the two must change together. Every page
		// change leaves edit mode. The edit button appears only on page 0 and only on the viewer's
		// own profile. The comment bar appears only on page 3.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						mIndicator.setActionTab(0);
						if(uid == PersonCache.getUid()){
							update_info.setVisibility(View.VISIBLE);
						}
						edit_or_confirm = false;
						rl_baby_info_detail_send.setVisibility(View.GONE);
						break;
					case 1:
						mIndicator.setActionTab(1);
						update_info.setVisibility(View.GONE);
						edit_or_confirm = false;
						rl_baby_info_detail_send.setVisibility(View.GONE);
						break;
					case 2:
						mIndicator.setActionTab(2);
						update_info.setVisibility(View.GONE);
						edit_or_confirm = false;
						rl_baby_info_detail_send.setVisibility(View.GONE);
						break;
					case 3:
						mIndicator.setActionTab(3);
						update_info.setVisibility(View.GONE);
						edit_or_confirm = false;
						rl_baby_info_detail_send.setVisibility(View.VISIBLE);
						break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initDatas() {
		// Tab clicks move the pager and apply the same visibility rules as onPageSelected.
		mIndicator.setTabsOnClickLinstener(new TabsViews.OnTabClickListener() {
			@Override
			public void onClick(int position) {
				if(position == 1){
					mViewPager.setCurrentItem(1);
					update_info.setVisibility(View.GONE);
					edit_or_confirm = false;
					rl_baby_info_detail_send.setVisibility(View.GONE);
				}else if(position == 0){
					mViewPager.setCurrentItem(0);
					if(uid == PersonCache.getUid()){
						update_info.setVisibility(View.VISIBLE);
					}
					edit_or_confirm = false;
					rl_baby_info_detail_send.setVisibility(View.GONE);
				}else if(position == 2){
					mViewPager.setCurrentItem(2);
					update_info.setVisibility(View.GONE);
					edit_or_confirm = false;
					rl_baby_info_detail_send.setVisibility(View.GONE);
				}else if(position == 3){
					mViewPager.setCurrentItem(3);
					update_info.setVisibility(View.GONE);
					edit_or_confirm = false;
					rl_baby_info_detail_send.setVisibility(View.VISIBLE);
				}
			}
		});
		// titles() must list the tabs in mTitles order.
		mIndicator.setTitles(titles(),false);
		mIndicator.setActionTab(0);

		// Page order is profile 0, consult 1, photos 2, interact 3. Typed references are kept for
		// the profile, photos and interact fragments because callbacks here write their fields.
		babyInfoProfileFragment = TabFragment.newProfileFragment(mTitles[0],uid);
		mFragments[0] = babyInfoProfileFragment;
		mFragments[1] = TabFragment.newConsultFragment(mTitles[0],uid);
		babyInfoPhotosFragment = TabFragment.newPhotosFragment(mTitles[0],uid);
		mFragments[2] = babyInfoPhotosFragment;
		babyInfoInteractFragment = TabFragment.newInteractFragment(mTitles[0],uid);
		mFragments[3] = babyInfoInteractFragment;

		// Returns the prebuilt instances from mFragments by position.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * 初始化view为赋值和监听
	 */
	private void initViews() {
		mIndicator = (TabsViews) findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
	}
	
	private void getProfile(int uid) {
		// Posts destID. On success it fills the header, stores userIndex and sets friendly, where
		// friendly > 0 (for example 1) shows the followed icon. A parse error is printed and
		// leaves the header unfilled. A failed request shows the error and closes the activity.
		HttpTask request = new HttpTask(this, AppConfig.USER_SHOW_INDEX_URL);
		RequestParams params = new RequestParams();
		params.put("destID", uid);
		request.execute(params, false, new HttpCallback() {
			
			@Override
			public void success(String response) {
				try {
					User user = (User) JsonParser.parseObject(response, User.class);
					if(user!=null){
						userIndex = user;
						tv_baby_info_age.setText(user.age+"");
						et_baby_info_name.setText(user.nickname);
						tv_baby_info_charm.setText(user.charm+"");
						if(user.friendly > 0){
							iv_baby_info_attention.setImageResource(R.mipmap.baby_info_attention);
							friendly = true;
						}else{
							iv_baby_info_attention.setImageResource(R.mipmap.baby_info_attention_unfocus);
							friendly = false;
						}
						tv_baby_info_close.setText(user.intimacy+"");
						tv_baby_info_location.setText(user.position);
						tv_baby_info_riches.setText(user.riches+"");
						tv_baby_info_time.setText(StringUtils.formatTime(user.loginTime));
						ImageLoader.getInstance().displayImage(user.head, iv_baby_info_circle, options);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(BabyInfoDetailActivity.this, error.getErrorMessage());
				finish();
			}
		});
	}
	
	private void updateName(int uid) {
		HttpTask request = new HttpTask(this, AppConfig.UPDATE_NICKNAME_URL);
		RequestParams params = new RequestParams();
		// The nickname is read from the field when the request is built and read again on success.
		// Text typed in between is what gets cached, and "nickname" is posted on EventBus.
		params.put("nickname", this.et_baby_info_name.getText().toString());
		request.execute(params, false, new HttpCallback() {
			
			@Override
			public void success(String response) {
				try {
					UiHelper.showToast(BabyInfoDetailActivity.this, "昵称修改成功");
					PersonCache.setNickname(BabyInfoDetailActivity.this.et_baby_info_name.getText().toString());
					EventBus.getDefault().post("nickname");
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(BabyInfoDetailActivity.this, error.getErrorMessage());
			}
		});
	}
	
	/**
	 * Caches the free-gift list as JSON in PersonCache, or null when it is empty. Failures are
	 * silent.
	 */
	private void freeGift() {
		HttpTask request = new HttpTask(this, AppConfig.USER_ITEM_URL);
		RequestParams params = new RequestParams();
		request.execute(params, false, new HttpCallback() {
			
			@Override
			public void success(String response) {
				try {
					List<FreeGift> list = JsonParser.parseList(response, FreeGift.class);
					if(list!=null && list.size() > 0){
						PersonCache.setFreeGifts(JsonParser.toJson(list));
					}else{
						PersonCache.setFreeGifts(null);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
			}
		});
	}

	/**
	 * destID is always this page's uid. Loading is shown until either callback runs, and both
	 * callbacks dismiss the gift dialog.
	 */
	private void sendGift(final User user, final Gift gift) {
		HttpTask request = new HttpTask(this, AppConfig.ITEM_SEND_URL);
		RequestParams params = new RequestParams();
		params.put("destID", this.uid);
		params.put("itemID", gift.getId());
		UiHelper.showLoading(this);
		request.execute(params, false, new HttpCallback() {
			@Override
			public void success(String response) {
				UiHelper.dismissLoading(BabyInfoDetailActivity.this);
				try {
					dialogs.dismiss();
					JSONObject json = new JSONObject(response);
					// Inside this handler, the local int friendly is the intimacy value from the
					// response and hides the boolean field.
					int charm = json.getInt("charm");
					tv_baby_info_charm.setText(charm+"");
					int friendly = json.getInt("friendly");
					// userInfo is optional. When present, the buyer's price and riches are cached
					// and "price" is posted.
					if(!json.isNull("userInfo")){
						JSONObject obj = json.getJSONObject("userInfo");
						int price = obj.getInt("price");
						int riches = obj.getInt("riches");
						Logger.info("----price--->"+price);
						PersonCache.setPrice(price);
						PersonCache.setRiches(riches);
					}
					tv_baby_info_close.setText(friendly+"");
					EventBus.getDefault().post("price");
					// The gift count always rises by one. The grid takes the gift only while it
					// shows fewer than 4: at 3 the gift is added, making 4; at 4 only the count
					// text changes.
					if(babyInfoProfileFragment.profileGifts != null){
						Logger.info("----gift size------>"+babyInfoProfileFragment.profileGifts.size());
						if(babyInfoProfileFragment.user != null){
							babyInfoProfileFragment.user.giftNum = babyInfoProfileFragment.user.giftNum+1;
							babyInfoProfileFragment.tv_baby_i_pro_gifts.setText("礼物"+"("+babyInfoProfileFragment.user.giftNum+")");
						}
						if(babyInfoProfileFragment.profileGifts.size() < 4){
							babyInfoProfileFragment.profileGifts.add(gift);
							babyInfoProfileFragment.ll_baby_i_pro_nogift.setVisibility(View.GONE);
							babyInfoProfileFragment.gv_baby_i_pro_gift.setVisibility(View.VISIBLE);
							babyInfoProfileFragment.profileGiftAdapter.setGifts(babyInfoProfileFragment.profileGifts);
						}
					}
					UiHelper.showToast(BabyInfoDetailActivity.this, "赠送礼物成功");
					HashMap<String,String> maps = new HashMap<String,String>();
					maps.put("giftName", gift.name);
					maps.put("giftCharm", gift.charm+"");
					UiHelper.onEvent(BabyInfoDetailActivity.this, AppConfig.ITEM_SEND_EVENT, maps);
					// For a free gift, one is taken off the shared Gift object's count so the
					// dialog's later checks see it.
					if(gift.buy <= 0){
						gift.count = gift.count -1;
					}
					// If the new intimacy beats the hot entry's number, for example 12 against 10,
					// the hot slot shows the viewer's head and name unless the viewer already
					// holds it. hotNum must parse as an int. Any exception skips the rest of this
					// block, including clearing the selection.
					if(babyInfoProfileFragment.hot != null){
					int hot_friendly = Integer.parseInt(babyInfoProfileFragment.hot.hotNum);
						if(friendly > hot_friendly){
							Logger.info("------fr--->"+friendly);
							if(babyInfoProfileFragment.hot.uid != PersonCache.getUid()){
								//fetch avatar
								ImageLoader.getInstance().displayImage(PersonCache.getHead(), babyInfoProfileFragment.iv_baby_i_profile_hot_head, options);
								babyInfoProfileFragment.tv_baby_i_profile_hot_name.setText(PersonCache.getNickname());
							}
							babyInfoProfileFragment.tv_baby_i_profile_hot_close.setText("亲密度:"+friendly);
						}
					}
					GiftPager.getInstance().clearSelectedGift();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.dismissLoading(BabyInfoDetailActivity.this);
				dialogs.dismiss();
				UiHelper.showToast(BabyInfoDetailActivity.this, error.getErrorMessage());
			}
		});
	}

	/**
	 * The flag parameter hides the field of the same name and picks the cancel URL when already
	 * following. On success it swaps the icon and sends a push built from userIndex, so the
	 * profile must have loaded first. It then posts "friend_attention" and flips friendly.
	 */
	private void attention(final boolean flag,final int uid) {
		String url = AppConfig.FOLLOW_URL;
		if(flag){//已关注
			url = AppConfig.FOLLOW_CANCEL_URL;
		}
		HttpTask request = new HttpTask(this, url);
		final RequestParams params = new RequestParams();
		params.put("destID", uid);
		request.execute(params, false, new HttpCallback() {
			@Override
			public void success(String response) {
				try {
					if(flag){
						iv_baby_info_attention.setImageResource(R.mipmap.baby_info_attention_unfocus);
					   	UiHelper.showToast(BabyInfoDetailActivity.this, "取消关注成功");
						Push.Data d = new Push.Data();
						d.uid = uid;
						d.head = userIndex.head;
						d.nickname = userIndex.nickname;
						UiHelper.sendPush("attention", PersonCache.getPushId(), d,false);
						EventBus.getDefault().post("friend_attention");
						friendly = false;
					}else{
						iv_baby_info_attention.setImageResource(R.mipmap.baby_info_attention);
						Push.Data d = new Push.Data();
						d.uid = uid;
						d.head = userIndex.head;
						d.nickname = userIndex.nickname;
						UiHelper.sendPush("attention", PersonCache.getPushId(), d,true);
						UiHelper.showToast(BabyInfoDetailActivity.this, "关注成功");
						EventBus.getDefault().post("friend_attention");
						friendly = true;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(BabyInfoDetailActivity.this, error.getErrorMessage());
			}
		});
	}

	private void setPicToView(Intent picdata,Bitmap bitmap) {
		// The bitmap is sent as URL-encoded Base64 in "file". On success it is shown right away,
		// and the returned URL becomes the cached head, announced as "head".
		String icon = ImageUtils.bitmapToBase64(bitmap);
		//上传头像，并返回url
		HttpTask request = new HttpTask(this, AppConfig.UPDATE_HEAD_URL);
		RequestParams params = new RequestParams();
		params.put("file", URLEncoder.encode(icon));
		UiHelper.showLoading(this);
		request.execute(params, new HttpCallback() {
			
			@Override
			public void success(String response) {
				UiHelper.dismissLoading(BabyInfoDetailActivity.this);
				try {
					iv_baby_info_circle.setImageBitmap(bitmap);
					JSONObject json = new JSONObject(response);
					if(!json.isNull("file")){
						imageUrl = json.getString("file");
						PersonCache.setHead(imageUrl);
						EventBus.getDefault().post("head");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.dismissLoading(BabyInfoDetailActivity.this);
				UiHelper.showToast(BabyInfoDetailActivity.this, error.getErrorMessage());
			}
		});
	}
	
	private void uploadPhoto(Intent picdata,Bitmap bitmap) {
		// Uses the same Base64 upload. If the response has no "file", imageUrl keeps its earlier
		// value. The new photo goes in at index 1, so the list must already hold at least one
		// item, and index 0 stays first.
		String icon = ImageUtils.bitmapToBase64(bitmap);
		//上传照片，并返回url
		HttpTask request = new HttpTask(this, AppConfig.UPLOAD_PHOTO_URL);
		RequestParams params = new RequestParams();
		params.put("file", URLEncoder.encode(icon));
		UiHelper.showLoading(this);
		request.execute(params, new HttpCallback() {
			@Override
			public void success(String response) {
				UiHelper.dismissLoading(BabyInfoDetailActivity.this);
				try {
					JSONObject json = new JSONObject(response);
					if(!json.isNull("file")){
						imageUrl = json.getString("file");
					}
					UserPhoto photo = new UserPhoto();
					photo.photo = imageUrl;
					Logger.info("------photo--->"+babyInfoPhotosFragment.photos);
					if(babyInfoPhotosFragment.photos != null){
						babyInfoPhotosFragment.photos.add(1,photo);
						babyInfoPhotosFragment.photosAdapter.setPhotos(babyInfoPhotosFragment.photos);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.dismissLoading(BabyInfoDetailActivity.this);
				UiHelper.showToast(BabyInfoDetailActivity.this, error.getErrorMessage());
			}
		});
	}
	
	/**
	 * All values are read from the profile fragment's text views. The unit suffixes are stripped,
	 * so "170cm" is sent as 170 and "50kg" as 50.
	 */
	public void updateInfo() {
		HttpTask request = new HttpTask(this, AppConfig.UPDATE_USER_INFO_URL);
		RequestParams params = new RequestParams();
		
		params.put("birthday", babyInfoProfileFragment.tv_baby_i_profile_birthday.getText().toString());
		//得到选中标签的id
		String tags = UiHelper.joinTags(babyInfoProfileFragment.lableAdapter.getSelectedLabels());
		Logger.info("------->"+babyInfoProfileFragment.lableAdapter.getSelectedLabels().size()+"----->"+tags);
		params.put("tag", tags);
		//得到三围
		params.put("threeSizes", babyInfoProfileFragment.tv_baby_i_pro_threesize.getText().toString());
		//身高cm 体重kg
		final String height = babyInfoProfileFragment.tv_baby_i_pro_height.getText().toString();
		final String weight = babyInfoProfileFragment.tv_baby_i_pro_weight.getText().toString();
		String h = height.replace("cm", "");
		String w = weight.replace("kg", "");
		params.put("height", h);
		params.put("weight", w);
		final String gender = babyInfoProfileFragment.tv_baby_i_profile_gender.getText().toString();
		// Gender text 男 maps to 1 and 女 to 2; anything else is sent as 0.
		int sex = 0;
		if(gender.equals("男")){
			sex = 1;
		}else if(gender.equals("女")){
			sex = 2;
		}
		params.put("gender", sex);
		request.execute(params,new HttpCallback(){

			@Override
			public void success(String response) {
				// A returned age updates the header. The success toast shows even when parsing
				// fails.
				if(response != null){
					try {
						JSONObject json = new JSONObject(response);
						if(!json.isNull("age")){
							int age = json.getInt("age");
							tv_baby_info_age.setText(age+"");
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				UiHelper.showToast(BabyInfoDetailActivity.this, "修改成功");
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(BabyInfoDetailActivity.this, error.getErrorMessage());
			}});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// GiftPager is shared, so the selection is cleared when the screen goes away.
		GiftPager.getInstance().clearSelectedGift();
		if(dialogs != null){
			dialogs.dismiss();
		}
	}
	
	private void sendComment() {
		// The local row reads the field again at success time, and its id stays 0 if the response
		// has none. The comment goes in before the first item whose hot ≤ 0, so hot comments stay
		// on top: hot values [3,0,0] place it at index 1. If every item is hot, no row is added.
		HttpTask request = new HttpTask(this, AppConfig.USER_COMMENT_URL);
		RequestParams params = new RequestParams();
		params.put("destID", uid);
		params.put("content", et_baby_interact_comment.getText().toString());
		UiHelper.showLoading(this);
		request.execute(params, false, new HttpCallback() {
			@Override
			public void success(String response) {
				UiHelper.dismissLoading(BabyInfoDetailActivity.this);
				UiHelper.showToast(BabyInfoDetailActivity.this, "评论成功");
				UiHelper.onEvent(BabyInfoDetailActivity.this, AppConfig.USER_COMMENT_EVENT, (Map) null);
				//刷新评论内容
				int id = 0;
				try {
					JSONObject s = new JSONObject(response);
					id = s.getInt("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(babyInfoInteractFragment.interacts != null && babyInfoInteractFragment.interacts.size() > 0){
					Logger.info("-------进入------->");
					for(int i =0;i <babyInfoInteractFragment.interacts.size() ;i++){
						if(babyInfoInteractFragment.interacts.get(i).hot > 0){
						}else{
							UserComment comment = new UserComment();
							comment.id = id;
							comment.head = PersonCache.getHead();
							comment.nickname = PersonCache.getNickname();
							comment.uid = PersonCache.getUid();
							comment.create_time = StringUtils.getCurrentTime();
							comment.content = et_baby_interact_comment.getText().toString();
							Logger.info("-------进入------->"+babyInfoInteractFragment.interacts.size());
							babyInfoInteractFragment.interacts.add(i, comment);
							Logger.info("-------进入------->"+babyInfoInteractFragment.interacts.size());
							babyInfoInteractFragment.interactAdapter.setComments(babyInfoInteractFragment.interacts);
							break;
						}
					}
				}else if(babyInfoInteractFragment.interacts != null){
					// A wall page whose list was never made takes no local row.
					Logger.info("-------进入--1----->");
					UserComment comment = new UserComment();
					comment.id = id;
					comment.head = PersonCache.getHead();
					comment.nickname = PersonCache.getNickname();
					comment.uid = PersonCache.getUid();
					comment.create_time = StringUtils.getCurrentTime();
					comment.content = et_baby_interact_comment.getText().toString();
					babyInfoInteractFragment.interacts.add(comment);
					Logger.info("-------进入--1----->"+babyInfoInteractFragment.interacts.size());
					babyInfoInteractFragment.interactAdapter.setComments(babyInfoInteractFragment.interacts);
				}
				// After any branch the empty view is hidden, the box is cleared, the send button
				// gives way to the image button and the keyboard closes.
				babyInfoInteractFragment.emptyHide();
				et_baby_interact_comment.setText("");
				bt_baby_interact_send.setVisibility(View.GONE);
				tv_heart_detail_com_count.setVisibility(View.VISIBLE);
				UiHelper.hideKeyboard(BabyInfoDetailActivity.this);
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.dismissLoading(BabyInfoDetailActivity.this);
				UiHelper.showToast(BabyInfoDetailActivity.this, error.getErrorMessage());
			}
		});
	}
	
	/**
	 * Order and length must match mTitles and mFragments, since a tab's index selects the same
	 * pager page.
	 */
	private ArrayList<String> titles() {
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("资料");
		titles.add("资讯");
		titles.add("福利");
		titles.add("互动");
		return titles;
	}
	
}
