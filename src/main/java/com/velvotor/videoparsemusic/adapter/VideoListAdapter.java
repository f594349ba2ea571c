/*
 * Binds VideoItemViewModel rows and highlights at most one selected row, tracked as a single
 * position. Each bind gives the selected position the checked icon and highlight colors, and every
 * other row the plain ones. Changing the selection rebinds both the old and the new row.
 */
package com.velvotor.videoparsemusic.adapter;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.app.AdApplcation;
import com.velvotor.videoparsemusic.databinding.VideoListItemBinding;
import com.velvotor.videoparsemusic.viewmodel.item.VideoItemViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class VideoListAdapter extends BindingRecyclerViewAdapter<VideoItemViewModel> {

    private ObservableBoolean isSelected;
    /**
     * -1 means no row is selected, since no adapter position equals it.
     */
    private int selectedPosition = -1;

    public VideoListAdapter() {
        isSelected = new ObservableBoolean();
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int bindingVariable, @LayoutRes int layoutRes, int position, VideoItemViewModel item) {
        ((VideoListItemBinding) binding).setViewModel(item);

        // Any exception while styling is swallowed, so the row keeps its view model but may still
        // show the styling it last had.
        try {
            if (position == selectedPosition){
                ((VideoListItemBinding)binding).selectImage.setImageResource(R.drawable.select_icon_cover);
                ((VideoListItemBinding)binding).nameText.setTextColor(AdApplcation.getContext().getColor(R.color.color_2B2C68));
                ((VideoListItemBinding)binding).timeText.setTextColor(AdApplcation.getContext().getColor(R.color.color_2B2C68));
            }else {
                ((VideoListItemBinding)binding).nameText.setTextColor(AdApplcation.getContext().getColor(R.color.color_010101));
                ((VideoListItemBinding)binding).timeText.setTextColor(AdApplcation.getContext().getColor(R.color.color_A6A6A6));
                ((VideoListItemBinding)binding).selectImage.setImageResource(R.drawable.select_icon);

            }
        }catch (Exception e){

        }
    }

    /**
     * notifyItemChanged only schedules a rebind, which runs after selectedPosition holds the new
     * value. Moving from 5 to 2 therefore redraws row 5 as plain and row 2 as checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);
    }
}
