package com.velvotor.videoparsemusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * A long press and drag moves a row up or down in the list (the list tells its adapter).
 */
public class ItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    private final List<T> items;

    public ItemTouchHelperCallback(List<T> items) {
        this.items = items;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        items.add(target.getAdapterPosition(), items.remove(viewHolder.getAdapterPosition()));
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
