/*
 * The app's home screen. It hosts a bottom tab bar of fragments, a draggable side drawer showing
 * the logged-in user's name, avatar and counters, a floating action menu and a gooey menu, and the
 * menus open a publish or play-push screen behind a login check. onCreate does the setup in order:
 * update check, push registration, the unread-badge receiver, handling of the launching intent,
 * location start, the drawer, then initView, which builds the tabs. PersonCache is the shared
 * state read almost everywhere. EventBus string events refresh single drawer fields, and pending
 * push content kept in PersonCache is turned into a detail screen by handleIntent.
 */
package com.braravex.footballbaby.ui.suarez;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.base.ActivityStack;
import com.braravex.footballbaby.base.AppContext;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.base.Initializable;
import com.braravex.footballbaby.http.base.TabReselectListener;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.ui.activity.FriendActivity;
import com.braravex.footballbaby.ui.activity.InteractActivity;
import com.braravex.footballbaby.ui.activity.InviteFriendActivity;
import com.braravex.footballbaby.ui.activity.LoginActivity;
import com.braravex.footballbaby.ui.activity.BabyCollectionActivity;
import com.braravex.footballbaby.ui.activity.PlayPushActivity;
import com.braravex.footballbaby.ui.activity.PublishActivity;
import com.braravex.footballbaby.ui.activity.setting.SettingActivity;
import com.braravex.footballbaby.ui.bean.DrawMoney;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.ui.bean.PushBean;
import com.braravex.footballbaby.ui.bean.TempGift;
import com.braravex.footballbaby.ui.widget.actionmenu.ActionMenu;
import com.braravex.footballbaby.ui.widget.actionmenu.FloatingActionButton;
import com.braravex.footballbaby.ui.widget.actionmenu.SubActionButton;
import com.braravex.footballbaby.ui.widget.dialog.GiftDialog;
import com.braravex.footballbaby.ui.widget.view.CircleImageView;
import com.braravex.footballbaby.ui.widget.view.GooeyMenu;
import com.braravex.footballbaby.ui.widget.view.MyFragmentTabHost;
import com.braravex.footballbaby.utils.ActivityLauncher;
import com.braravex.footballbaby.utils.DoubleBackExit;
import com.braravex.footballbaby.utils.DragLayout;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.PersonCache;
import com.braravex.footballbaby.utils.StringUtils;
import com.braravex.footballbaby.utils.UiHelper;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * 首页内容Activity
 */
