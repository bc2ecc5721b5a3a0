/*
 * Backs a media picker that shows thumbnails with check boxes and lets the user select up to
 * maxCheckSize items. Row taps go to onItemClick, which adds or removes the item in checkModels
 * and refreshes only the rows affected. A single-choice picker swaps the old choice for the new
 * one. A multi-choice picker that is full asks the Listener to prompt instead. The second
 * constructor starts with a given selection.
 */
package com.mobile.assistant.each.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 多选适配器
 */
public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    private final int maxCheckSize;
    /**
     * Items are matched through MediaModel's equals, and getCheckModels returns this same list
     * object.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();//选中的
    private Listener mListener;

    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize) {
        super(R.layout.item_picker_media, data);
        //给Item添加点击事件
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
    }

    public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize, ArrayList<MediaModel> checkModels) {
        super(R.layout.item_picker_media, data);
        //给Item添加点击事件
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
        // The given items are copied into this adapter's own list, so later changes to the
        // caller's list do not change the selection.
        this.checkModels.clear();
        this.checkModels.addAll(checkModels);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel model) {
        QMUIRadiusImageView2 qiv = holder.getView(R.id.qiv2_item);
        // Flag 1 shows a fixed audio icon, centered and uncropped. Other flags load a cropped
        // thumbnail from the path.
        if (model.getFlag() == 1) {
            qiv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            qiv.setImageResource(R.drawable.icon_audio);
        } else {
            qiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(model.getPath()).into(qiv);
        }
        CheckBox checkBox = holder.getView(R.id.cb_item);
        checkBox.clearFocus();
        // The check state is set from the list on every bind, so recycled rows show the current
        // item.
        checkBox.setChecked(checkModels.contains(model));
        TextView tv_item = holder.getView(R.id.tv_item);
        // Flag 0 items show no duration text; any other flag shows getDuration.
        if (model.getFlag() == 0) {
            tv_item.setVisibility(View.GONE);
        } else {
            tv_item.setVisibility(View.VISIBLE);
            tv_item.setText(model.getDuration());
        }
    }

    /**
     * 单击事件，切换选中状态
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        if (checkModels.contains(model)) {
            //取消选中
            checkModels.remove(model);
            notifyItemChanged(position);
        } else {
            //单选 && 已经选满
            if (maxCheckSize == 1 && checkModels.size() == maxCheckSize) {
                //之前选中的
                int oldPosition = getItemPosition(checkModels.get(0));
                checkModels.clear();
                notifyItemChanged(oldPosition);
                //选中现在的
                checkModels.add(model);
                notifyItemChanged(position);
            }
            //已经选满
            else if (checkModels.size() == maxCheckSize) {
                if (mListener != null) mListener.maxPickerPrompt();
            }
            //选中现在的
            else {
                checkModels.add(model);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 描述：获取已勾选的全部文件
     */
    public ArrayList<MediaModel> getCheckModels() {
        // Returns the live list, not a copy.
        return checkModels;
    }

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    public interface Listener {
        void maxPickerPrompt();
    }
}
