/*
 * Binds one home tab's list to a FeaturesViewModel. executeBindings shows emptyView only while
 * model.isEmpty is true. It gives the RecyclerView model.musicItems laid out by musicItemBinding,
 * with no adapter of its own.
 */
package com.velvotor.videoparsemusic.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/**
 * Binding of layout fragment_home_tab (variable baseViewModel).
 */
public class FragmentHomeTabBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final View emptyView;
    /**
     * Null until setBaseViewModel or setVariable supplies a model; executeBindings does nothing
     * while it is null.
     */
    private FeaturesViewModel mBaseViewModel;

    private FragmentHomeTabBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyView = root.findViewById(R.id.emptyView);
    }

    public static FragmentHomeTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_home_tab, root, attachToRoot);
    }

    public static FragmentHomeTabBinding bind(View view) {
        return new FragmentHomeTabBinding(view);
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
        FeaturesViewModel model = mBaseViewModel;
        if (model == null) {
            return;
        }
        // isEmpty true shows the empty view and false sets it GONE. The RecyclerView's own
        // visibility is not changed here.
        emptyView.setVisibility(observe(model.isEmpty).get() ? View.VISIBLE : View.GONE);
        // Unlike the video list, no adapter, item ids or view-holder factory are supplied, only
        // the item binding and the list.
        BindingRecyclerViewAdapters.setAdapter(recyclerView, model.musicItemBinding, model.musicItems, null, null, null);
    }
}
