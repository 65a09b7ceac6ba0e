/*
 * Contract for a touch-gesture recognizer: callers feed it MotionEvents, and it reports drags,
 * flings and scaling to the registered OnGestureListener.
 */
package com.eldemex.app.imageview.tool;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
