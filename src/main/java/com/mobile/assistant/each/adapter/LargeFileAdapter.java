/*
 * Lists large files with name, size and a check button, and tracks checked files in checkModels.
 * The check button adds or removes an item and reports whether all rows are checked. A tap
 * elsewhere on the row opens a bottom sheet with the file's name and path. allCheck replaces the
 * selection at once and redraws all rows.
 */
package com.mobile.assistant.each.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.entity.LargeFileModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 大中型文件 适配器
 */
public class LargeFileAdapter extends BaseQuickAdapter<LargeFileModel, BaseViewHolder> implements OnItemClickListener {
    private Listener mListener;
    private final ArrayList<LargeFileModel> checkModels = new ArrayList<>();

    /**
     * Registering this adapter as its own item click listener sends row taps to onItemClick. The
     * check button keeps the separate handler set in convert.
     */
    public LargeFileAdapter(List<LargeFileModel> data) {
        super(R.layout.item_large_file, data);
        //给Item添加点击事件
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder holder, LargeFileModel model) {
        holder.setText(R.id.tv_item1, model.getName());
        holder.setText(R.id.tv_item2, model.getSize());
        QMUIAlphaImageButton qib_item = holder.getView(R.id.qib_item);
        // Uses the large-file icon pair, redrawn from the list on each bind so recycled rows stay
        // accurate.
        if (checkModels.contains(model)) {
            qib_item.setImageResource(R.mipmap.ic_large_file_check_t);
        } else {
            qib_item.setImageResource(R.mipmap.ic_large_file_check_f);

        }
        qib_item.setOnClickListener(v -> {
            if (checkModels.contains(model)) {
                checkModels.remove(model);
                qib_item.setImageResource(R.mipmap.ic_large_file_check_f);
                // Unchecking can never leave every row checked, so false is sent without counting.
                if (mListener != null) mListener.onCheckChange(false);
            } else {
                checkModels.add(model);
                qib_item.setImageResource(R.mipmap.ic_large_file_check_t);
                // With 4 rows, checking the fourth gives 4 == 4 and reports true.
                if (mListener != null)
                    mListener.onCheckChange(checkModels.size() == getItemCount());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The item is looked up by the tapped position, and a new dialog is built on each tap.
        LargeFileModel model = getItem(position);
        final BottomSheetDialog bsd = new BottomSheetDialog(getContext(), R.style.CustomDialog);
        bsd.setContentView(R.layout.dialog_large_file);
        // Each view lookup is null-checked, so the sheet still shows if the layout lacks one of
        // these views.
        TextView tv_name = bsd.findViewById(R.id.tv_name);
        if (tv_name != null) tv_name.setText(model.getName());
        TextView tv_path = bsd.findViewById(R.id.tv_path);
        if (tv_path != null) {
            // The label ends with a newline and the path is appended after it, so they sit on
            // separate lines.
            tv_path.setText("路径：\n");
            tv_path.append(model.getPath());
        }
        TextView tv_know = bsd.findViewById(R.id.tv_know);
        // This view's only job is to dismiss the sheet.
        if (tv_know != null) tv_know.setOnClickListener(v -> bsd.dismiss());
        bsd.show();
    }

    /**
     * 描述：全选
     */
    public void allCheck(boolean check) {
        // Clearing first prevents duplicates when check is true; no Listener call is made here.
        checkModels.clear();
        if (check) checkModels.addAll(getData());
        notifyDataSetChanged();
    }

    public ArrayList<LargeFileModel> getCheckModels() {
        return checkModels;
    }

    /**
     * Returns this so the call can be chained.
     */
    public LargeFileAdapter setListener(Listener mListener) {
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
