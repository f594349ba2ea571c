/*
 * Binds the merge and mix page to an AudioUpdateViewModel. The title follows model.title, the
 * action button's label follows model.isRemax and its click calls model.process. The list shows
 * model.audioList through the model's own adapter and item binding. Each rebind reads these values
 * afresh and replaces the click listener.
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
import com.velvotor.videoparsemusic.viewmodel.AudioUpdateViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/**
 * Binding of layout activity_merge (variable baseViewModel).
 */
public class ActivityMergeBinding extends ViewDataBinding {
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final TextView actionButton;
    private AudioUpdateViewModel mBaseViewModel;

    private ActivityMergeBinding(View root) {
        super(root);
        titleText = root.findViewById(R.id.titleText);
        recyclerView = root.findViewById(R.id.recyclerView);
        actionButton = root.findViewById(R.id.actionButton);
    }

    public static ActivityMergeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_merge, root, attachToRoot);
    }

    public static ActivityMergeBinding bind(View view) {
        return new ActivityMergeBinding(view);
    }

    public void setBaseViewModel(AudioUpdateViewModel baseViewModel) {
        mBaseViewModel = baseViewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.baseViewModel) {
            setBaseViewModel((AudioUpdateViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copied into a final local so the click listener calls the model bound at this rebind.
        final AudioUpdateViewModel model = mBaseViewModel;
        if (model == null) {
            return;
        }
        titleText.setText(observe(model.title).get());
        // isRemax true gives the mixing label and false gives the merging label. The same button
        // and the same process() call serve both modes.
        actionButton.setText(observe(model.isRemax).get() ? "开始混音" : "开始合并");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.process();
            }
        });
        // Passes model.adapter so the list uses the model's own adapter instance rather than one
        // made here. Item ids and the view-holder factory are left null.
        BindingRecyclerViewAdapters.setAdapter(recyclerView, model.audioItemBinding, model.audioList, model.adapter, null, null);
    }
}
