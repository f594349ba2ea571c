/*
 * Shows a numbered RecyclerView list of audio files, one row per FileItem, with its name, date and
 * size, and a check icon that reflects the item's chosen flag. Each holder's views are looked up
 * once and refilled on every bind. A tap reports the row's bound position to the click listener. A
 * partial rebind that carries a boolean payload only swaps the check icon, so a caller can toggle
 * selection without redrawing the text.
 */
package com.velvotor.videoparsemusic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.util.DateUtil;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.xinqidian.adcommon.util.DensityUtil;

import java.util.List;

public class LocalAudioAdapter extends RecyclerView.Adapter<LocalAudioAdapter.AudioViewHolder> {

    /**
     * item点击监听器
     */
    public interface AudioItemClickListener{
        /**
         * Receives the adapter position stored in the row's tag at its last full bind.
         */
        void onItemClick(int position);

    }

    private Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's list show up after a
     * refresh; a null list counts as zero rows.
     */
    private List<FileItem> items;
    private AudioItemClickListener listener;

    public LocalAudioAdapter(Context context, List<FileItem> items, AudioItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_local_audio, parent, false);
        return new AudioViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AudioViewHolder holder, final int position) {
        final FileItem fileItem = items.get(position);

        // Evaluated left to right, so the label is one-based: index 4 becomes 4 + 1 = 5, then the
        // string "5".
        holder.positionText.setText(position + 1 + "");
        holder.nameText.setText(fileItem.getName());
        holder.timeText.setText(DateUtil.formatDate(fileItem.getTime(),"") + "  " + OutputPathUtils.formatFileSize(fileItem.getSize()));
        holder.selectImage.setImageResource(fileItem.isHasChose() ? R.drawable.select_icon_cover : R.drawable.select_icon);

        // Holders are recycled, so the margin is set on every bind: only the last row gets the
        // 8.33dp bottom gap and every other row resets it to 0, otherwise a reused former last row
        // would keep its gap.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();
        if(position == getItemCount() - 1){
            layoutParams.bottomMargin = DensityUtil.dip2px(context, 8.33f);
        }else{
            layoutParams.bottomMargin = 0;
        }
        holder.rootLayout.setLayoutParams(layoutParams);
        // The click reads the tag, not the captured position, so it reports the position from this
        // holder's most recent bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick((int)holder.itemView.getTag());
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position, List payloads) {
        // A non-empty payload list is treated as a partial update whose first element must be a
        // Boolean, and any other type fails the cast; only the icon changes. With no payload, the
        // base class falls through to the full two-argument bind.
        if (!payloads.isEmpty()) {
            boolean isChose = (boolean)payloads.get(0);
            holder.selectImage.setImageResource(isChose ? R.drawable.select_icon_cover : R.drawable.select_icon);
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the row's child views, found once in the inflated layout, so binds skip repeated
     * lookups.
     */
    static class AudioViewHolder extends RecyclerView.ViewHolder{

        LinearLayout rootLayout;
        TextView nameText;
        TextView timeText;
        ImageView selectImage;
        TextView positionText;
        AudioViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_item_root);
            nameText = itemView.findViewById(R.id.tv_item_name);
            timeText = itemView.findViewById(R.id.tv_item_time);
            selectImage = itemView.findViewById(R.id.iv_item_select);
            positionText = itemView.findViewById(R.id.postion_tv);
        }
    }
}
