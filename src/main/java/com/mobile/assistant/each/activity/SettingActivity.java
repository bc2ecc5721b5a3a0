/*
 * Settings screen with links to feedback, the privacy policy and the user agreement, plus a switch
 * for personalized ad recommendations. init sets the title and the back button, and sets the
 * switch icon from TTAdManagerHolder.getNoticeState. The switch is shown only on the "vivo"
 * channel. viewClick routes each bound click, and the switch flips the stored state with
 * updateNotice, then updates its icon and toast to match.
 */
package com.mobile.assistant.each.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mobile.assistant.each.R;
import com.mobile.assistant.each.ad.AdActivity;
import com.mobile.assistant.each.ad.TTAdManagerHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 个人中心
 */
public class SettingActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @OnClick({R.id.feedback, R.id.layoutPrivacy, R.id.policy, R.id.qib_user_notice})
    public void viewClick(View view) {
        switch (view.getId()) {


            case R.id.qib_user_notice: {
                // The icon and toast show the new state. If recommendations were on they are
                // turned off and the closed icon is set, and the other way round.
                if (TTAdManagerHolder.getNoticeState()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(mActivity, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(mActivity, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case R.id.feedback: {
                Intent intent = new Intent(mActivity, FeedbackActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.layoutPrivacy: {
                //隐私政策
                PrivacyActivity.showRule(mActivity, PrivacyActivity.ShowPolicy);
                break;
            }
            case R.id.policy: {
                //用户协议
                PrivacyActivity.showRule(mActivity, PrivacyActivity.ShowUserAgreement);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void init() {
        topBar.setTitle("个人中心");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());


        // The icon starts from the stored state so it matches what the next tap will flip.
        if (TTAdManagerHolder.getNoticeState()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

        // The switch is visible only for the "vivo" channel; on every other channel it is hidden
        // and takes no space.
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_setting_ui;
    }
}
