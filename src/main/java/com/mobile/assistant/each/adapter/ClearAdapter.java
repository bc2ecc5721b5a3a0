/*
 * Shows image files as rows with a Glide thumbnail, name, size and a check icon, and tracks the
 * images picked for clearing in mModels. Tapping the icon adds or removes the item and tells the
 * Listener whether every row is now picked.
 */
package com.mobile.assistant.each.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片清理 适配器
 */
public class ClearAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    //通过该接口传递数据
    private Listener mListener;
    //存放选中图片（需要清理）的集合
    private List<MediaModel> mModels = new ArrayList<>();

    public ClearAdapter() {
        super(R.layout.item_clear);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        // Glide shows the launcher icon as a placeholder until the file at the item's path has
        // loaded.
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.launcher_icon).into((ImageView) helper.findView(R.id.img));
        helper.setText(R.id.title, item.getName());
        ImageView choose = helper.getView(R.id.choose);
        // The icon is redrawn from mModels on every bind, so a recycled row never keeps another
        // item's checked look.
        choose.setImageResource(mModels.contains(item) ? R.mipmap.ic_all_check_t : R.mipmap.ic_all_check_f);
        helper.setText(R.id.tv_size, item.getSize());
        choose.setOnClickListener(v -> {
            if (mModels.contains(item)) {
                //如果选中的集合中包含点击的文件，则把该文件从选中的集合中移除
                mModels.remove(item);
                choose.setImageResource(R.mipmap.ic_all_check_f);
                //通知选中状态改变
                if (mListener != null) mListener.onCheckChange(false);
            } else {
                //选中的集合中不包含条目，则把条目添加到选中的集合中
                mModels.add(item);
                choose.setImageResource(R.mipmap.ic_all_check_t);
                // Reports true only when the picked count matches getItemCount, e.g. picking the
                // third of 3 rows gives 3 == 3.
                if (mListener != null) mListener.onCheckChange(mModels.size() == getItemCount());
            }
        });
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    /**
     * Returns the live list rather than a copy, so callers read the current picks and any change
     * they make shows on the next bind.
     */
    public List<MediaModel> getCheckModels() {
        return mModels;
    }

    public interface Listener {
        /**
         * 描述：选中数据改变
         */
        void onCheckChange(boolean checkAll);
    }
}
