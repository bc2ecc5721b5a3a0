/*
 * Binds MediaModel items into rows showing name, size, a type-based icon and a check button, and
 * keeps the picked items in checkModels. Each row's button adds or removes its item and tells the
 * Listener whether every row is now checked. allCheck replaces the whole selection at once and
 * redraws all rows from it.
 */
package com.mobile.assistant.each.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.entity.MediaModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.ArrayList;

/**
 * 描述: 音频和应用的适配器
 */
public class AudioOrAppAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private Listener mListener;
    /**
     * contains and remove match items through MediaModel's equals. getCheckModels hands out this
     * same list, so callers see the live selection.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();

    public AudioOrAppAdapter() {
        super(R.layout.item_audioorapp);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        helper.setText(R.id.tv_item1, item.getName());
        helper.setText(R.id.tv_item2, item.getSize());
        ImageView img = helper.getView(R.id.img);
        // Type 1 gets the audio icon; every other type value falls through to the application
        // package icon.
        if (item.getType() == 1) {
            img.setImageResource(R.mipmap.audio_item_icon);
        } else {
            img.setImageResource(R.mipmap.apk_item_icon);
        }
        QMUIAlphaImageButton qib = helper.getView(R.id.qib_item);
        if (checkModels.contains(item)) {
            qib.setImageResource(R.mipmap.ic_all_check_t);
        } else {
            qib.setImageResource(R.mipmap.ic_all_check_f);
        }
        // A fresh click handler is set on each bind and captures this row's item, so a recycled
        // view always toggles the item it is currently showing.
        qib.setOnClickListener(v -> {
            if (checkModels.contains(item)) {
                checkModels.remove(item);
                qib.setImageResource(R.mipmap.ic_all_check_f);
                // Once any item is removed the set cannot hold every row, so false is reported
                // without counting.
                if (mListener != null) mListener.onCheckChange(false);
            } else {
                checkModels.add(item);
                qib.setImageResource(R.mipmap.ic_all_check_t);
                if (mListener != null) {
                    // True only when the checked count equals getItemCount, e.g. 5 checked of 5
                    // rows gives true and 4 of 5 gives false.
                    mListener.onCheckChange(checkModels.size() == getItemCount());
                }
            }
        });
    }

    /**
     * 描述：全选
     */
    public void allCheck(boolean check) {
        // Clearing first keeps duplicates out when check is true. No Listener call is made here,
        // so the caller must update its own all-checked state.
        checkModels.clear();
        if (check) checkModels.addAll(getData());
        // Every row is rebound, so convert repaints each button from the new set.
        notifyDataSetChanged();
    }

    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }

    /**
     * Returns this so the listener can be set in a chain right after construction.
     */
    public AudioOrAppAdapter setListener(Listener mListener) {
        this.mListener = mListener;
        return this;
    }

    public interface Listener {
        /**
         * 描述：选中数据改变
         */
        void onCheckChange(boolean checkAll);
    }
}
