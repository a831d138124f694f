/*
 * Invites others to the app. A tap on the invite button builds a share from the app's name, the
 * logged-in user's name and the public URL kept in PersonCache, and shows it in a share popup at
 * the bottom of the window.
 */
package com.braravex.footballbaby.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.BaseActivity;
import com.braravex.footballbaby.ui.bean.InviteFriend;
import com.braravex.footballbaby.ui.widget.view.SharePopupWindow;
import com.braravex.footballbaby.utils.PersonCache;

/**
 * 邀请好友: shares an invitation to the app, with the app's site, through the share sheet.
 */
public class InviteFriendActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.invite_friend;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.app_title)).setText("邀请好友");
        findViewById(R.id.btn_invite_friend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handles the title bar's back button, so it is called first for every click.
        super.onClick(v);
        if (v.getId() == R.id.btn_invite_friend) {
            InviteFriend.Share share = new InviteFriend.Share();
            share.title = getString(R.string.app_name);
            share.content = PersonCache.getLoginName() + "邀请你来" + getString(R.string.app_name);
            share.url = PersonCache.getPublicUrl();
            // The decor view serves as the anchor, since the popup needs a view of this window to
            // attach to.
            new SharePopupWindow(this, share, 0).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
