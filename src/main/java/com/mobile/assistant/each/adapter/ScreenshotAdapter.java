/*
 * Shows screenshots as image tiles with a check icon. The selection is kept in checkModels along
 * with fileSize, the total on-disk bytes of the selected files. Row taps and allCheck update both
 * together and report to the Listener whether all rows are checked, how many are checked and the
 * total size.
 */
package com.mobile.assistant.each.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近截屏 适配器
 */
public class ScreenshotAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    private Listener mListener;
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();
    /**
     * This running total is kept in step with checkModels. Lengths are read from disk when items
     * are added or removed, not stored per item.
     */
    private long fileSize = 0;

    public ScreenshotAdapter(List<MediaModel> data) {
        super(R.layout.item_screenshot, data);
        //给Item添加点击事件
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel model) {
        ImageView iv_item1 = holder.getView(R.id.iv_item1);
        Glide.with(getContext()).load(model.getPath()).into(iv_item1);
        ImageView iv_item2 = holder.getView(R.id.iv_item2);
        // The icon is set from the list on each bind, so a recycled tile shows the right state.
        if (checkModels.contains(model)) {
            iv_item2.setImageResource(R.mipmap.ic_all_check_t);
        } else {
            iv_item2.setImageResource(R.mipmap.ic_all_check_f);

        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel item = getItem(position);
        if (checkModels.contains(item)) {
            //取消选中
            checkModels.remove(item);
            // Subtracts the file's current length; File.length gives 0 for a missing file. For
            // example, removing a 2,000,000-byte file from a 5,000,000 total leaves 3,000,000.
            fileSize = fileSize - new File(item.getPath()).length();//减去该文件大小
            //每次都需要把最新的个数和大小传递出去
            if (mListener != null) mListener.onCheckChange(false, checkModels.size(), fileSize);
        } else {
            //选中
            checkModels.add(item);
            // For example, adding a 1,500,000-byte file to a 3,000,000 total gives 4,500,000.
            fileSize = fileSize + new File(item.getPath()).length();//累加选中文件大小
            if (mListener != null)
                mListener.onCheckChange(checkModels.size() == getItemCount(), checkModels.size(), fileSize);
        }
        // Only the tapped tile is redrawn to flip its icon.
        notifyItemChanged(position);
    }

    /**
     * 描述：全选
     */
    public void allCheck(boolean check) {
        checkModels.clear();
        // The total restarts from zero so it matches the new selection.
        fileSize = 0;
        // Selecting all adds up every file's length, e.g. files of 1, 2 and 3 MB give 6 MB.
        // Deselecting all leaves the total at 0.
        if (check) {
            //选中所有图片
            checkModels.addAll(getData());
            //所有的数据的大小之和
            for (MediaModel model : getData()) {
                //累加选中文件大小
                fileSize = fileSize + new File(model.getPath()).length();
            }
        }
        // This allCheck reports to the Listener. With no items the count 0 equals getItemCount 0,
        // so checkAll is reported true.
        if (mListener != null)
            mListener.onCheckChange(checkModels.size() == getItemCount(), checkModels.size(), fileSize);
        notifyDataSetChanged();
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

    /**
     * Returns this so the call can be chained.
     */
    public ScreenshotAdapter setListener(Listener mListener) {
        this.mListener = mListener;
        return this;
    }

    public interface Listener {
        /**
         * 描述：选中数据改变
         */
        void onCheckChange(boolean checkAll, int checkSize, long size);
    }
}
