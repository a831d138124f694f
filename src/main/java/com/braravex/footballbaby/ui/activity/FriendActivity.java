/*
 * Shows the current user's friend lists as two tabbed pages, plus a search bar that slides into
 * place when the top search field is touched. initView binds the views and creates the shared
 * fragment list, and initData then fills it through getFragments and attaches the pager adapter.
 * Touching the search field calls showSearchView to slide the container up, swap the tab bar for
 * the floating search view and move focus and the keyboard to et_input. The cancel button reverses
 * this through resetUI. The isFocused flag links the touch handler, moveFocusToInput and the
 * cancel click.
 */
package com.braravex.footballbaby.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.adapter.FragmentListAdapter;
import com.braravex.footballbaby.ui.fragment.BabyFriendFragment;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.view.NoScrollViewPager;
import com.braravex.footballbaby.ui.widget.view.TabsViews;
import com.braravex.footballbaby.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝好友界面
 */
public class FriendActivity extends BaseActivity {

    private TabsViews pt_baby_friend;
    private NoScrollViewPager viewPager;
    private ArrayList<String> lables = new ArrayList<String>();
    private EmptyLayout emptyLayout;
    private TextView app_title;
    private TextView base_right;
    private FragmentListAdapter homeAdapter;
    private BabyFriendFragment babyFriendFragment;
    private BabyFriendFragment babyFriendFragment1;
    /**
     * Static, so every instance of this activity shares it. initView replaces it with a new list
     * and getFragments appends to it, so initView has to run first or getFragments hits a null
     * list.
     */
    private static List<Fragment> fragmentList;
    /**
     * Set to true on touch of the search field and to false on cancel; moveFocusToInput only moves
     * focus and opens the keyboard while it is true. Being static, it outlives one activity
     * instance.
     */
    private static  boolean isFocused =false;
    private RelativeLayout rl_baby_friend_container;
    private EditText et_search;
    private AutoCompleteTextView et_input;
    private Button btn_cancel;
    private View friend_top;
    private View searchView;

    @Override
    public void initView() {
        super.initView();
        pt_baby_friend = (TabsViews) findViewById(R.id.pt_baby_friend);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_baby_friend_viewpager);
        viewPager.setOnPageChangeListener(this);
        emptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("我的好友");
        base_right = (TextView) findViewById(R.id.tv_base_right);
        fragmentList = new ArrayList<Fragment>();
        rl_baby_friend_container = (RelativeLayout)findViewById(R.id.rl_baby_friend_container);
        // Uses the same id as pt_baby_friend, so this is the tab bar itself, held as a plain View
        // for the hide, show and padding steps.
        friend_top = (View) findViewById(R.id.pt_baby_friend);
        searchView = (View) findViewById(R.id.floatview);

