/*
 * Touch handler contract: it takes MotionEvents, reports whether scaling or dragging is in
 * progress, and passes gestures to an OnGestureListener.
 */
package com.braravex.footballbaby.ui.widget.photoview.gestures;

import android.view.MotionEvent;

@SuppressWarnings("UnusedDeclaration")
public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
