package com.velvotor.videoparsemusic.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewMarginUtils {

    /** Sets the view's margins in px, when its layout has margins. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
