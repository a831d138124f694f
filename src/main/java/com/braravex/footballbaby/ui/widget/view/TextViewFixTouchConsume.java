/*
 * Lets a text view take a touch only when it lands on a clickable span, and runs that span's click
 * when the finger lifts. Any other touch is refused, so a parent such as a list row gets it.
 * linkAt maps the touch to a character offset through the text layout.
 */
package com.braravex.footballbaby.ui.widget.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text whose links (clickable spans) take taps, while a tap elsewhere goes on to the row that
 * holds it.
 */
public class TextViewFixTouchConsume extends TextView {

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ClickableSpan link = linkAt(event);
		if (link == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			link.onClick(this);
		}
		return true;
	}

	private ClickableSpan linkAt(MotionEvent event) {
		Layout layout = getLayout();
		if (!(getText() instanceof Spanned) || layout == null) {
			return null;
		}
		// Touch coordinates become layout coordinates by removing the padding and adding the
		// scroll.
		int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
		int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
		int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
		ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
		return links.length == 0 ? null : links[0];
	}
}