        et_search = (EditText)findViewById(R.id.et_baby_friend);
        et_input = (AutoCompleteTextView)findViewById(R.id.et_input);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //将焦点获取过来
                        isFocused = true;
                        showSearchView(friend_top);
                        moveFocusToInput();
                        break;
                }
                // Returning false leaves the touch unconsumed, so the EditText still gets its
                // normal handling after the search view is shown.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        lables.add("我的关注");
        lables.add("我的粉丝");
        pt_baby_friend.setTitles(lables, false);
        pt_baby_friend.setActionTab(0);
        pt_baby_friend.setTabsOnClickLinstener(new TabsViews.OnTabClickListener() {
            @Override
            public void onClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        // Pages follow the order of getFragments: page 0 is the type 1 fragment under the first
        // label and page 1 is the type 2 fragment under the second.
        homeAdapter = new FragmentListAdapter(getSupportFragmentManager(), getFragments());
        viewPager.setAdapter(homeAdapter);
    }

    /**
     * Builds two BabyFriendFragment instances that differ only in their "type" argument (1, then
     * 2). It keeps them in fields as well so that onDestroy can reach their overlays.
     */
    private List<Fragment> getFragments(){
        babyFriendFragment = new BabyFriendFragment ();
        Bundle bundle =new Bundle();
        bundle.putInt("type",1);
        bundle.putString("title","nihao");
        babyFriendFragment.setArguments(bundle);

        babyFriendFragment1 = new BabyFriendFragment();
        Bundle bundle1 =new Bundle();
        bundle1.putInt("type",2);
        babyFriendFragment1.setArguments(bundle1);

        fragmentList.add(babyFriendFragment);
        fragmentList.add(babyFriendFragment1);
        return fragmentList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baby_friend;
    }

    private void moveFocusToInput() {
        // Making et_search unfocusable stops it from keeping focus, so typing goes to et_input
        // inside the search view.
        et_search.setFocusable(false);
        if (isFocused) {
            Toast.makeText(FriendActivity.this,"获取焦点",Toast.LENGTH_SHORT).show();
            et_input.setFocusable(true);
            et_input.setFocusableInTouchMode(true);
            et_input.requestFocus();
            operateKeyboard(KeyBoardType.show,rl_baby_friend_container);

            }
        }

        //显示或隐藏软键盘
        private void operateKeyboard(KeyBoardType showResult, final View view) {
        // The InputMethodManager comes from the passed view's context. The hide branch uses that
        // view's window token, so any attached view in this window works.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (showResult == KeyBoardType.show) {
            // toggleSoftInput flips the keyboard's state rather than forcing it open, so if the
            // keyboard is already showing this call closes it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        //键盘行动方式的监听
        setKeyboardDoneListener();
    }

        /**
         * 键盘完成键的监听
         * */
        private void setKeyboardDoneListener() {
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE is consumed: it hides the keyboard with the editor's own
                // token and toasts the trimmed input. Other actions return false so default
                // handling runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        operateKeyboard(KeyBoardType.hide,v);
                        Log.d("1111", "done");
                        Toast.makeText(FriendActivity.this, et_input.getText().toString().trim(), Toast.LENGTH_SHORT).show();
                        return true;
                }
                return false;
            }
        });
    }



    //显示搜索框
    public void showSearchView(View view) {

        //目标view y轴移动一个自己的高度
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, 0-getHeight(view));

        // Slides rl_baby_friend_container up by the passed view's height over 300 ms; for example,
        // a 120 px tab bar gives a move from 0 to -120. The touch handler passes friend_top, so
        // this height matches the padding used at the end.
        translate.setDuration(300);
        rl_baby_friend_container.startAnimation(translate);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            // Without fillAfter the container would snap back, so the end step replaces the
            // animation with a zero offset and makes the shift real in layout. It hides
            // friend_top, sets its top padding to minus its height and shows the search view.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0,0);
                rl_baby_friend_container.setAnimation(anim);
                // 然后把目标view隐藏,显示原始位置的view
                friend_top.setVisibility(View.GONE);
                friend_top.setPadding(0, -getHeight(friend_top), 0, 0);
                searchView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Overlays are removed only when both fragments exist, and each one only when its overlay
        // and windowManager are both set. So removeView never runs for a fragment that never added
        // a view.
        if(babyFriendFragment!=null&&babyFriendFragment1!=null){
            if(babyFriendFragment.overlay!=null&&babyFriendFragment.windowManager!=null){
                Logger.info("---0->"+babyFriendFragment.overlay);
                babyFriendFragment.windowManager.removeView(babyFriendFragment.overlay);
            }

            if(babyFriendFragment1.overlay!=null&&babyFriendFragment1.windowManager!=null){
                Logger.info("---1->"+babyFriendFragment1.overlay);
                babyFriendFragment1.windowManager.removeView(babyFriendFragment1.overlay);
            }
        }

    }

    //获取view的高度
    private int getHeight(View view) {
        // Before layout this is 0, and then both slide animations move by nothing.
        return view.getHeight();
    }

    //重置输入框
    private void resetUI(View v) {
        //1、隐藏键盘
        //2、然后隐藏当前的view显示需要显示的view
        //3、重置输入框
        operateKeyboard(KeyBoardType.hide,v);

        // Reverses showSearchView: the search view is hidden, padding is restored and friend_top
        // is shown again. The container then animates from -height to 0, so it appears to slide
        // back down.
        searchView.setVisibility(View.GONE);
        friend_top.setPadding(0, 0, 0, 0);
        friend_top.setVisibility(View.VISIBLE);
        //使用动画，根布局从上移friend_top高度的位置恢复到原始位置
        TranslateAnimation animation = new TranslateAnimation(0, 0, -getHeight(friend_top), 0);
        animation.setDuration(300);
        rl_baby_friend_container.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0,0);
                rl_baby_friend_container.setAnimation(anim);
            }
        });
    }

    /**
     * Chooses between the two branches of operateKeyboard.
     */
    private enum KeyBoardType {
        show,
        hide
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Clearing the flag first means a later touch on the search field is what
                // re-enables the focus move.
                isFocused = false;
                resetUI(v);
                break;
        }
    }
    /**
     * ViewPager切换监听方法
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Keeps the tab highlight in step with the pager. Only positions 0 and 1 exist, matching
        // the two fragments.
        if (position == 0) {
            pt_baby_friend.setActionTab(0);
        } else if (position == 1) {
            pt_baby_friend.setActionTab(1);
        }
    }
}