@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends FragmentActivity implements OnClickListener, OnTouchListener, OnTabChangeListener,
        Initializable, GooeyMenu.GooeyMenuListener {

    private CharSequence mTitle;

    /**
     * Dimming overlay, shown while the gooey menu or the floating action menu is open; a click on
     * it closes the action menu.
     */
    private View alphaView;

    public MyFragmentTabHost mTabHost;

    private TextView app_title;

    private View baby_slidingmenu;
    private CircleImageView iv_sliding_header;
    private TextView tv_sliding_charm;

    private TextView tv_sliding_riches;

    private TextView tv_sliding_name;

    private TextView tv_sliding_security;

    private TextView tv_sliding_recharge;

    private TextView tv_sliding_collection;

    private TextView tv_sliding_account;

    private TextView tv_sliding_pai;

    private TextView tv_sliding_frie;

    private TextView tv_sliding_friend;

    private TextView tv_sliding_prices;

    private ImageView iv_sliding_setting;

    private RelativeLayout rl_sliding_head;

    /**
     * Taken from the application object in getLocation, not created here; stopped in both onStop
     * and onDestroy.
     */
    private LocationClient mLocationClient;
    private ActionMenu rightLowerMenu;
    private FloatingActionButton rightLowerButton;
    private ImageView fabIconNew;

    private DragLayout dragLayout;

    /**
     * Avatar loading options shared by the drawer header and onEvent: head_default stands in while
     * loading, for an empty URI and on failure, and results are cached in memory and on disk.
     */
    public DisplayImageOptions options;

    private TextView base_right;

    private ImageView iv_slidingMenu;

    private GiftDialog dialogs;

    private GooeyMenu gooey_men;
    private TextView tv_start_location;
    private Button cancel;

    /**
     * Broadcast action that TabBadgeReceiver listens for to refresh the unread badge on the fifth
     * tab.
     */
    public static final String ACTION_UPDATEUI = "action.updateUI";

    /**
     * Location mode and coordinate type are kept in fields and copied into a new option set on
     * each initLocation call.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private ImageView iv_add_menu;
    private TextView iv_base_back;
    private View view_top;
    private String tempcoor = "gcj02";
    private DoubleBackExit mDoubleClickExit;
    /**
     * Copied from the launching intent's "type" extra in onCreate before initView reads it; 1
     * selects tab index 3 at startup.
     */
    private int type = 0;
    /**
     * onNewIntent posts an empty message 0 to this handler, whose handleMessage only forwards to
     * the base class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is only live while this instance
     * exists.
     */
    private TabBadgeReceiver broadcastReceiver;

    /**
     * Setup order matters here: getLocation needs tv_start_location to be looked up first, the
     * drawer button needs options built first, and type must be read before initView, which picks
     * the startup tab from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes onEvent(String) to the default bus; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        if (PersonCache.isLoggedIn(this)) {
            // Sign-in runs here only for a user who is already logged in; a later login reaches it
            // through the "loginSuccess" event in onEvent.
            signIn();// 签到接口
        }

        // Lets the update check run on any network rather than only on Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            }

        });
        MobclickAgent.updateOnlineConfig(this);
        Logger.info("-----on----->" + MobclickAgent.getConfigParams(this, "on"));
        // findViewById returns null when the id is not in this activity's layout, so the hide
        // below is guarded.
        cancel = (Button) findViewById(R.id.umeng_update_id_cancel);

        if (cancel != null) {
            cancel.setVisibility(View.GONE);
        }
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
            @Override
            public void onClick(int result) {
                switch (result) {
                    default:
                        break;
                }

            }
        });
        // The check starts only after the update and dialog listeners above are in place.
        UmengUpdateAgent.update(this);
        XGPushConfig.enableDebug(this, true);
        // Registration uses the application context; a failure is reported to the user as a toast
        // with the library's message, and success does nothing.
        XGPushManager.registerPush(this.getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                UiHelper.showToast(MainActivity.this, msg);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATEUI);
        broadcastReceiver = new TabBadgeReceiver();
        registerReceiver(broadcastReceiver, filter);
        // Runs before any view is bound, which works because handleIntent only reads PersonCache
        // and starts other screens.
        handleIntent(getIntent());

        alphaView = findViewById(R.id.alphaView);
        alphaView.setOnClickListener(this);
        mTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.head_default)
                .showImageForEmptyUri(R.mipmap.head_default).showImageOnFail(R.mipmap.head_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
        gooey_men = (GooeyMenu) findViewById(R.id.gooey_men);
        tv_start_location = (TextView) findViewById(R.id.tv_start_location);
        // Must follow the tv_start_location lookup, since getLocation hands that TextView to the
        // application object.
        getLocation();
        view_top = findViewById(R.id.view_top);
        iv_base_back = (TextView) this.view_top.findViewById(R.id.tv_base_back);
        iv_base_back.setVisibility(View.GONE);
        iv_slidingMenu = (ImageView) findViewById(R.id.iv_slidingMenu);
        iv_slidingMenu.setVisibility(View.VISIBLE);
        app_title = (TextView) view_top.findViewById(R.id.app_title);

        base_right = (TextView) view_top.findViewById(R.id.tv_base_right);
        // Both branches fill the drawer the same way: hide the floating button, show name and
        // avatar, write charm, riches and price, then open the drawer. A user who is not logged in
        // goes through login first, and a failed login leaves the drawer closed.
        iv_slidingMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!PersonCache.isLoggedIn(MainActivity.this)) {
                    ActivityLauncher.openLogin(MainActivity.this, new LoginActivity.LoginCallback() {
                        @Override
                        public void success() {
                            isDisplay(false);
                            tv_sliding_name.setText(PersonCache.getLoginName());
                            ImageLoader.getInstance().displayImage(PersonCache.getUserImg(), iv_sliding_header, options);
                            int charm = PersonCache.getUserCharm();
                            // The int is turned into a string first, because TextView.setText(int)
                            // would treat the number as a string resource id.
                            tv_sliding_charm.setText(charm + "");

                            int riches = PersonCache.getUserRiches();
                            tv_sliding_riches.setText(riches + "");
                            int price = PersonCache.getUserPrice();
                            tv_sliding_prices.setText(price + "");
                            dragLayout.open();
                        }

                        @Override
                        public void onFail() {

                        }

                    });

                } else {
                    isDisplay(false);
                    tv_sliding_name.setText(PersonCache.getLoginName());
                    ImageLoader.getInstance().displayImage(PersonCache.getUserImg(), iv_sliding_header, options);
                    int charm = PersonCache.getUserCharm();
                    tv_sliding_charm.setText(charm + "");

                    int riches = PersonCache.getUserRiches();
                    tv_sliding_riches.setText(riches + "");
                    int price = PersonCache.getUserPrice();
                    tv_sliding_prices.setText(price + "");
                    dragLayout.open();
                }


            }
        });
        // Runs before initView, so fabIconNew and rightLowerButton are still null here and the
        // isDisplay(true) inside initDragLayout changes nothing.
        initDragLayout();// 抽屉

        type = getIntent().getIntExtra("type", 0);
        initView();
        // Registers this activity in the app-wide ActivityStack once its setup is done.
        ActivityStack.getInstance().push(this);
    }

    /**
     * GooeyMenu callback: marks the menu active and shows the overlay. menuClose below hides the
     * overlay without resetting active, which is cleared in onStop.
     */
    @Override
    public void menuOpen() {
        gooey_men.active = true;
        Logger.info("------open---->" + gooey_men.active);
        alphaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void menuClose() {

        alphaView.setVisibility(View.GONE);
    }

    /**
     * The gooey menu is collapsed first, with the overlay hidden. Odd numbers 1 to 9 then lead to
     * PublishActivity and even numbers 2 to 10 lead to PlayPushActivity, each behind login; a
     * failed login launches nothing. For example, menuNumber 4 opens PlayPushActivity, and any
     * number outside 1 to 10 only collapses the menu.
     */
    @Override
    public void menuItemClicked(int menuNumber) {
        Logger.info("------menuNumber---->" + menuNumber);
        if (gooey_men.expanded) {
            gooey_men.closeMenu();
            // The expanded flag is flipped here after closeMenu, so the next click finds the menu
            // collapsed.
            gooey_men.expanded = !gooey_men.expanded;
            alphaView.setVisibility(View.GONE);
        }
        switch (menuNumber) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
                if (PersonCache.isLoggedIn(MainActivity.this)) {
                    ActivityLauncher.launchActivity(MainActivity.this, PublishActivity.class);
                } else {
                    ActivityLauncher.openLogin(MainActivity.this, new LoginActivity.LoginCallback() {

                        @Override
                        public void success() {
                            ActivityLauncher.launchActivity(MainActivity.this, PublishActivity.class);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }

                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
                if (PersonCache.isLoggedIn(MainActivity.this)) {
                    ActivityLauncher.launchActivity(MainActivity.this, PlayPushActivity.class);
                } else {
                    ActivityLauncher.openLogin(MainActivity.this, new LoginActivity.LoginCallback() {

                        @Override
                        public void success() {
                            ActivityLauncher.launchActivity(MainActivity.this, PlayPushActivity.class);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;


        }
    }

    /**
     * The drawer is closed both before and after the listener is attached. onOpen hides the
     * floating button and onClose shows it again, while onDrag fades the drawer button as the
     * drawer moves.
     */
    private void initDragLayout() {


        dragLayout = (DragLayout) findViewById(R.id.dl);
        dragLayout.close();
        dragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                isDisplay(false);
            }

            @Override
            public void onClose() {
                isDisplay(true);
            }

            @Override
            public void onDrag(float percent) {
                // While the drawer is not fully open, the floating button is shown again if
                // hidden, so it reappears during a closing drag before onClose fires.
                if (!dragLayout.isOpen()) {

                    if (rightLowerButton != null) {
                        if (rightLowerButton.getVisibility() == View.GONE) {
                            rightLowerButton.setVisibility(View.VISIBLE);
                        }
                    }

                }
                Logger.info("---percent-->" + percent);
                // Alpha falls as the drawer opens: percent 0.25 gives 0.75, and percent 1 makes
                // the button fully transparent.
                ViewHelper.setAlpha(iv_slidingMenu, 1.0f - percent);
            }
        });
        dragLayout.close();
        isDisplay(true);
    }

    /**
     * true shows the floating action button and false hides it. Nothing happens until actionMenu
     * has created both views.
     */
    private void isDisplay(boolean flag) {
        if (fabIconNew != null && rightLowerButton != null) {
            if (flag) {
                rightLowerButton.setVisibility(View.VISIBLE);
            } else {
                rightLowerButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A reused instance gets its intent here: type 1 switches straight to tab index 3, pending
     * push content is dispatched and the drawer is closed.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("type", 0) == 1) {
            mTabHost.setCurrentTab(3);
        }
        handleIntent(intent);
        dragLayout.close();
        handler.sendEmptyMessage(0);
        Logger.info("-----关闭--111----》" + PersonCache.getUserImg());

        // Stores the new intent so that later getIntent() calls see it rather than the launching
        // one.
        setIntent(intent);
    }

    Message pendingMessage = null;
    /**
     * 处理intent
     *
     * @param intent
     */
    private void handleIntent(Intent intent) {
        // Pending push JSON in PersonCache is dispatched whatever the action is: type 1 opens a
        // profile, 2 heart details and 3 play details. Any other type opens nothing but is still
        // cleared.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        try {

            String docId = PersonCache.getPushContent();
            if (StringUtils.isNotEmpty(docId)) {
                PushBean bean = JsonParser.fromJson(docId, PushBean.class);
                switch (bean.type) {
                    case 1: // 打开人资料
                        ActivityLauncher.openBabyInfoDetail(this, bean.uid, bean.nickname);
                        break;
                    case 2: // 打开心动信息
                        ActivityLauncher.openHeartDetail(this, bean.heart_id, bean.uid);
                        break;
                    case 3: // 打开约玩信息
                        ActivityLauncher.openPlayDetail(this, bean.heart_id, bean.uid);
                        break;
                }
                // Clearing comes after dispatch so the same push does not open twice. If parsing
                // throws, or a null bean fails at bean.type, the catch skips this and the content
                // stays stored.
                PersonCache.setPushContent(null);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.info("--------------action------------->" + action);
        if (action != null && action.equals(Intent.ACTION_VIEW)) {

        } else if (action != null && action.equals("com.braravex.footballbaby.notify")) {
            try {

                String docId = PersonCache.getPushContent();
                if (StringUtils.isNotEmpty(docId)) {
                    PushBean bean = JsonParser.fromJson(docId, PushBean.class);
                    switch (bean.type) {
                        case 1: // 打开人资料
                            ActivityLauncher.openBabyInfoDetail(this, bean.uid, bean.nickname);
                            break;
                        case 2: // 打开心动信息
                            ActivityLauncher.openHeartDetail(this, bean.heart_id, bean.uid);
                            break;
                        case 3: // 打开约玩信息
                            ActivityLauncher.openPlayDetail(this, bean.heart_id, bean.uid);
                            break;
                    }
                    PersonCache.setPushContent(null);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void initView() {
        // actionMenu must run before anything calls isDisplay, since it creates the floating
        // button views that isDisplay checks for.
        iv_add_menu = (ImageView) findViewById(R.id.iv_add_menu);


        actionMenu();
        baby_slidingmenu = findViewById(R.id.baby_slidingmenu);
        iv_sliding_setting = (ImageView) findViewById(R.id.iv_sliding_setting);
        // Every drawer row and the header are routed to this activity's onClick, which switches on
        // the view id.
        iv_sliding_setting.setOnClickListener(this);
        iv_sliding_header = (CircleImageView) findViewById(R.id.iv_sliding_header);
        rl_sliding_head = (RelativeLayout) findViewById(R.id.rl_sliding_head);
        rl_sliding_head.setOnClickListener(this);
        tv_sliding_charm = (TextView) findViewById(R.id.tv_sliding_charm);
        tv_sliding_riches = (TextView) findViewById(R.id.tv_sliding_riches);
        tv_sliding_name = (TextView) findViewById(R.id.tv_sliding_name);
        tv_sliding_collection = (TextView) findViewById(R.id.tv_sliding_collection);
        tv_sliding_collection.setOnClickListener(this);
        tv_sliding_account = (TextView) findViewById(R.id.tv_sliding_account);
        tv_sliding_account.setOnClickListener(this);
        tv_sliding_friend = (TextView) findViewById(R.id.tv_sliding_friend);
        tv_sliding_friend.setOnClickListener(this);
        tv_sliding_security = (TextView) findViewById(R.id.tv_sliding_security);
        tv_sliding_security.setOnClickListener(this);
        tv_sliding_recharge = (TextView) findViewById(R.id.tv_sliding_recharge);
        tv_sliding_recharge.setOnClickListener(this);
        tv_sliding_pai = (TextView) findViewById(R.id.tv_sliding_pai);
        tv_sliding_pai.setOnClickListener(this);
        tv_sliding_frie = (TextView) findViewById(R.id.tv_sliding_frie);
        tv_sliding_frie.setOnClickListener(this);
        tv_sliding_prices = (TextView) findViewById(R.id.tv_sliding_prices);
        // Consulted by onKeyDown when the back key is not used to close the drawer.
        mDoubleClickExit = new DoubleBackExit(this);

        mTitle = getTitle();

        // setup has to come before initTabs adds tabs; fragments are placed in the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // setShowDividers only exists from API 11, which this check guarantees.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }

        initTabs();
        // The fixed title shown at startup; onTabChanged later replaces it with the selected tab's
        // label.
        app_title.setText("心跳");
        // type comes from the intent (openMainActivity). Index 3 is chosen only when type is 1;
        // otherwise index 1.
        if (type == 1) {
            mTabHost.setCurrentTab(3);
        } else {
            mTabHost.setCurrentTab(1);
        }
        // The listener is attached only after the startup tab is chosen, so onTabChanged does not
        // run for that first selection.
        mTabHost.setOnTabChangedListener(this);
        // check version
        checkUpdate();
    }

    /**
     * Builds the floating button at position 5 with two sub buttons laid out in an arc from -55 to
     * -125 degrees at radius_large. The first sub button leads to PlayPushActivity and the second
     * to PublishActivity.
     */
    private void actionMenu() {
        Logger.info("----------create  menu------->");
        fabIconNew = new ImageView(this);
        fabIconNew.setImageDrawable(getResources().getDrawable(R.mipmap.main_add_bg));
        rightLowerButton = new FloatingActionButton.FloatingActionButtonBuilder(this).setContentView(fabIconNew)
                .setPosition(5).build();
        SubActionButton.SubActionButtonBuilder rLSubBuilder = new SubActionButton.SubActionButtonBuilder(this);
        ImageView rlIcon1 = new ImageView(this);
        ImageView rlIcon2 = new ImageView(this);
        rlIcon1.setImageDrawable(getResources().getDrawable(R.mipmap.test2));
        rlIcon2.setImageDrawable(getResources().getDrawable(R.mipmap.test1));
        // One builder is reused; each build uses the content view set just before it.
        SubActionButton sTest1 = rLSubBuilder.setContentView(rlIcon1).build();
        SubActionButton sTest2 = rLSubBuilder.setContentView(rlIcon2).build();
        rightLowerMenu = new ActionMenu.ActionMenuBuilder(this).setStartAngle(-55).setEndAngle(-125)
                .setRadius(getResources().getDimensionPixelSize(R.dimen.radius_large)).addSubActionView(sTest1)
                .addSubActionView(sTest2).attachTo(rightLowerButton)
                .build();
        sTest1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks only act while the menu is open; the overlay and menu are closed before
                // the login-gated launch.
                if (rightLowerMenu.isOpen()) {
                    alphaView.setVisibility(View.GONE);
                    rightLowerMenu.close(true);
                    if (PersonCache.isLoggedIn(MainActivity.this)) {
                        ActivityLauncher.launchActivity(MainActivity.this, PlayPushActivity.class);
                    } else {
                        ActivityLauncher.openLogin(MainActivity.this, new LoginActivity.LoginCallback() {

                            @Override
                            public void success() {
                                ActivityLauncher.launchActivity(MainActivity.this, PlayPushActivity.class);
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }

                }
            }
        });
        sTest2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightLowerMenu.isOpen()) {
                    alphaView.setVisibility(View.GONE);
                    rightLowerMenu.close(true);
                    if (PersonCache.isLoggedIn(MainActivity.this)) {
                        ActivityLauncher.launchActivity(MainActivity.this, PublishActivity.class);
                    } else {
                        ActivityLauncher.openLogin(MainActivity.this, new LoginActivity.LoginCallback() {

                            @Override
                            public void success() {
                                ActivityLauncher.launchActivity(MainActivity.this, PublishActivity.class);
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }

                }
            }
        });
        rightLowerMenu.setStateChangeListener(new ActionMenu.ActionMenuStateListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public void onMenuOpened(ActionMenu actionMenu) {
                alphaView.setVisibility(View.VISIBLE);
                // Rotation is reset before animating to 45 so the icon turns from its resting
                // angle; onMenuClosed mirrors this from 45 back to 0.
                fabIconNew.setRotation(0);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45);
                ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR).start();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public void onMenuClosed(ActionMenu actionMenu) {
                alphaView.setVisibility(View.GONE);
                fabIconNew.setRotation(45);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0);
                ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR).start();
            }
        });
        fabIconNew.setRotation(0);
    }

    /**
     * EventBus delivers posted strings to this method by its onEvent name, on the poster's thread,
     * and it touches views. "head", "price" (which refreshes both prices and riches), "nickname"
     * and "charm" each reread PersonCache, and "loginSuccess" runs signIn. Any other string is
     * ignored.
     */
    public void onEvent(String event) {
        if (StringUtils.isNotEmpty(event)) {
            if (event.equals("head")) {
                ImageLoader.getInstance().displayImage(PersonCache.getUserImg(), iv_sliding_header, options);
            } else if (event.equals("price")) {
                tv_sliding_prices.setText(PersonCache.getUserPrice() + "");

                tv_sliding_riches.setText(PersonCache.getUserRiches() + "");
            } else if (event.equals("nickname")) {
                tv_sliding_name.setText(PersonCache.getLoginName());
            } else if (event.equals("charm")) {
                tv_sliding_charm.setText(PersonCache.getUserCharm() + "");
            } else if (event.equals("loginSuccess")) {
                signIn();
            }
        }
    }

    private void checkUpdate() {

    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from onCreate: location client, badge receiver and event bus.
        super.onDestroy();
        mLocationClient.stop();// 停止定位服务
        unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {

    }

    /**
     * One tab per MainTab value, in declaration order, each tagged with its name string. The
     * indicator shows the icon above the title, and the fragment class given to addTab supplies
     * the real content.
     */
    private void initTabs() {
        MainTab[] tabs = MainTab.values();
        final int size = tabs.length;
        for (int i = 0; i < size; i++) {
            MainTab mainTab = tabs[i];
            TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getNameResId()));
            View indicator = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_indicator, null);
            final TextView title = (TextView) indicator.findViewById(R.id.tab_title);
            title.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(mainTab.getIconResId()), null,
                    null);

            // The third tab's label is hidden, and its tag is passed to setNoTabChangedTag.
            if (i == 2) {
                title.setVisibility(View.GONE);
                mTabHost.setNoTabChangedTag(getString(mainTab.getNameResId()));
            }
            final TextView tv = (TextView) indicator.findViewById(R.id.tv_tab_point);
            // The fifth tab's badge starts visible only for a logged-in user with a positive
            // unread count; for example 3 shows "3".
            if (i == 4 && PersonCache.isLoggedIn(this)) {

                int unRead = PersonCache.getUnReadPoint();
                if (unRead > 0) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(unRead + "" + "");
                }

            }
            title.setText(getString(mainTab.getNameResId()));

            tab.setIndicator(indicator);
            tab.setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    // Placeholder view; the tab's fragment provides what is really shown.
                    return new View(MainActivity.this);
                }
            });

            mTabHost.addTab(tab, mainTab.getFragmentClass(), null);

            // Each tab view reports touches to onTouch, which detects a tap on the already
            // selected tab.
            mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId_ = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets AppConfig.ENABLED and marks only the current tab view selected. It copies that tab's
     * label into the title bar; the hidden third-tab label still carries its text. Selecting index
     * 4 also zeroes the stored unread count and hides its badge.
     */
    @Override
    public void onTabChanged(String tabId) {
        final int size = mTabHost.getTabWidget().getTabCount();
        AppConfig.ENABLED = true;
        for (int i = 0; i < size; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            TextView textView = (TextView) v.findViewById(R.id.tab_title);
            TextView tv = (TextView) v.findViewById(R.id.tv_tab_point);
            if (i == mTabHost.getCurrentTab()) {
                if (textView != null) {
                    app_title.setText(textView.getText());
                }
                if (i == 4) {
                    PersonCache.setUnReadPoint(0);
                    Logger.info("------进入计入------>" + PersonCache.getUnReadPoint());
                    tv.setVisibility(View.GONE);
                }
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
        supportInvalidateOptionsMenu();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Activity-wide click routing by view id; each drawer row opens its own screen.
            case R.id.tv_base_right:
                ActivityLauncher.launchActivity(this, SettingActivity.class);
                break;
            case R.id.alphaView:
                // Only the floating action menu is closed from the overlay; the gooey menu
                // collapses itself in menuItemClicked.
                if (rightLowerMenu.isOpen()) {
                    alphaView.setVisibility(View.GONE);
                    rightLowerMenu.close(true);

                }
                break;

            case R.id.iv_sliding_setting:
                ActivityLauncher.launchActivity(this, SettingActivity.class); // 设置界面
                break;

            case R.id.rl_sliding_head:
                ActivityLauncher.openBabyInfo(this, PersonCache.getLogInId(), PersonCache.getLoginName());
                break;
            case R.id.tv_sliding_recharge: // 充值
                ActivityLauncher.openRecharge(this, 0, 0);
                break;
            case R.id.tv_sliding_collection: // 收藏
                ActivityLauncher.launchActivity(this, BabyCollectionActivity.class);
                break;
            case R.id.tv_sliding_account: // 账户
                UiHelper.showToast(MainActivity.this, "我的账户");
                break;
            case R.id.tv_sliding_friend:
                ActivityLauncher.launchActivity(this, InteractActivity.class);
                break;
            case R.id.tv_sliding_security:
                charmCheck();
                break;
            case R.id.tv_sliding_frie:
                ActivityLauncher.launchActivity(this, FriendActivity.class);
                break;
            case R.id.tv_sliding_pai:
                ActivityLauncher.launchActivity(this, InviteFriendActivity.class); // 邀请好友
                break;
        }
    }

    /**
     * Shows a blocking progress and requests withdrawal info with empty parameters. identityBind
     * "0" or "1" opens the charm draw screen in that mode with the returned payment details, and
     * "2" opens the withdrawal web page. Any other value, or a null one, does nothing beyond
     * hiding the progress.
     */
    private void charmCheck() {
        HttpTask httpTask = new HttpTask(this,

                AppConfig.DRAWING_INFO_URL);
        RequestParams requestParams = new RequestParams();
        UiHelper.showBlockingProgress(this);

        httpTask.execute(requestParams, false, new com.braravex.footballbaby.http.HttpCallback() {

            @Override
            public void success(String data) {
                UiHelper.hideProgressFor(MainActivity.this);
                if (data != null) {
                    try {
                        DrawMoney drawMoney = JsonParser.fromJson(data, DrawMoney.class);
                        if (drawMoney != null && drawMoney.identityBind != null) {
                            if (drawMoney.identityBind.equals("0")) {
                                ActivityLauncher.openCharmDraw(MainActivity.this, 0, drawMoney.payId, drawMoney.payName,
                                        drawMoney.content, drawMoney.photo);
                            } else if (drawMoney.identityBind.equals("1")) {
                                ActivityLauncher.openCharmDraw(MainActivity.this, 1, drawMoney.payId, drawMoney.payName,
                                        drawMoney.content, drawMoney.photo);
                            } else if (drawMoney.identityBind.equals("2")) {
                                // The user's security value is appended with "&uid=", so the base
                                // URL is expected to already carry a query string.
                                ActivityLauncher.openWebPage(MainActivity.this, AppConfig.WITHDRAWING_VIEW_URL
                                        + "&uid=" + PersonCache.getLoginSecurity(), "魅力提现");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void fail(VolleyTaskError error) {
                // The progress is hidden on both outcomes before the failure message is shown.
                UiHelper.hideProgressFor(MainActivity.this);
                UiHelper.showToast(MainActivity.this, error.getErrorMessage());
            }
        });
    }

    private void showQuickOption() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        super.onTouchEvent(event);

        // A tap landing on the tab that is already selected is passed to the current fragment if
        // it implements TabReselectListener, and returning true consumes it. Other touches return
        // false, so the tab host goes on switching tabs normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN && view.equals(mTabHost.getCurrentTabView())) {
            Fragment curFragment = getCurrentFragment();
            if (curFragment != null && curFragment instanceof TabReselectListener) {
                ((TabReselectListener) curFragment).onTabReselect();
                return true;
            }
        }
        return false;
    }

    private Fragment getCurrentFragment() {
        // Tab fragments are looked up under the tab's tag, which initTabs set to the tab name.
        return this.getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer. Next, when KEY_DOUBLE_CLICK_EXIT is on (default true),
        // DoubleBackExit decides; otherwise the default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            Logger.info("-------------boolean ------>" + dragLayout.isOpen());
            if (dragLayout.isOpen()) {
                dragLayout.close();
                return true;
            }
            if (AppContext.getBoolean("KEY_DOUBLE_CLICK_EXIT", true)) {
                return mDoubleClickExit.handleKeyDown(keyCode, event);
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 获取当前地址位置
     */
    private void getLocation() {
        // The application's shared client is used and tv_start_location is handed to the
        // application object. The client is configured before start, and any exception is printed
        // and swallowed.
        try {
            mLocationClient = ((AppContext) getApplication()).locationClient;
            tv_start_location.setMovementMethod(ScrollingMovementMethod.getInstance());
            ((AppContext) getApplication()).locationTextView = tv_start_location;
            initLocation();// 初始化定位
            // 开始定位服务
            mLocationClient.start();
            // Read right after start, so this stores whatever text the TextView held at that
            // moment.
            PersonCache.setUserLocation(((AppContext) getApplication()).locationTextView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化定位的操作
     */
    private void initLocation() {
        // A fresh option set is built on each call and applied to the shared client; getLocation
        // calls this before start.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);// 可选，设置定位模式，默认高精度
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType(tempcoor);// 可选，默认gcj02，设置返回的定位结果坐标系，
        // 如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(1);// 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the gooey menu inactive and stops location updates while the screen is not
        // visible.
        gooey_men.active = false;
        mLocationClient.stop();// 停止定位服务
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a floating menu left open when another screen was launched over this one.
        if (rightLowerMenu != null && rightLowerMenu.isOpen()) {
            Logger.info("----进入 resume--->");
            rightLowerMenu.close(true);

        }

        // Only charm is refreshed on resume; the other drawer numbers change through onEvent or
        // when the drawer button is pressed.
        tv_sliding_charm.setText(PersonCache.getUserCharm() + "");
        // Analytics and push resume calls are paired with the pause calls in onPause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * 签到接口
     */
    private void signIn() {
        // Requests the sign-in item. If the response has a sign gift with an image, a GiftDialog
        // shows the big image and a label built from the gift name and count, such as name ball
        // and num 2 ending in "ball" *2. Request failures are ignored.
        HttpTask httpTask = new HttpTask(this, AppConfig.ITEM_INIT_URL);
        RequestParams requestParams = new RequestParams();
        httpTask.execute(requestParams, false, new com.braravex.footballbaby.http.HttpCallback() {
            @Override
            public void success(String data) {
                if (data != null) {
                    try {
                        TempGift bg = JsonParser.fromJson(data, TempGift.class);
                        if (bg != null && bg.getSignGift() != null) {
                            Gift tempGift = bg.getSignGift();
                            if (tempGift.getImg() != null) {
                                dialogs = new GiftDialog(MainActivity.this, new GiftDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the confirm button dismisses the dialog; other
                                        // clicks inside it are ignored.
                                        if (v.getId() == R.id.tv_invite_friend_confirm) {
                                            if (dialogs != null) {
                                                dialogs.cancel();
                                            }
                                        }
                                    }
                                });
                                // Window features have to be requested before a dialog's content
                                // is added, so this comes before showDialog.
                                dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                dialogs.showDialog(R.layout.baby_sign_in, 0, 1, null, tempGift.getImg().big,
                                        "签 到领取\"" + tempGift.name + "\" *" + tempGift.num);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void fail(VolleyTaskError error) {

            }
        });
    }

    /**
     * On ACTION_UPDATEUI, the badge of the fifth tab shows the stored unread count when there are
     * exactly five tabs, the user is logged in and the count is positive; for example 7 shows "7".
     * It never hides the badge, which onTabChanged does when that tab is selected.
     */
    private class TabBadgeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int count = mTabHost.getTabWidget().getTabCount();

            // 更新数量，设置未读消息数量
            Logger.info("------iiiii---->" + count);
            if (count == 5) {
                TextView t = (TextView) mTabHost.getTabWidget().getChildAt(4).findViewById(R.id.tv_tab_point);
                String s = t.getText().toString();
                int unRead = PersonCache.getUnReadPoint();
                if (PersonCache.isLoggedIn(MainActivity.this)) {
                    if (unRead > 0) {
                        t.setVisibility(View.VISIBLE);
                        t.setText(unRead + "");
                    }
                }

            }
        }
    }

}
