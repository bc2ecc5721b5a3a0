/*
 * Video screen started through playVideo, which passes a title and a source string as intent
 * extras. On init it reads those extras, titles the top bar and adds a back button, sets up a
 * NiceVideoPlayer with a TxVideoPlayerController, and starts playback at once. It then asks the ad
 * base class for two banners. onDestroy releases the player through the shared
 * NiceVideoPlayerManager, and a back press leaves full screen before the screen closes.
 */
package com.mobile.assistant.each.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mobile.assistant.each.R;
import com.mobile.assistant.each.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class SimplePlayer extends AdActivity {


    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * The extra keys must match those read in initVideoPlayer, where the rawId value is handed to
     * the player as its URL.
     */
    public static void playVideo(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void init() {
        initVideoPlayer();
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView),findViewById(R.id.bannerView2));
    }

    private void initVideoPlayer() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("rawId");

        topBar.setTitle(title);
        topBar.addLeftImageButton(R.mipmap.icon_back,
                        R.id.topbar_right_btn)
                .setOnClickListener(v -> finish());

        videoPlayer.setPlayerType(222);
        videoPlayer.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    @Override
    protected void onDestroy() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // In full screen a back press only exits full screen and the activity stays open.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return;
        }
        super.doOnBackPressed();
    }
}
