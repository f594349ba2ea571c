/*
 * Stand-in for ImmersionBar (com.gyf.immersionbar; the served 3.x is androidx-only): sets the
 * window's status bar as asked when init() is called.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor;
    private boolean darkFont;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        reset();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar reset() {
        statusBarColor = Color.BLACK;
        darkFont = false;
        fitsSystemWindows = false;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    /** colorRes: a colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
        return this;
    }

    /**
     * Only the colour, the light-text flag and the first child's fitsSystemWindows are set; the
     * library also lays the page out under the status bar.
     */
    public void init() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusBarColor);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
