/*
 * Binds the customer-service page. The constructor looks up the back button, the two service
 * buttons and the list by id. setBaseViewModel stores a FeaturesViewModel and requests a rebind,
 * after which executeBindings gives the list the model's kefuItems laid out by kefuItemBinding. No
 * click listeners are set on the buttons here; they are exposed as public fields.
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
 * Binding of layout activity_center, the customer-service page (variable baseViewModel).
 */
public class ActivityCenterBinding extends ViewDataBinding {
    public final View backButton;
    public final View kefuButton;
    public final View wechatKefuButton;
    public final RecyclerView recyclerView;
    /**
     * Null until setBaseViewModel or setVariable supplies a model; executeBindings does nothing
     * while it is null.
     */
    private FeaturesViewModel mBaseViewModel;

    private ActivityCenterBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.backButton);
        kefuButton = root.findViewById(R.id.kefuButton);
        wechatKefuButton = root.findViewById(R.id.wechatKefuButton);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public static ActivityCenterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_center, root, attachToRoot);
    }

    public static ActivityCenterBinding bind(View view) {
        return new ActivityCenterBinding(view);
    }

    public void setBaseViewModel(FeaturesViewModel baseViewModel) {
        mBaseViewModel = baseViewModel;
        // requestRebind defers the view work to executeBindings instead of touching views here.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only BR.baseViewModel is handled. Any other id returns false, telling the caller the
        // variable does not belong to this layout.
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
        // Passes no adapter, item ids or view-holder factory of its own, only the item binding and
        // the list.
        BindingRecyclerViewAdapters.setAdapter(recyclerView, model.kefuItemBinding, model.kefuItems, null, null, null);
    }
}
