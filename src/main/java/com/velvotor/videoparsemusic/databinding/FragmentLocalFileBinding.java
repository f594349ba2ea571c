/*
 * Connects the local file browser layout to a LocalFileViewModel. The views are found once when
 * the binding is built, and the model is stored through setViewModel or setVariable.
 * executeBindings maps two of the model's flags onto visibility; of the four views, only
 * loadingView and permissionView are changed here, while pathText and fileRecyclerView are just
 * exposed.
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
import com.velvotor.videoparsemusic.viewmodel.LocalFileViewModel;

/**
 * Binding of layout fragment_local_file (variable viewModel).
 */
public class FragmentLocalFileBinding extends ViewDataBinding {
    public final TextView pathText;
    public final RecyclerView fileRecyclerView;
    public final View loadingView;
    public final View permissionView;
    private LocalFileViewModel mViewModel;

    private FragmentLocalFileBinding(View root) {
        super(root);
        pathText = root.findViewById(R.id.pathText);
        fileRecyclerView = root.findViewById(R.id.fileRecyclerView);
        loadingView = root.findViewById(R.id.loadingView);
        permissionView = root.findViewById(R.id.permissionView);
    }

    public static FragmentLocalFileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_local_file, root, attachToRoot);
    }

    public static FragmentLocalFileBinding bind(View view) {
        return new FragmentLocalFileBinding(view);
    }

    public void setViewModel(LocalFileViewModel viewModel) {
        mViewModel = viewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts only the viewModel id; other ids return false and change nothing.
        if (variableId == BR.viewModel) {
            setViewModel((LocalFileViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        LocalFileViewModel model = mViewModel;
        // Before a model is set, the loading and permission views keep what the layout declares.
        if (model == null) {
            return;
        }
        loadingView.setVisibility(observe(model.showLoading).get() ? View.VISIBLE : View.GONE);
        // Inverted: the permission view is gone when permission is granted and visible otherwise,
        // so a false flag shows it.
        permissionView.setVisibility(observe(model.hasPermission).get() ? View.GONE : View.VISIBLE);
    }
}
