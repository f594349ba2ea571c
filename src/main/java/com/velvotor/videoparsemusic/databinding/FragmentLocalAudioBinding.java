/*
 * Ties the local audio list screen to its view model. bind or inflate builds the binding and looks
 * up its four views once. setViewModel or setVariable stores the model and requests a rebind, and
 * executeBindings turns three of the model's flags into view visibility. Nothing is shown or
 * hidden by this class until a model has been set.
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
import com.velvotor.videoparsemusic.viewmodel.LocalAudioFragmentViewModel;

/**
 * Binding of layout fragment_local_audio (variable viewModel).
 */
public class FragmentLocalAudioBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final View emptyView;
    public final View loadingView;
    public final View permissionLayout;
    private LocalAudioFragmentViewModel mViewModel;

    /**
     * Private, so bindings come only from inflate or bind. findViewById leaves a field null when
     * the layout has no view with that id.
     */
    private FragmentLocalAudioBinding(View root) {
        super(root);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyView = root.findViewById(R.id.emptyView);
        loadingView = root.findViewById(R.id.loadingView);
        permissionLayout = root.findViewById(R.id.permissionLayout);
    }

    public static FragmentLocalAudioBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_local_audio, root, attachToRoot);
    }

    public static FragmentLocalAudioBinding bind(View view) {
        return new FragmentLocalAudioBinding(view);
    }

    public void setViewModel(LocalAudioFragmentViewModel viewModel) {
        mViewModel = viewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only the layout's viewModel id is accepted; any other id returns false, so the caller
        // can tell the variable is not part of this layout.
        if (variableId == BR.viewModel) {
            setViewModel((LocalAudioFragmentViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        LocalAudioFragmentViewModel model = mViewModel;
        // With no model yet, the views keep the visibility the layout declares.
        if (model == null) {
            return;
        }
        boolean hasPermission = observe(model.hasPermission).get();
        boolean isLoading = observe(model.isLoading).get();
        permissionLayout.setVisibility(hasPermission ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // The empty view shows only when permission is granted, loading is over and the list is
        // empty. For example, true, false, true shows it, while no permission hides it whatever
        // the list holds. Because && stops early, isEmpty is read only when the first two tests
        // pass.
        emptyView.setVisibility(hasPermission && !isLoading && observe(model.isEmpty).get() ? View.VISIBLE : View.GONE);
    }
}
