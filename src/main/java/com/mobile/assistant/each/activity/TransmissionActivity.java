/*
 * Starts a file send and lists each file with its state: waiting, percent sent, success or
 * failure. show stores the send type, the address and a copy of the files in ThisUtils static
 * fields, clears old statuses and opens this screen with a flag. onCreate then starts
 * ThisUtils.SendFile on a new thread. init copies the files and any statuses already recorded, so
 * opening the screen mid-send shows the current progress. SendFileEvent updates arrive on the main
 * thread: a non-negative position updates one row, and a negative one ends the whole send.
 */
package com.mobile.assistant.each.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mobile.assistant.each.R;
import com.mobile.assistant.each.ad.AdActivity;
import com.mobile.assistant.each.entity.MediaModel;
import com.mobile.assistant.each.entity.TransmissionStatusModel;
import com.mobile.assistant.each.entity.event.SendFileEvent;
import com.mobile.assistant.each.entity.event.TransmissionType;
import com.mobile.assistant.each.util.ThisUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件发送：列出每个文件的发送状态；发送进行中直接打开时显示这次发送
 */
public class TransmissionActivity extends AdActivity {
    /**
     * Intent extra marking a launch that should start sending, as opposed to just viewing the
     * current send.
     */
    private static final String START_SEND = "startSend";
    // 本页自己的副本：发送结束时 ThisUtils 会清空列表和状态
    private final ArrayList<MediaModel> models = new ArrayList<>();
    /**
     * Status per row index. A missing entry means the file has not been reported yet and shows as
     * waiting.
     */
    private final Map<Integer, TransmissionStatusModel> states = new HashMap<>();
    private BaseQuickAdapter<MediaModel, BaseViewHolder> mAdapter;
    private TextView tvState;

    public static void show(Context context, int type, ArrayList<MediaModel> models, String ipAddress) {
        ThisUtils.sendType = type;
        ThisUtils.sendAddress = ipAddress;
        // A copy, so later changes to the caller's list do not change what is sent.
        ThisUtils.sendModels = new ArrayList<>(models);
        // Clearing keeps statuses from a previous send from appearing against the new file list.
        ThisUtils.statusModels.clear();
        context.startActivity(new Intent(context, TransmissionActivity.class).putExtra(START_SEND, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在 EventBus 注册之后才开始发送，不会漏掉发送事件
        if (savedInstanceState == null && getIntent().getBooleanExtra(START_SEND, false)) {
            new Thread(ThisUtils::SendFile).start();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_transmission;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("数据传输");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        tvState = findViewById(R.id.tv_transmission_state);
        tvState.setText(ThisUtils.sendModels.isEmpty() ? "暂无发送任务" : "正在发送...");
        models.addAll(ThisUtils.sendModels);
        for (int i = 0; i < models.size(); i++) {
            // Statuses are looked up by file index, the same key that SendFileEvent positions use.
            TransmissionStatusModel status = ThisUtils.statusModels.get(i);
            if (status != null) states.put(i, status);
        }
        mAdapter = new BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_transmission, models) {
            @Override
            protected void convert(BaseViewHolder holder, MediaModel model) {
                holder.setText(R.id.tv_item_transmission_name, model.getName());
                // getItemPosition gives the row index that serves as the key into states.
                holder.setText(R.id.tv_item_transmission_state, stateText(states.get(getItemPosition(model)), model));
            }
        };
        RecyclerView recycler = findViewById(R.id.recycler_transmission);
        recycler.setLayoutManager(new LinearLayoutManager(mActivity));
        recycler.setAdapter(mAdapter);
    }

    /**
     * The percent is progress times 100 divided by the file's current length on disk; progress 512
     * on a 2048-byte file gives 25. A missing or empty file has length 0 and shows 0% instead of
     * dividing by zero.
     */
    private static String stateText(TransmissionStatusModel status, MediaModel model) {
        if (status == null) return "等待发送";
        switch (status.getType()) {
            case PROGRESS:
                long length = new File(model.getPath()).length();
                return "已发送" + (length > 0 ? status.getProgress() * 100L / length : 0) + "%";
            case SUCCESS:
                return "发送成功";
            case FAIL:
                return "发送失败";
            default:
                return "等待发送";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSendFileEvent(SendFileEvent event) {
        int position = event.getPosition();
        if (position >= 0) {
            // 成功、失败随事件带来，进度读 statusModels
            TransmissionStatusModel status = event.getType() == TransmissionType.SENDING
                    ? ThisUtils.statusModels.get(position) : new TransmissionStatusModel(position, event.getType());
            // If statusModels has no entry yet for a SENDING event, states keeps its old value,
            // but the row is still redrawn.
            if (status != null) states.put(position, status);
            mAdapter.notifyItemChanged(position);
            return;
        }
        // 整个发送结束：失败时未成功的文件都算失败
        if (event.getType() == TransmissionType.FAIL) {
            for (int i = 0; i < models.size(); i++) {
                TransmissionStatusModel status = states.get(i);
                if (status == null || status.getType() != TransmissionType.SUCCESS) {
                    states.put(i, new TransmissionStatusModel(i, TransmissionType.FAIL));
                }
            }
        }
        // Any end-event type other than SUCCESS shows the failure text. notifyDataSetChanged
        // redraws every row because several states may have changed.
        tvState.setText(event.getType() == TransmissionType.SUCCESS ? "发送完成~" : "发送失败！");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isSendDestroy is false while this screen is started and true after it stops; ThisUtils
        // shares the flag with the sending code.
        ThisUtils.isSendDestroy = false;
    }

    @Override
    protected void onStop() {
        ThisUtils.isSendDestroy = true;
        super.onStop();
    }
}
