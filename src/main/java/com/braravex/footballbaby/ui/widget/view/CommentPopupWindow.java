package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.utils.DeviceUtils;

/**
 * CommentPopView with the delete row: modes 2 and 3 offer report and reply, 4 and 5 (the author
 * or an admin) delete and reply; 2 and 5 also offer to accept the comment.
 */
public class CommentPopupWindow extends CommentPopView {

	/** Told which row was tapped, for which comment. */
	public interface OnLayoutClickListener extends MylayoutClick {
	}

	public CommentPopupWindow(Context context, int type, final UserComment userComment) {
		super(context, type, userComment);
		boolean own = type == 4 || type == 5;
		boolean accept = type == 2 || type == 5;
		rl_report.setVisibility(own ? View.GONE : View.VISIBLE);
		rl_agree.setVisibility(accept ? View.VISIBLE : View.GONE);
		setWidth(DeviceUtils.dip2px(accept ? 180 : 130));
		RelativeLayout delete = (RelativeLayout) getContentView().findViewById(R.id.rl_delete);
		delete.setVisibility(own ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new MyOnClickListener());
	}

	public void setListener(OnLayoutClickListener listener) {
		setmLayoutClick(listener);
	}

	/** Opens to the left of the anchor. */
	public void showAt(View anchor) {
		show(anchor);
	}
}
