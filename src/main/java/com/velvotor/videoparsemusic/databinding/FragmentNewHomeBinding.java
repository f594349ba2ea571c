/*
 * Binds the home layout to a FeaturesViewModel stored under the baseViewModel variable. Setting
 * the model requests a rebind. executeBindings then shows or hides the permission view from the
 * storage permission flag and hands the model's music items and their item layout to the
 * RecyclerView. scrollLayout is only looked up and exposed.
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
import com.yinglan.scrolllayout.ScrollLayout;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

/**
 * Binding of layout fragment_new_home (variable baseViewModel).
 */
public class FragmentNewHomeBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final ScrollLayout scrollLayout;
    public final View permissionView;
    private FeaturesViewModel mBaseViewModel;

    private FragmentNewHomeBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        scrollLayout = root.findViewById(R.id.scrollLayout);
        permissionView = root.findViewById(R.id.permissionView);
    }

    public static FragmentNewHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_new_home, root, attachToRoot);
    }

    public static FragmentNewHomeBinding bind(View view) {
        return new FragmentNewHomeBinding(view);
    }

    public void setBaseViewModel(FeaturesViewModel baseViewModel) {
        mBaseViewModel = baseViewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // The variable id here is baseViewModel, not viewModel; passing the viewModel id returns
        // false.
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
        // The permission prompt is visible only while storage permission is missing.
        permissionView.setVisibility(observe(model.hasStoragePermission).get() ? View.GONE : View.VISIBLE);
        // Each rebind passes the item binding and the list again. The three nulls leave the
        // adapter, item ids and view holder factory to the library's defaults. musicItems is read
        // directly, not through observe.
        BindingRecyclerViewAdapters.setAdapter(recyclerView, model.musicItemBinding, model.musicItems, null, null, null);
    }
}
