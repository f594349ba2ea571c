package com.velvotor.videoparsemusic.adapter;

import android.databinding.ObservableArrayList;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * A long press and drag moves a row up or down in the list (the list tells its adapter of one
 * move, so the held row stays held).
 */
public class ItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    private final ObservableArrayList<T> items;

    public ItemTouchHelperCallback(ObservableArrayList<T> items) {
        this.items = items;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        items.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
