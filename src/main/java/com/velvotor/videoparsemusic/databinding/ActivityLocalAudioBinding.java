/*
 * Binds the local-audio picker layout. It only looks up the back button, tab strip, pager and next
 * button by id and holds a BaseViewModel. executeBindings is empty, so setting the model triggers
 * a rebind that changes no view. The tabs and buttons are driven entirely through the public
 * fields.
 */
package com.velvotor.videoparsemusic.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.xinqidian.adcommon.base.BaseViewModel;

/**
 * Binding of layout activity_local_audio (variable baseViewModel).
 */
public class ActivityLocalAudioBinding extends ViewDataBinding {
    public final View backButton;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final View nextButton;
    /**
     * Stored only so setVariable can accept it; nothing in this binding reads it.
     */
    private BaseViewModel mBaseViewModel;

    private ActivityLocalAudioBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.backButton);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        nextButton = root.findViewById(R.id.nextButton);
    }

    public static ActivityLocalAudioBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_local_audio, root, attachToRoot);
    }

    public static ActivityLocalAudioBinding bind(View view) {
        return new ActivityLocalAudioBinding(view);
    }

    public void setBaseViewModel(BaseViewModel baseViewModel) {
        mBaseViewModel = baseViewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any BaseViewModel subtype is accepted by the cast; a value of another type throws
        // ClassCastException here.
        if (variableId == BR.baseViewModel) {
            setBaseViewModel((BaseViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
