/*
 * Lists home screen files with name, time, an icon or image thumbnail and an optional count, and
 * supports an edit mode in which rows show a two-level check icon. In edit mode a row tap flips
 * that check and adds or removes the model in checkModels. Outside edit mode, taps and long
 * presses go to the Listener with the model and its position. setCheck switches modes and always
 * empties the selection, and checkAll fills or empties it; both redraw every row.
 */
package com.mobile.assistant.each.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.entity.HomeFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 首页文档适配器
 */
public class HomeFileAdapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {
    /**
     * When true, rows show the check icon and taps select the row instead of opening it.
     */
    private boolean isCheck;
    private final ArrayList<HomeFileModel> checkModels = new ArrayList<>();
    private Listener listener;

    public HomeFileAdapter(@Nullable List<HomeFileModel> data) {
        super(R.layout.item_home_file, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeFileModel model) {
        holder.setText(R.id.tv_item_home_file_name, model.getFileName());
        holder.setText(R.id.tv_item_home_file_time, model.getTime());
        ImageView iv_item_home_file = holder.getView(R.id.iv_item_home_file);
        // Flag 9 loads the file itself through Glide, center-cropped over a default background.
        // Any other flag uses the model's icon resource.
        if (model.getFlag() != 9) {
            iv_item_home_file.setImageResource(model.getIcon());
        } else {
            Glide.with(getContext()).load(model.getFile()).placeholder(R.color.default_bg).apply(new RequestOptions().centerCrop()).into(iv_item_home_file);
        }
        TextView tv_item_home_file_des = holder.getView(R.id.tv_item_home_file_des);
        // A null or empty count hides the description line entirely.
        if (TextUtils.isEmpty(model.getCount())) {
            tv_item_home_file_des.setVisibility(View.GONE);
        } else {
            tv_item_home_file_des.setVisibility(View.VISIBLE);
            tv_item_home_file_des.setText(model.getCount());
        }
        ImageView iv_item_home_file_check = holder.getView(R.id.iv_item_home_file_check);
        if (isCheck) {
            //编辑状态
            iv_item_home_file_check.setVisibility(View.VISIBLE);
            // Level 2 marks a checked row and level 1 an unchecked one, taken from the list on
            // each bind.
            iv_item_home_file_check.setImageLevel(checkModels.contains(model) ? 2 : 1);
        } else {
            iv_item_home_file_check.setVisibility(View.GONE);
        }
        holder.getView(R.id.ll_item_home_file).setOnClickListener(v -> {
            if (isCheck) {
                // The current state is read back from the drawable level, not from checkModels. It
                // matches the list only because convert set the level from the list. For example,
                // level 1 flips to 2 and the model is added.
                int level = iv_item_home_file_check.getDrawable().getLevel();
                level = level == 1 ? 2 : 1;
                iv_item_home_file_check.setImageLevel(level);
                if (level == 2) {
                    checkModels.add(model);
                } else {
                    checkModels.remove(model);
                }
            } else {
                //非编辑状态
                if (listener != null) listener.onItemClick(model, getItemPosition(model));
            }
        });
        holder.getView(R.id.ll_item_home_file).setOnLongClickListener(v -> {
            if (listener != null) listener.onItemLongClick(model, getItemPosition(model));
            // Returning false leaves the long press unconsumed, so the row's click handler can
            // still run when the press ends.
            return false;
        });
    }

    /**
     * 描述：开启编辑状态
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
        // Entering or leaving edit mode always starts with nothing selected.
        checkModels.clear();
        notifyDataSetChanged();
    }

    /**
     * 描述：全选、非全选
     */
    public void checkAll(boolean isCheckAll) {
        // Clearing before addAll avoids duplicates; no Listener call is made here.
        checkModels.clear();
        if (isCheckAll) {
            checkModels.addAll(getData());
        }
        notifyDataSetChanged();
    }

    /**
     * 描述：获取选中的数据
     */
    public ArrayList<HomeFileModel> getCheckModels() {
        // Returns the live list that the row taps change.
        return checkModels;
    }

    /**
     * 描述：设置监听
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onItemClick(HomeFileModel model, int pos);

        void onItemLongClick(HomeFileModel model, int pos);
    }
}
