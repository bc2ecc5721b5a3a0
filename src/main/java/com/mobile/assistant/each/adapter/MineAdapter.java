/*
 * Shows rows where each Integer element is a drawable resource id set on the row's image.
 */
package com.mobile.assistant.each.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mobile.assistant.each.R;

import java.util.List;

/**
 * 描述: 我的
 */
public class MineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public MineAdapter(@Nullable List<Integer> data) {
        super(R.layout.item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        // The Integer is unboxed here, so each element must be non-null.
        holder.setImageResource(R.id.iv_item, item);
    }
}
