package com.braravex.footballbaby.ui.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for what the pull-to-refresh indicator shows: the label typeface, the image, and a label
 * for each pull state.
 */
public interface ILoadingLayout {

    public void setTextTypeface(Typeface tf);
    /**
     * Set the Drawable to display in the View which is seen when the user is
     * pulling.
     * 
     * @param drawable
     *            - Drawable to display
     */
    public void setLoadingDrawable(Drawable drawable);

    /**
     * Set's the text label displayed when the user has released their finger
     * and the Layout is refreshing. This label is <strong>NOT!</strong> shown
     * when the user is manually refreshing the View, as it would never be
     * seen. The default value is to to display nothing.
     * 
     * @param refreshingLabel
     *            - Label to display
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Set's the text label displayed when the user is pulling the Layout, but
     * has not been pulled far enough to refresh. The default value is "Pull to
     * Refresh".
     * 
     * @param pullLabel
     *            - Label to display
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * Set's the text label displayed when the user has pulled the Layout far
     * enough so that when they release their finger, it will refresh. Default
     * value is "Release to Refresh".
     * 
     * @param releaseLabel
     *            - Label to display
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Sets the last-updated line. It is separate from the pull, release and refreshing labels
     * above, and no default is given for it.
     */
    public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

}
