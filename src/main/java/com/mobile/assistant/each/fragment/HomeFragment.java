/*
 * Turns the home screen's five buttons into navigation that happens after an ad step. onClick
 * stores the pressed view's id in clickPos and calls showVideoAd, and the fragmentAdClose override
 * later reads that id to choose and start an activity. The two transfer buttons check the shared
 * ThisUtils send and receive state to choose between opening a new session, showing progress or
 * showing a busy toast. The three media buttons open cleaning screens with a "type" extra of 0, 1
 * or 2.
 */
package com.mobile.assistant.each.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mobile.assistant.each.R;
import com.mobile.assistant.each.activity.AudioOrAppClearActivity;
import com.mobile.assistant.each.activity.ClearActivity;
import com.mobile.assistant.each.activity.SendMiddleActivity;
import com.mobile.assistant.each.activity.SettingActivity;
import com.mobile.assistant.each.activity.TransmissionActivity;
import com.mobile.assistant.each.activity.WaitingConnectionActivity;
import com.mobile.assistant.each.ad.AdFragment;
import com.mobile.assistant.each.util.ThisUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFragment extends AdFragment {
    /**
     * -1 means no button has been pressed yet; otherwise this holds the R.id of the last pressed
     * button.
     */
    private int clickPos = -1;
    private Intent intent;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @OnClick({R.id.qib_new, R.id.qib_old,
            R.id.iv_photo, R.id.iv_video,
            R.id.iv_music})
    public void onClick(View view) {
        // Only the id is recorded here; no activity starts until fragmentAdClose runs.
        clickPos = view.getId();
        showVideoAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("手机互传");
        // The settings screen opens directly, without the ad step.
        topBar.addLeftImageButton(R.mipmap.icon_mine, R.id.top_bar_left_image).setOnClickListener(view -> startActivity(new Intent(mContext, SettingActivity.class)));
    }

    @Override
    protected void fragmentAdClose() {
        if (clickPos == -1) return;
        // Posting runs the switch later on the top bar's UI thread.
        topBar.post(() -> {
            // Reset on each dispatch so an intent built for an earlier press is never started
            // again.
            intent = null;
            switch (clickPos) {
                case R.id.qib_new:
                    // A send counts as in progress only when both sendModels and sendAddress are
                    // non-empty; otherwise the connection screen opens.
                    if (ThisUtils.sendModels.isEmpty() || ThisUtils.sendAddress.isEmpty()) {
                        intent = new Intent(mContext, WaitingConnectionActivity.class);
                    } else {
                        Toast.makeText(mContext, "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.qib_old:
                    // With no send in progress, a receiveStatus of 1 blocks the send screen with a
                    // toast; with a send in progress, the transmission screen opens instead.
                    if (ThisUtils.sendModels.isEmpty() || ThisUtils.sendAddress.isEmpty()) {
                        if (ThisUtils.receiveStatus == 1) {
                            Toast.makeText(mContext, "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
                        } else {
                            intent = new Intent(mContext, SendMiddleActivity.class);
                        }
                    } else {
                        intent = new Intent(mContext, TransmissionActivity.class);
                    }
                    break;

                case R.id.iv_photo:
                    intent = new Intent(mContext, ClearActivity.class).putExtra("type", 0);
                    break;

                case R.id.iv_video:
                    intent = new Intent(mContext, ClearActivity.class).putExtra("type", 1);
                    break;

                case R.id.iv_music:
                    intent = new Intent(mContext, AudioOrAppClearActivity.class).putExtra("type", 2);
                    break;
            }
            // Null when a toast was shown or the id matched no case.
            if (intent != null) {
                startActivity(intent);
            }
        });
    }
}
