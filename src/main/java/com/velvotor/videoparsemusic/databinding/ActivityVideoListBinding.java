/*
 * Binds the all-videos page to a FeaturesViewModel. The title follows model.title, and the
 * permission view shows only while model.hasPermission is false. The list renders model.videoItems
 * through the model's videoAdapter, and the refresh and pick-video buttons call into the model.
 * Each rebind reads these values afresh and replaces both click listeners.
 */
package com.velvotor.videoparsemusic.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/**
 * Binding of layout activity_video_list, all videos (variable baseViewModel).
 */
public class ActivityVideoListBinding extends ViewDataBinding {
    public final TextView titleText;
    public final View refreshButton;
    public final View pickVideoButton;
    public final RecyclerView recyclerView;
    public final View openPermission;
    private FeaturesViewModel mBaseViewModel;

    private ActivityVideoListBinding(View root) {
        super(root);
        titleText = root.findViewById(R.id.titleText);
        refreshButton = root.findViewById(R.id.refreshButton);
        pickVideoButton = root.findViewById(R.id.pickVideoButton);
        recyclerView = root.findViewById(R.id.recyclerView);
        openPermission = root.findViewById(R.id.openPermission);
    }

    public static ActivityVideoListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_video_list, root, attachToRoot);
    }

    public static ActivityVideoListBinding bind(View view) {
        return new ActivityVideoListBinding(view);
    }

    public void setBaseViewModel(FeaturesViewModel baseViewModel) {
        mBaseViewModel = baseViewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.baseViewModel) {
            setBaseViewModel((FeaturesViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copied into a final local so both click listeners call the model bound at this rebind.
        final FeaturesViewModel model = mBaseViewModel;
        if (model == null) {
            return;
        }
        titleText.setText(observe(model.title).get());
        // hasPermission true sets the view GONE, so it takes no layout space; false makes it
        // VISIBLE. No click listener is set on it here.
        openPermission.setVisibility(observe(model.hasPermission).get() ? View.GONE : View.VISIBLE);
        // Passes model.videoAdapter so the list uses the model's adapter instance. Item ids and
        // the view-holder factory are left null.
        BindingRecyclerViewAdapters.setAdapter(recyclerView, model.videoItemBinding, model.videoItems, model.videoAdapter, null, null);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onRefreshClick();
            }
        });
        pickVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onPickVideoClick();
            }
        });
    }
}
