/*
 * Fills a numbered RecyclerView list of music files, each row showing its one-based index, its
 * name, and its date plus size from a FileItem. It keeps no selection state, so rows are redrawn
 * only by a full bind. A tap passes the row's bound position to the listener.
 */
package com.velvotor.videoparsemusic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvotor.videoparsemusic.R;
import com.velvotor.videoparsemusic.bean.FileItem;
import com.velvotor.videoparsemusic.util.DateUtil;
import com.velvotor.videoparsemusic.util.OutputPathUtils;
import com.xinqidian.adcommon.util.DensityUtil;

import java.util.List;

public class LocalQQMusicAdapter extends RecyclerView.Adapter<LocalQQMusicAdapter.QQMusicViewHolder> {

    /**
     * item点击监听器
     */
    public interface QQMusicItemClickListener{
        void onItemClick(int position);

    }

    private Context context;
    private List<FileItem> items;
    private QQMusicItemClickListener listener;

    public LocalQQMusicAdapter(Context context, List<FileItem> items, QQMusicItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public QQMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_local_qq_music, parent, false);
        return new QQMusicViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(QQMusicViewHolder holder, final int position) {
        final FileItem fileItem = items.get(position);
        // The label is one-based: index 0 becomes 0 + 1 = 1, then the string "1".
        holder.positionText.setText(position + 1 + "");
        holder.nameText.setText(fileItem.getName());
        holder.timeText.setText(DateUtil.formatDate(fileItem.getTime(),"") + "  " + OutputPathUtils.formatFileSize(fileItem.getSize()));
        // Only the last row gets the 8.33dp bottom gap; others reset it to 0 because holders are
        // reused across positions.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();
        if(position == getItemCount() - 1){
            layoutParams.bottomMargin = DensityUtil.dip2px(context, 8.33f);
        }else{
            layoutParams.bottomMargin = 0;
        }
        holder.rootLayout.setLayoutParams(layoutParams);
        // The click reads this tag when it fires, so it reports the position from the holder's
        // latest bind.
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
    public void onBindViewHolder(QQMusicViewHolder holder, int position, List payloads) {
        // A non-empty payload list is ignored entirely and leaves the row as it was; only an empty
        // list reaches the full bind through the base class.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the row's child views once, at creation, for reuse on every bind.
     */
    static class QQMusicViewHolder extends RecyclerView.ViewHolder{

        LinearLayout rootLayout;
        TextView nameText;
        TextView timeText;
        TextView positionText;
        QQMusicViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_item_root);
            nameText = itemView.findViewById(R.id.tv_item_name);
            timeText = itemView.findViewById(R.id.tv_item_time);
            positionText = itemView.findViewById(R.id.postion_tv);
        }
    }
}
