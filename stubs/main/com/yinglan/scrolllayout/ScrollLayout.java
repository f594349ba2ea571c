/*
 * Stand-in for the ScrollLayout library (com.yinglan.scrolllayout), which no registry serves: a
 * plain container that holds its content open; it reports no drags.
 */
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrollLayout extends FrameLayout {
    private OnScrollChangedListener listener;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public OnScrollChangedListener getOnScrollChangedListener() {
        return listener;
    }

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }
}
