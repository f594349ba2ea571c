/*
 * Lists directory contents in a RecyclerView, showing each FileItem as a folder row or as a file
 * row with its date, size and check icon. When showBackItems is set, the first two rows are drawn
 * as navigation entries, back to root and back up one level, in place of their items. Taps pass
 * the bound position to the listener, which must tell these rows apart itself. Partial binds with
 * a boolean payload swap only the check icon.
 */
package com.velvotor.videoparsemusic.adapter;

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

public class LocalFileAdapter extends RecyclerView.Adapter<LocalFileAdapter.FileViewHolder> {

    /**
     * item点击监听器
     */
    public interface FileItemClickListener{
        void onItemClick(int position);
    }

    private Context context;
    private List<FileItem> items;
    private FileItemClickListener listener;
    /**
     * When true, positions 0 and 1 are drawn as navigation rows; the setter sends no notification,
     * so rows already on screen change only when they are rebound.
     */
    private boolean showBackItems = false;

    public boolean getShowBackItems() {
        return showBackItems;
    }

    public void setShowBackItems(boolean showBackItems) {
        this.showBackItems = showBackItems;
    }

    public LocalFileAdapter(Context context, List<FileItem> items, FileItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_local_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        // The item is fetched before the navigation check, so with showBackItems set the list
        // still needs entries at positions 0 and 1, although their contents are not shown.
        final FileItem fileItem = items.get(position);

        if(showBackItems && (position == 0 || position == 1)) {
            if (position == 0) {
                holder.typeImage.setImageResource(R.drawable.root_icon);
                holder.nameText.setText("返回根目录");
                holder.timeText.setText("");
                holder.selectImage.setVisibility(View.INVISIBLE);
            } else {
                holder.typeImage.setImageResource(R.drawable.file_icon);
                holder.nameText.setText("返回上一层");
                holder.timeText.setText("");
                holder.selectImage.setVisibility(View.INVISIBLE);
            }
        }
        else if(fileItem.isDirectory()){//是否是文件夹
            holder.typeImage.setImageResource(R.drawable.file_icon);
            holder.nameText.setText(fileItem.getName());
            holder.timeText.setText(DateUtil.formatDate(fileItem.getTime(), ""));
            // Folder rows remove the check icon with GONE, while navigation rows use INVISIBLE,
            // which still keeps its space in the layout.
            holder.selectImage.setVisibility(View.GONE);
        }else {
            holder.typeImage.setImageResource(R.drawable.music_icon1);
            holder.nameText.setText(fileItem.getName());
            holder.timeText.setText(DateUtil.formatDate(fileItem.getTime(),"") + "  " + OutputPathUtils.formatFileSize(fileItem.getSize()));
            holder.selectImage.setImageResource(fileItem.isHasChose() ? R.drawable.select_icon_cover : R.drawable.select_icon);
            // Visibility is set back explicitly because this holder may last have shown a folder
            // or navigation row that hid the icon.
            holder.selectImage.setVisibility(View.VISIBLE);
        }
        // Recycled holders need the margin reset on every bind: only the last row gets the 8.33dp
        // gap, and any other row goes back to 0.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();
        if(position == getItemCount() - 1){
            layoutParams.bottomMargin = DensityUtil.dip2px(context, 8.33f);
        }else{
            layoutParams.bottomMargin = 0;
        }
        holder.rootLayout.setLayoutParams(layoutParams);
        // The listener gets the tag from the latest bind, so position 0 or 1 with showBackItems
        // means a navigation tap.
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
    public void onBindViewHolder(FileViewHolder holder, int position, List payloads) {
        // The first payload element must be a Boolean and only the icon is updated; an empty list
        // leads through the base class to the full bind.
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

    static class FileViewHolder extends RecyclerView.ViewHolder{

        LinearLayout rootLayout;
        ImageView typeImage;
        TextView nameText;
        TextView timeText;
        ImageView selectImage;
        FileViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_item_root);
            typeImage = itemView.findViewById(R.id.iv_item_type);
            nameText = itemView.findViewById(R.id.tv_item_name);
            timeText = itemView.findViewById(R.id.tv_item_time);
            selectImage = itemView.findViewById(R.id.iv_item_select);

        }
    }
}
