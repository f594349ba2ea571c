/*
 * Binds MusicItemViewModel rows through the data-binding list adapter, setting each row's view
 * model on its MergeItemBinding and applying it at once. A caller reports a change of selection
 * through dispatchSelection, which posts a stop message and then passes both positions to the
 * registered listener.
 */
package com.velvotor.videoparsemusic.adapter;

import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

import com.velvotor.videoparsemusic.databinding.MergeItemBinding;
import com.velvotor.videoparsemusic.viewmodel.item.MusicItemViewModel;
import com.xinqidian.adcommon.bus.LiveDataBus;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class MergeAdapter extends BindingRecyclerViewAdapter<MusicItemViewModel> {
    public OnSelectionChangeListener listener;


    /**
     * Routes every bind through the public bindBinding, which a caller can also invoke directly to
     * bind a row the same way.
     */
    @Override
    public void onBindBinding(ViewDataBinding binding, int bindingVariable, @LayoutRes int layoutRes, int position, MusicItemViewModel item) {

        bindBinding(binding, bindingVariable, layoutRes, position, item);

    }

    public void setListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The layout bound here must produce a MergeItemBinding, or the cast throws.
     * executePendingBindings applies the view model at once, not on the next frame.
     */
    public void bindBinding(ViewDataBinding binding, int bindingVariable, @LayoutRes int layoutRes, int position, MusicItemViewModel item){
        super.onBindBinding(binding, bindingVariable, layoutRes, position, item);
        MergeItemBinding musicItemBinding = ((MergeItemBinding) binding);
        musicItemBinding.setViewModel(item);
        musicItemBinding.executePendingBindings();
    }

    /**
     * Does nothing without a listener: the stop message is posted only when a listener is set, and
     * always before the listener hears of the change.
     */
    public void dispatchSelection(int oldSelectionPosition, int newSelectionPosition){
        if (listener != null) {
            LiveDataBus.get()
                    .with("stop", String.class).postValue("stop");
            listener.onSelectionChanged(oldSelectionPosition, newSelectionPosition);
        }
    }

    public interface OnSelectionChangeListener{
        void onSelectionChanged(int oldSelectionPosition, int newSelectionPosition);
    }
}
