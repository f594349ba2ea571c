/*
 * Binds one audio row to a MusicItemViewModel: it writes the file name and info text and forwards
 * two kinds of tap to the model. The binding is created by inflate or bind, and the model is given
 * through setViewModel or setVariable. Each rebind rewrites the texts and listeners from the
 * current model.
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
import com.velvotor.videoparsemusic.viewmodel.item.MusicItemViewModel;

/**
 * Binding of layout merge_item, one audio row (variable viewModel).
 */
public class MergeItemBinding extends ViewDataBinding {
    public final TextView nameText;
    public final TextView infoText;
    public final View moreButton;
    private MusicItemViewModel mViewModel;

    private MergeItemBinding(View root) {
        super(root);
        nameText = root.findViewById(R.id.nameText);
        infoText = root.findViewById(R.id.infoText);
        moreButton = root.findViewById(R.id.moreButton);
    }

    public static MergeItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.merge_item, root, attachToRoot);
    }

    public static MergeItemBinding bind(View view) {
        return new MergeItemBinding(view);
    }

    public void setViewModel(MusicItemViewModel viewModel) {
        mViewModel = viewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.viewModel) {
            setViewModel((MusicItemViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final MusicItemViewModel model = mViewModel;
        // Until a model is set, this binding sets no text and no click listeners on the row.
        if (model == null) {
            return;
        }
        nameText.setText(observe(model.fileName).get());
        infoText.setText(observe(model.info).get());
        // A tap anywhere on the row goes to onItemClick; the listener captures the model read in
        // this pass.
        getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onItemClick();
            }
        });
        // moreButton has its own listener, so a tap on it goes to onMoreClick and not to the row's
        // onItemClick.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onMoreClick();
            }
        });
    }
}
