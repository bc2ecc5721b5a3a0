/*
 * Lists videos with a thumbnail and duration, and shows a status line under the one video being
 * compressed. setCompressPosition stores which row that is and its progress, then refreshes that
 * row. convert chooses the status text from the stored progress.
 */
package com.mobile.assistant.each.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.List;

/**
 * 视频压缩的适配器
 */
public class CompressVidAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    //需要进行压缩的视频的位置
    private int compressPosition = -1;
    //需要进行压缩的视频的进度
    private int compressProgress;

    /**
     * The list may be null here; it is passed straight to the base adapter.
     */
    public CompressVidAdapter(@Nullable List<MediaModel> data) {
        super(R.layout.item_compress_vid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 qiv = helper.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(qiv);
        helper.setText(R.id.tv_item1, item.getDuration());
        // The position comes from looking the item up in the data list, and it is compared with
        // compressPosition by that index.
        int itemPosition = getItemPosition(item);//每一条Item的位置
        TextView tv_item2 = helper.getView(R.id.tv_item2);
        //如果getItemPosition的位置和需要压缩的视频的位置相等才能显示隐藏的TextView
        if (itemPosition == compressPosition) {
            tv_item2.setVisibility(View.VISIBLE);
            //当进度是100的时候则文字显示的是压缩完成
            if (compressProgress == 100) {
                tv_item2.setText("压缩完成~");
            } else if (compressProgress == -100) {
                tv_item2.setText("压缩失败！");
            } else {
                tv_item2.setText("压缩中 " + compressProgress + "%");
            }
        } else {
            // All other rows hide the line, so a recycled view carries no status from another
            // video.
            tv_item2.setVisibility(View.GONE);
        }
    }

    /**
     * 告诉适配器，要压缩的视频在第几个位置，和压缩的进度
     */
    public void setCompressPosition(int position, int progress) {
        this.compressPosition = position;
        this.compressProgress = progress;
        // Only the new position is refreshed. Setting row 3 after row 2 redraws row 3 alone, and
        // row 2 changes only when it is next bound.
        notifyItemChanged(position);
    }
}
