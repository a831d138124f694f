/*
 * Runs the app's start screen, which has two panels: a start panel and a login form that slide
 * over each other. Clicks and the back key set the shared `type` field and then start two
 * animations. Both animations report to this activity as listener, so onAnimationStart shows the
 * panel coming in and onAnimationEnd hides the one going out. initView wires the views and
 * configures the application's shared location client, which writes its text into the glass-tip
 * view. initData asks the server for public settings and stores them in shared preferences. Other
 * helpers do chat-SDK login, registration and background blurring.
 */
package com.braravex.footballbaby;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.braravex.footballbaby.base.AppContext;
import com.braravex.footballbaby.http.DataTaskListener;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.VolleyTask;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.activity.HomeActivity;
import com.braravex.footballbaby.ui.suarez.MainActivity;
import com.braravex.footballbaby.ui.activity.BabyInfoDetailActivity;
import com.braravex.footballbaby.ui.bean.PublicSources;
import com.braravex.footballbaby.ui.bean.domain.User;
import com.braravex.footballbaby.utils.FastBlur;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonSharePreference;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.db.UserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartActivity extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener {
	private LinearLayout ll_login, ll_login_person;
	private RelativeLayout rl_login_start, rl_login, ll_layout;
	/**
	 * Transition state read by the animation callbacks and onKeyDown: 1 after the start-trip
	 * click, 2 while moving to the login form, 3 while moving back to the start panel, 0 before
	 * any of these.
	 */
	private int type = 0;
	private ImageView iv_back, iv_default_bg;
	private TextView tv_login_forget_pwd,tv_login_man,tv_login_woman;
	private TextView tv_login_start_trip;
	private Button bt_login;
	private EditText et_login_user_name, et_login_user_pwd;
	private String currentUsername;
	private String currentPassword;
	/***********百度地图***************/
	private LocationClient mLocationClient;
	/**
	 * High-accuracy mode and the coordinate-type name below are handed to the location option in
	 * initLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private TextView tv_login_glass_tip;
    
	/***********百度地图***************/
	@Override
	protected int getLayoutId() {
		return R.layout.home_start;
	}

	@Override
	public void initView() {
		// The base class setup runs before any view lookup here.
		super.initView();
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_login.setOnClickListener(this);
		tv_login_start_trip = (TextView)findViewById(R.id.tv_login_start_trip);
		tv_login_start_trip.setOnClickListener(this);
		tv_login_start_trip.setVisibility(View.VISIBLE);
		ll_login_person = (LinearLayout)findViewById(R.id.ll_login_person);
		tv_login_man = (TextView)findViewById(R.id.tv_login_man);
		tv_login_man.setOnClickListener(this);
		tv_login_woman = (TextView)findViewById(R.id.tv_login_woman);
		tv_login_woman.setOnClickListener(this);
		iv_default_bg = (ImageView) findViewById(R.id.iv_default_bg);
		tv_login_glass_tip = (TextView)findViewById(R.id.tv_login_glass_tip);
		// These two views are the source and target used by applyBlur1 and blur1.
		iv_test = (ImageView)findViewById(R.id.iv_test);
		ll_layout = (RelativeLayout)findViewById(R.id.ll_layout);
		tv_login_glass_tip1 = (TextView)findViewById(R.id.tv_login_glass_tip1);
		tv_aa = (TextView)findViewById(R.id.tv_aa);
		// Appends a white, wrap-content status TextView as the last child of the controls group.
		statusText = addStatusText((ViewGroup)findViewById(R.id.controls));
		
		rl_login_start = (RelativeLayout) findViewById(R.id.rl_login_start);
		rl_login = (RelativeLayout) findViewById(R.id.rl_login);
		iv_back = (ImageView) findViewById(R.id.iv_login_back);
		iv_back.setOnClickListener(this);
		tv_login_forget_pwd = (TextView)findViewById(R.id.tv_login_forget_pwd);
		tv_login_forget_pwd.setOnClickListener(this);
		et_login_user_name = (EditText) findViewById(R.id.et_login_user_name);
		et_login_user_pwd = (EditText) findViewById(R.id.et_login_user_pwd);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(this);
		/*****************百度地图****************/
		try {
			// -----------location config ------------
			mLocationClient = ((AppContext) getApplication()).locationClient;
			// Lets the location text scroll, since the application object writes results into this
			// view once it is stored as locationTextView below.
			tv_login_glass_tip.setMovementMethod(ScrollingMovementMethod.getInstance());
			((AppContext) getApplication()).locationTextView = tv_login_glass_tip;

            //通过LocationClientOption设置LocationClient相关参数
			initLocation();
		} catch (Exception e) {
			// A failure while setting up location is only printed, so the rest of the screen still
			// works.
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Builds a fresh option each time and applies it to mLocationClient, so that field must
	 * already be set.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置返回的定位结果坐标系
		// Interval between location requests, which the location library takes in milliseconds
		// (1000 means one per second).
		int span=1000;
		option.setScanSpan(span);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);//GPS有效时输出GPS结果
		// Keeps the location service process alive when the client is stopped.
		option.setIgnoreKillProcess(true);//stop的时候不杀死定位进程
		option.setEnableSimulateGps(false);//不接收gps仿真结果
		option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        // The option takes effect only once it is set on the client.
        mLocationClient.setLocOption(option);
       
	}
	
	@Override
	protected void onStop() {
		// Stops location updates whenever the activity leaves the screen, before the superclass
		// handling.
		mLocationClient.stop();
		super.onStop();
	}
	/*********************百度地图结束**********************/

	@Override
	public void initData() {
		// The base data setup runs first; then the public-settings request is sent.
		super.initData();
		/**************获取bean*********************/
		init();
	}
	private ImageView iv_test;
	private TextView tv_aa,tv_login_glass_tip1;
	/**
	 * Blurs the part of the default background that lies behind the glass-tip view. It waits until
	 * just before the next draw, when the views have been measured and so have nonzero sizes.
	 */
	private void applyBlur() {
		iv_default_bg.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() { 
						// The listener removes itself first so the work runs once, because the new
						// background set in blur triggers another draw pass.
						iv_default_bg.getViewTreeObserver().removeOnPreDrawListener(this);
						iv_default_bg.buildDrawingCache();
						Bitmap bmp = iv_default_bg.getDrawingCache();
						blur(bmp, tv_login_glass_tip);
						// Returning true lets the current frame draw.
						return true;
					}
				});
	}
	/**
	 * Same one-shot pre-draw blur as applyBlur, but it takes the test image as the source and the
	 * tv_aa view as the target.
	 */
	private void applyBlur1() {
		iv_test.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() { 
						iv_test.getViewTreeObserver().removeOnPreDrawListener(this);
						iv_test.buildDrawingCache();
						Bitmap bmp = iv_test.getDrawingCache();
						blur1(bmp, tv_aa);
						return true;
					}
				});
	}

	/**
	 * Cuts out the region of bkg that lies under view, blurs it and sets it as the view's
	 * background. Example: a 200x100 view at left 40 and top 300 gets a 200x100 overlay. The
	 * canvas is shifted by (-40, -300), so the bkg pixels from x 40–240 and y 300–400 fill it.
	 */
	private void blur(Bitmap bkg, View view) {
		long startMs = System.currentTimeMillis();
		float radius = 20;
		// A factor of 1 means no downscaling. A larger factor would shrink the overlay and the
		// canvas scale together, so the same region still fits.
		float scaleFactor = 1;
		Bitmap overlay = Bitmap.createBitmap(
				(int) (view.getMeasuredWidth() / scaleFactor),
				(int) (view.getMeasuredHeight() / scaleFactor),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
				/ scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		// Bitmap filtering smooths sampling whenever the canvas is scaled.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		// Blur radius 20 in pixels of the overlay; the blurred bitmap replaces the overlay
		// reference.
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
	}
	/**
	 * Same steps and numbers as blur; it is called from applyBlur1.
	 */
	private void blur1(Bitmap bkg, View view) {
		long startMs = System.currentTimeMillis();
		float radius = 20;
		float scaleFactor = 1;
		Bitmap overlay = Bitmap.createBitmap(
				(int) (view.getMeasuredWidth() / scaleFactor),
				(int) (view.getMeasuredHeight() / scaleFactor),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop()
				/ scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
	}

	@Override
	public String toString() {
		// Returns a fixed label whatever the activity's state.
		return "RenderScript";
	}

	@Override
	public void onClick(View v) {
		Animation push_left_out, push_left_in;
		switch (v.getId()) {
		case R.id.ll_login:
			// Set before the animations start because onAnimationStart reads it. Both animations
			// share this listener, so each callback runs twice per transition; setting the same
			// visibility twice is harmless.
			type = 2;
			push_left_out = AnimationUtils.loadAnimation(this,
					R.anim.push_left_out);
			push_left_out.setAnimationListener(this);
			// The start panel slides out to the left while the login form slides in behind it.
			rl_login_start.startAnimation(push_left_out);
			push_left_in = AnimationUtils.loadAnimation(this,
					R.anim.push_left_in);
			push_left_in.setAnimationListener(this);
			rl_login.startAnimation(push_left_in);
			break;
		case R.id.tv_login_start_trip:
			// Opens MainActivity and keeps this activity on the back stack.
			type = 1;
			ActivityLauncher.launchActivity(this, MainActivity.class);
			break;
		case R.id.tv_login_man:
			// finish only schedules destruction, so launching from this context afterwards still
			// works; the start screen is not returned to.
			finish();
			ActivityLauncher.launchActivity(this, HomeActivity.class);
			break;
		case R.id.tv_login_woman:
			finish();
			ActivityLauncher.launchActivity(this, HomeActivity.class);
			break;
		case R.id.iv_login_back:
			// Hides the keyboard before the login form slides away, so it does not stay over the
			// start panel.
			UiHelper.hideKeyboard(this);
			type = 3;
			// The variable names are reused, but the animations run the other way: the start panel
			// slides back in from the left and the form slides out right.
			push_left_out = AnimationUtils.loadAnimation(this,
					R.anim.push_right_in);
			push_left_out.setAnimationListener(this);
			rl_login_start.startAnimation(push_left_out);
			push_left_in = AnimationUtils.loadAnimation(this,
					R.anim.push_right_out);
			push_left_in.setAnimationListener(this);
			rl_login.startAnimation(push_left_in);
			break;
		case R.id.tv_login_forget_pwd:
			// Opens the baby info detail screen from the forgot-password link.
			ActivityLauncher.launchActivity(this, BabyInfoDetailActivity.class);
			break;
		case R.id.bt_login:
			// This branch reads both fields, shows a toast and logs the chat name saved in
			// preferences.
			String user_name = et_login_user_name.getText().toString();
			String user_pwd = et_login_user_pwd.getText().toString();
			UiHelper.showToast(this, "登陆");
			Logger.i("==name=>"+PersonSharePreference.getMobName());
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts the phone and password as request parameters. Success shows the raw response text as a
	 * toast, and failure shows the error message.
	 */
	private void login(String nickName,String pwd){
		VolleyTask volleyTask = new VolleyTask(this,"https://app.example/?c=index&a=login");
		RequestParams json = new RequestParams();
		json.put("pwd", pwd);
		json.put("phone", nickName);
		volleyTask.initPOST(json, false, new DataTaskListener(){
			@Override
			public void success(String content) {
				UiHelper.showToast(StartActivity.this, content);
			}
			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(StartActivity.this, error.getMessage());
			}
		});
	}

    /**
     * Set true when a chat login starts and cleared if the user cancels the dialog; both login
     * callbacks check it and drop their result after a cancel.
     */
    private boolean progressShow;
	private void loginMob(final String mobName, final String mobPwd) {
		 progressShow = true;
		 final ProgressDialog pd = new ProgressDialog(this);
         // Taps outside do not close the dialog, but cancelling it another way still triggers the
         // listener below.
         pd.setCanceledOnTouchOutside(false);
         pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

             @Override
             public void onCancel(DialogInterface dialog) {
                 progressShow = false;
             }
         });
         pd.setMessage("正在加载");
         pd.show();
         long start = System.currentTimeMillis();
		// The SDK runs these callbacks off the main thread, which is why the error paths post
		// their UI work with runOnUiThread.
		EMChatManager.getInstance().login(mobName,mobPwd,new EMCallBack() {
			@Override
			public void onSuccess() {
				// After a cancel, nothing is saved and no screen is opened.
				if (!progressShow) {
                    return;
                }

                // 登陆成功，保存用户名密码
                AppContext.getInstance().setUserName(mobName);
                // Credentials are stored in the app context only after the SDK reports success.
                AppContext.getInstance().setPassword(mobPwd);
                // Any exception while loading groups, conversations or contacts logs the user out,
                // closes the dialog and returns, so MainActivity is not opened.
                try {
                    // 加载所有本地群和会话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    // 处理好友和群组
                    initializeContacts();
                } catch (Exception e) {
					Logger.i("-----------loging mess---->" + e.getMessage());
                    e.printStackTrace();
                    // 取好友或者群聊失败，不让进入主页面
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // Logs out with no completion callback.
                            AppContext.getInstance().logout(null);
                            Toast.makeText(getApplicationContext(), "即时通讯登陆失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // A failed nickname update is only logged; the login goes on.
                boolean updatenick= EMChatManager.getInstance().updateCurrentUserNick(AppContext.currentUserNick.trim());
                if (!updatenick) {
                    Logger.e("LoginActivity", "update current user nick fail");
                }
                // Dismisses only while the activity is alive and the dialog is still up, which
                // avoids touching a window being torn down.
                if (!StartActivity.this.isFinishing() && pd.isShowing()) {
                    pd.dismiss();
                }
               
				// 进入主页面
                Intent intent = new Intent(StartActivity.this,
                        MainActivity.class);
                startActivity(intent);
                 // Finishing after the launch removes the start screen from the back stack.
                 StartActivity.this.finish();
			}
			
			@Override
			public void onProgress(int progress, String status) {}
			
			@Override
			public void onError(int code, String message) {
				// The error code is logged even when the dialog was cancelled.
				Logger.i("------error code ---->" + code);
                if (!progressShow) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), "即时通讯登陆失败", Toast.LENGTH_SHORT).show();
                    }
                });
			}
		});
	}

	/**
	 * 初始化联系人列表并存入内存和数据库
	 */
	private void initializeContacts() {
		// Keyed by username. It holds just the one notification entry, and that same map goes to
		// memory and to the database.
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请和通知"
		User newFriends = new User();
		// The same key serves as the username and as the map key.
		newFriends.setUsername("item_new_friends");
		String strChat = "申请和通知";
		newFriends.setNick(strChat);
		userlist.put("item_new_friends", newFriends);

		// 存入内存
		AppContext.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(StartActivity.this);
		// The DAO takes a list, so the map values are copied into one.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

	/*
	 * 注册
	 */
	private void register(final int sex) {
		// Posts only the gender. Success parses the user, saves its id, nickname, avatar, charm
		// and riches to preferences, then finishes and opens HomeActivity.
		VolleyTask volleyTask = new VolleyTask(this, "http://app.example/?c=index&a=register");
		RequestParams json = new RequestParams();
		json.put("gender", sex);
		volleyTask.initPOST(json, false, new DataTaskListener() {
			@Override
			public void success(String content) {
				try {
					com.braravex.footballbaby.ui.bean.User user = JsonParser.parseObject(content,
							com.braravex.footballbaby.ui.bean.User.class);
					// If parsing or any save throws, the exception is printed and no navigation
					// happens.
					PersonSharePreference.saveUserLogInId(user.uid);
					PersonSharePreference.saveLoginName(user.nickname);
					PersonSharePreference.saveUserImg(user.head);
					PersonSharePreference.saveUserCharm(user.charm);
					PersonSharePreference.saveUserRiches(user.riches);

					// finish only schedules destruction, so the launch below still uses this
					// context.
					StartActivity.this.finish();
					ActivityLauncher.launchActivity(StartActivity.this, HomeActivity.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(StartActivity.this, error.getMessage());
			}
		});
	}
	
	
	private void init(){
		// Posts with no parameters. Success stores the static-resource domain and the user search
		// tags in preferences, while a network failure shows the error message as a toast.
		VolleyTask volleyTask = new VolleyTask(this, "http://app.example/?c=index&a=init");
		RequestParams json = new RequestParams();
		volleyTask.initPOST(json, false, new DataTaskListener() {
			@Override
			public void success(String content) {
				try {
					PublicSources publicSource = JsonParser.parseObject(content, PublicSources.class);
					PersonSharePreference.savePublicSourceUrl(publicSource.getStatic_domain());
					Logger.i("----------->"+publicSource.getUserSearchTag());
					// The tag list is turned back into a JSON string before it is stored.
					PersonSharePreference.saveUserTag(JsonParser.toJson(publicSource.getUserSearchTag()));
				} catch (Exception e) {
					// A malformed response is printed and skipped, which leaves the earlier saved
					// values in place.
					e.printStackTrace();
				}
			}

			@Override
			public void fail(VolleyTaskError error) {
				UiHelper.showToast(StartActivity.this, error.getMessage());
			}
		});
	}
    private TextView statusText;
    /**
     * Adds a status TextView to the ViewGroup passed in.
     */
    private TextView addStatusText(ViewGroup vg) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.WHITE);
        vg.addView(textView);
        return textView;
    }
	
	@Override
	public void onAnimationStart(Animation animation) {
		// Makes the incoming panel visible as its slide begins, so it can be seen during the
		// animation.
		switch (type) {
		case 1:
			ll_login_person.setVisibility(View.VISIBLE);
			break;
		case 2:
			rl_login.setVisibility(View.VISIBLE);
			break;
		case 3:
			rl_login_start.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hides the outgoing panel once its slide ends, so only the destination panel stays on
		// screen.
		switch (type) {
		case 1:
			tv_login_start_trip.setVisibility(View.GONE);
			break;
		case 2:
			rl_login_start.setVisibility(View.GONE);
			break;
		case 3:
			rl_login.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the login form is showing, back runs the same reverse transition as the back arrow
		// but does not hide the keyboard. It returns true to consume the key; any other case gets
		// the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK&&type==2){
			type = 3;
			Animation push_left_out,push_left_in;
			push_left_out = AnimationUtils.loadAnimation(this,
					R.anim.push_right_in);
			push_left_out.setAnimationListener(this);
			rl_login_start.startAnimation(push_left_out);
			push_left_in = AnimationUtils.loadAnimation(this,
					R.anim.push_right_out);
			push_left_in.setAnimationListener(this);
			rl_login.startAnimation(push_left_in);
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
