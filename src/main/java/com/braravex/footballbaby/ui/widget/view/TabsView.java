package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.braravex.footballbaby.R;

/**
 * The older form of {@link TabsTextView}, whose listener is also given the tapped tab's title.
 */
public class TabsView extends TabsTextView {

	public interface TabsViewOnClickListener {
		void onClick(int index, TextView tab);
	}

	public TabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabsOnClickListener(final TabsViewOnClickListener listener) {
		setTabsOnClickLinstener(new TabsViewOnClickLinstener() {
			@Override
			public void onClick(int index) {
				listener.onClick(index, (TextView) getLayout().getChildAt(index).findViewById(R.id.title));
			}
		});
	}
}
