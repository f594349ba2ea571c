/*
 * Binds one video row to a VideoItemViewModel, writing its name and time and forwarding a row tap
 * to onItemClick. The model arrives through setViewModel or setVariable, which requests a rebind.
 * executeBindings then reads both texts through observe and installs a fresh click listener.
 */
package com.velvotor.videoparsemusic.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvotor.videoparsemusic.BR;
import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.viewmodel.item.VideoItemViewModel;

/**
 * Binding of layout video_list_item, one video row (variable viewModel).
 */
public class VideoListItemBinding extends ViewDataBinding {
    public final ImageView selectImage;
    public final TextView nameText;
    public final TextView timeText;
    private VideoItemViewModel mViewModel;

    private VideoListItemBinding(View root) {
        super(root);
        // selectImage is looked up and exposed but not changed by this binding.
        selectImage = root.findViewById(R.id.selectImage);
        nameText = root.findViewById(R.id.nameText);
        timeText = root.findViewById(R.id.timeText);
    }

    public static VideoListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.video_list_item, root, attachToRoot);
    }

    public static VideoListItemBinding bind(View view) {
        return new VideoListItemBinding(view);
    }

    public void setViewModel(VideoItemViewModel viewModel) {
        mViewModel = viewModel;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only viewModel is a variable of this layout; other ids return false.
        if (variableId == BR.viewModel) {
            setViewModel((VideoItemViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final VideoItemViewModel model = mViewModel;
        if (model == null) {
            return;
        }
        nameText.setText(observe(model.name).get());
        timeText.setText(observe(model.time).get());
        // A new listener is set on each rebind and holds the model read in that pass, so rebinding
        // to another video sends taps to it.
        getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onItemClick();
            }
        });
    }
}
