/*
 * Binds one question row to two variables: the ServiceInfo it shows and the FeaturesViewModel that
 * handles taps. Either setter requests a rebind. executeBindings does nothing until both are set;
 * it then writes the question text and installs a row click listener that passes the info to the
 * model.
 */
package com.velvotor.videoparsemusic.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.bean.ServiceInfo;
import com.velvotor.videoparsemusic.viewmodel.FeaturesViewModel;

/**
 * Binding of layout kefu_item, one common question (variables viewModel and baseViewModel).
 */
public class KefuItemBinding extends ViewDataBinding {
    public final TextView questionText;
    private ServiceInfo mViewModel;
    private FeaturesViewModel mBaseViewModel;

    private KefuItemBinding(View root) {
        super(root);
        questionText = root.findViewById(R.id.questionText);
    }

    public static KefuItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.kefu_item, root, attachToRoot);
    }

    public static KefuItemBinding bind(View view) {
        return new KefuItemBinding(view);
    }

    public void setViewModel(ServiceInfo viewModel) {
        mViewModel = viewModel;
        requestRebind();
    }

    public void setBaseViewModel(FeaturesViewModel baseViewModel) {
        mBaseViewModel = baseViewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Two ids are recognized: viewModel for the ServiceInfo and baseViewModel for the screen
        // model. Other ids return false.
        if (variableId == BR.viewModel) {
            setViewModel((ServiceInfo) value);
            return true;
        } else if (variableId == BR.baseViewModel) {
            setBaseViewModel((FeaturesViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final ServiceInfo info = mViewModel;
        final FeaturesViewModel model = mBaseViewModel;
        // A row with only one of the two variables set keeps its previous text and listener.
        if (info == null || model == null) {
            return;
        }
        // The question is read plainly from the info, not through observe.
        questionText.setText(info.getQuestion());
        // The listener holds the info and model read in this pass; a later rebind installs a new
        // one with the new pair.
        getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onKefuClick(info);
            }
        });
    }
}
