/*
 * Hosts a two-tab friends screen: a pager holding two BabyFriendFragment children, created with
 * type 1 and type 2, kept in step with a TabsViews bar in both directions. It also runs a search
 * mode. Touching the search box slides the container up by the tab bar's height, hides the bar,
 * shows the floating search view and forces the keyboard up for et_input; the cancel button
 * reverses these steps. isFocused gates the focus move, and pressing Done hides the keyboard and
 * shows the typed text in a toast.
 */
package com.braravex.footballbaby.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.FragmentListAdapter;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.view.NoScrollViewPager;
import com.braravex.footballbaby.ui.widget.view.TabsViews;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:足球宝贝，我的好友页
 */

public class FriendFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one list is shared by every instance; initView replaces it with a new list before
     * getFragments adds the two children.
     */
    private static List<Fragment> fragmentList;
    private View top_view;
    private TextView app_title;
    private TextView base_right;
    private EmptyLayout emptyLayout;
    private RelativeLayout rl_baby_friend_container;
    private AutoCompleteTextView et_input;
    private View friend_top;
    /**
     * Static flag set on touch-down in the search box and cleared by cancel; moveFocusToInput acts
     * only while it is true.
     */
    private static boolean isFocused = false;
    private EditText et_search;
    private View searchView;
    private Button btn_cancel;
    /**
     * Created in the constructor rather than in initView, so one list serves every view this
     * fragment creates.
     */
    private ArrayList<String> lables;

    private NoScrollViewPager viewPager;
    private TabsViews pt_baby_friend;
    private FragmentListAdapter homeAdapter;

    private enum KeyBoardType {show,hide}

    public FriendFragment() {
        super();

        lables=new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baby_friend, null);
        initView(view);
        initData();
        return view;
    }


    /* 此接口的方法有必须实现*/

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        pt_baby_friend = (TabsViews) view.findViewById(R.id.pt_baby_friend);

        top_view = view.findViewById(R.id.friend_top);
        top_view.setVisibility(View.GONE);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.vp_baby_friend_viewpager);
        viewPager.setOnPageChangeListener(this);

        emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);

        app_title = (TextView) view.findViewById(R.id.app_title);
        app_title.setText("我的好友");

        base_right = (TextView) view.findViewById(R.id.tv_base_right);

        fragmentList = new ArrayList<Fragment>();

        rl_baby_friend_container = (RelativeLayout) view.findViewById(R.id.rl_baby_friend_container);
        // Bound to the same id as pt_baby_friend, so friend_top is the tab bar itself, which
        // search mode hides and cancel restores; the view whose id is friend_top was already
        // hidden above.
        friend_top = view.findViewById(R.id.pt_baby_friend);
        searchView = view.findViewById(R.id.floatview);
        et_search = (EditText) view.findViewById(R.id.et_baby_friend);

        et_input = (AutoCompleteTextView) view.findViewById(R.id.et_input);

        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        FriendFragment.isFocused = true;
                        showSearchView(friend_top);    //搜索界面的动画
                        moveFocusToInput();
                        break;
                }
                // Returning false lets the EditText still process the touch after search mode has
                // started.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // A recreated view fills the titles again, so the old ones go first.
        lables.clear();
        lables.add("我的关注");
        lables.add("我的粉丝");

        pt_baby_friend.setTitles(lables, false);
        // Highlights the first tab to match the pager's starting page; tab clicks move the pager,
        // whose onPageSelected then highlights the tab.
        pt_baby_friend.setActionTab(0);
        pt_baby_friend.setTabsOnClickLinstener(new TabsViews.OnTabClickListener() {
            @Override
            public void onClick(int tab) {
                viewPager.setCurrentItem(tab);
            }
        });

        homeAdapter = new FragmentListAdapter(getChildFragmentManager(), getFragments());
        viewPager.setAdapter(homeAdapter);
    }

    /**
     * Builds the two pages, type 1 (with title "nihao") and type 2, and appends them to the static
     * fragmentList; initView must have created a new list first, or pages from an earlier call
     * would remain ahead of them.
     */
    private List<Fragment> getFragments() {

        BabyFriendFragment fragment1 = new BabyFriendFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        bundle1.putString("title", "nihao");

        fragment1.setArguments(bundle1);
        BabyFriendFragment fragmen2 = new BabyFriendFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        fragmen2.setArguments(bundle2);

        fragmentList.add(fragment1);
        fragmentList.add(fragmen2);


        return fragmentList;
    }

    /**
     * 做一些获取焦点后的操作
     */
    private void moveFocusToInput() {

        // Making the search box unfocusable sends focus to et_input, which is made focusable and
        // focused only while isFocused is set.
        et_search.setFocusable(false);
        if (FriendFragment.isFocused) {
            Toast.makeText(getActivity(), "获取焦点", Toast.LENGTH_SHORT).show();
            et_input.setFocusable(true);
            et_input.setFocusableInTouchMode(true);
            et_input.requestFocus();
            operateKeyboard(KeyBoardType.show, rl_baby_friend_container);
        }
    }


    /**
     * Shows the keyboard with toggleSoftInput and SHOW_FORCED, or hides it using v's window token;
     * each call also re-registers the Done listener on et_input, replacing the previous one.
     */
    private void operateKeyboard(KeyBoardType type, View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (type == KeyBoardType.show) {
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        setKeyboardDoneListener();
    }

    private void setKeyboardDoneListener() {
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; returning false for other actions lets the
                // default handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    operateKeyboard(KeyBoardType.hide, v);
                    Log.d("1111", "done");
                    Toast.makeText(getActivity(), et_input.getText().toString().trim(), Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
    }


    //被点击的时候的动画，顶部的控件消失
    public void showSearchView(final View view) {
        //整个界面向上平移动
        TranslateAnimation tanim = new TranslateAnimation(0, 0, 0, -getHeight(view));
        // The container moves up over 300 ms by the given view's height; for example, a 120-pixel
        // tab bar moves it up 120 pixels, and the actual hiding happens once the slide ends.
        tanim.setDuration(300);
        rl_baby_friend_container.startAnimation(tanim);
        tanim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation anim = new TranslateAnimation(0, 0, 0, 0);
                rl_baby_friend_container.setAnimation(anim);
                // After the slide the tab bar leaves the layout, gets a negative top padding of
                // its own height, and the search view appears; resetUI undoes each of these.
                friend_top.setVisibility(View.GONE);
                friend_top.setPadding(0, -getHeight(friend_top), 0, 0);
                searchView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the last laid-out height, which is 0 before the view has been measured and laid out.
     */
    private int getHeight(View view) {
        return view.getHeight();
    }

    //回复静止时候的操作
    private void resetUI(final View view) {
        // Hides the keyboard using the cancel button's window token, then restores the tab bar and
        // slides the container down from minus its height to 0 over 300 ms.
        operateKeyboard(KeyBoardType.hide, view);
        searchView.setVisibility(View.GONE);
        friend_top.setPadding(0, 0, 0, 0);
        friend_top.setVisibility(View.VISIBLE);
        //回退时候的动画，向下位移
        TranslateAnimation tanim1 = new TranslateAnimation(0, 0, -getHeight(friend_top), 0);
        tanim1.setDuration(300);
        rl_baby_friend_container.startAnimation(tanim1);
        tanim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation anim1 = new TranslateAnimation(0, 0, 0, 0);
                rl_baby_friend_container.setAnimation(anim1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only btn_cancel is handled; clearing isFocused first means a later moveFocusToInput does
        // nothing until the next touch sets it again.
        switch (v.getId()) {
            case R.id.btn_cancel:
                //失去了焦点
                FriendFragment.isFocused = false;
                resetUI(v);
                break;
        }
    }

    //ViewPager页面切换监听
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step with swipes for the two pages; other positions leave it
        // unchanged.
        if (position == 0) {
            pt_baby_friend.setActionTab(0);
        } else if (position == 1) {
            pt_baby_friend.setActionTab(1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
