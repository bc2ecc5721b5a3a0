/*
 * Runs a download speed test and shows the result on a rotating gauge. Pressing start toggles
 * isRunning and shows an ad; the fragmentAdClose override then either interrupts the running
 * threads or calls speedTest, which resets the shared Info and starts two threads. DownloadThread
 * streams a remote file through a 1 KB buffer and updates info.hadfinishByte and info.speed;
 * GetInfoThread samples info.speed once a second and posts current and average values to the
 * handler. The handler updates the text views and gauge and reacts to the finish, failure and stop
 * codes, while flag gates both the sampling loop and the display updates.
 */
package com.mobile.assistant.each.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mobile.assistant.each.R;
import com.mobile.assistant.each.activity.SettingActivity;
import com.mobile.assistant.each.ad.AdFragment;
import com.mobile.assistant.each.entity.Info;
import com.mobile.assistant.each.entity.SpeedInfo;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class InterFragment extends AdFragment implements View.OnClickListener {
    @BindView(R.id.startBtn)
    QMUIAlphaImageButton startBtn;
    @BindView(R.id.upSpeed)
    TextView upSpeed;
    @BindView(R.id.downSpeed)
    TextView downSpeed;
    @BindView(R.id.averageSpeed)
    TextView averageSpeed;
    @BindView(R.id.index)
    ImageView index;
    @BindView(R.id.delay_time)
    TextView delayTime;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    /**
     * Toggled on every press before the ad, so fragmentAdClose reads the new state: true means
     * start and false means stop.
     */
    private boolean isRunning;
    private Info info;//下载信息
    private DownloadThread downloadThread;
    private GetInfoThread getInfoThread;
    /**
     * cur_degree and last_degree let each gauge animation start where the previous one ended.
     */
    private int cur_degree;//当前角度
    private int last_degree = 0;//上次角度
    /**
     * Shared by the UI and both worker threads: true while a test is live, and cleared by a
     * download exception or by onDestroy.
     */
    private boolean flag;
    private View mView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inter;
    }

    @Override
    protected void init() {
        topBar.setTitle("网络测速");
        topBar.addLeftImageButton(R.mipmap.icon_mine, R.id.top_bar_left_image).setOnClickListener(view -> startActivity(new Intent(mContext, SettingActivity.class)));
        info = new Info();
    }

    /**
     * 开始
     */
    @Override
    @OnClick({R.id.startBtn})
    public void onClick(View v) {
        // Kept so the post-ad step knows which button led to it; that step clears it afterwards.
        mView = v;
        isRunning = !isRunning;
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        super.fragmentAdClose();
        topBar.post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    if (mView.getId() == R.id.startBtn) {
                        if (!isRunning) {
                            //停止测速
                            if (downloadThread != null) {
                                // Interrupting the download thread makes its loop throw
                                // InterruptedIOException, which leads to message 258 and zeroed
                                // readings; interrupting the sampler during its sleep ends it
                                // through its catch.
                                downloadThread.interrupt();
                            }
                            if (getInfoThread != null) {
                                getInfoThread.interrupt();
                            }
                            startBtn.setImageResource(R.mipmap.b_btn_start);
                            //指针重置
                            index.clearAnimation();
                        } else {
                            startBtn.setImageResource(R.mipmap.b_btn_stop);
                            speedTest();
                        }
                    }
                }
                mView = null;
            }
        });
    }

    private void speedTest() {
        flag = true;
        //恢复初值
        last_degree = 0;
        cur_degree = 0;
        info.hadfinishByte = 0;
        info.speed = 0;
        // totalByte starts at 1024 rather than 0 so the sampler's loop condition (0 < 1024) holds
        // before the download thread stores the real content length.
        info.totalByte = 1024;
        downloadThread = new DownloadThread();
        getInfoThread = new GetInfoThread();
        downloadThread.start();
        getInfoThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing flag ends the sampler loop after its current sleep and makes the handler drop
        // further 291 updates.
        flag = false;
    }

    /**
     * 下载线程
     */
    class DownloadThread extends Thread {
        public void run() {
            InputStream is = null;
            try {
                // The address comes from the system property assistant.speedTestUrl and falls back
                // to the built-in default.
                String downPath = System.getProperty("assistant.speedTestUrl", "https://www.apple.com/105/media/cn/iphone-x/2017/01df5b43-28e4-4848-bf20-490c34a926a7/films/feature/iphone-x-feature-cn-20170912_1280x720h.mp4");
                URL url = new URL(downPath);
                URLConnection conn = url.openConnection();
                conn.connect();
                int fileLength = conn.getContentLength();
                // getContentLength returns -1 when the server sends no length; then hadfinishByte
                // already exceeds totalByte and the sampler loop stops.
                info.totalByte = fileLength;
                is = new BufferedInputStream(url.openStream());
                int length = 0;
                byte[] data = new byte[1024];
                info.hadfinishByte = 0;
                long sTime = System.currentTimeMillis();//开始时间
                while (-1 != (length = is.read(data))) {
                    // Interruption is checked once per read, so a stop takes effect only after the
                    // next read returns.
                    if (isInterrupted()) throw new InterruptedIOException();
                    long eTime = System.currentTimeMillis();//当前时间
                    info.hadfinishByte += length;
                    if (eTime - sTime != 0) {
                        // Bytes per millisecond times 1000 gives bytes per second; for example,
                        // 2,000,000 bytes after 1,000 ms gives 2,000 × 1,000 = 2,000,000.
                        info.speed = (info.hadfinishByte / (eTime - sTime)) * 1000;//每秒下载字节数
                    }
                }
                is.close();
            } catch (Exception e) {
                // Any exception ends the test. Clearing flag stops the sampler and the display
                // updates, and the code sent separates a user stop (258) from a failure (257).
                flag = false;
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (e instanceof InterruptedIOException) handler.sendEmptyMessage(258);
                else handler.sendEmptyMessage(257);
            }
        }
    }

    /**
     * 获取网速线程
     */
    class GetInfoThread extends Thread {
        /**
         * These are per-instance fields, and speedTest creates a new thread each time, so every
         * test averages from zero.
         */
        double aveSpeed;//平均速度
        double curSpeed;//当前速度
        double totalSpeed = 0;//总速度
        double count = 0;//次数

        public void run() {
            try {
                // Runs until the download has counted the reported length or flag is cleared; each
                // pass waits one second, so readings arrive about once a second.
                while (info.hadfinishByte < info.totalByte && flag) {
                    sleep(1000);
                    totalSpeed += info.speed;
                    count++;
                    curSpeed = info.speed;
                    // The mean of the one-second samples so far: samples of 1,000,000 and
                    // 3,000,000 give 2,000,000.
                    aveSpeed = totalSpeed / count;
                    Log.e("Test", "cur_speed:" + info.speed + "KB/S" + " ave_speed:" + aveSpeed);
                    SpeedInfo speedInfo = new SpeedInfo();
                    speedInfo.setNowSpeed(info.speed);
                    speedInfo.setAveSpeed(aveSpeed);
                    Message msg = new Message();
                    msg.obj = speedInfo;
                    msg.arg2 = (int) aveSpeed;
                    msg.what = 291;
                    handler.sendMessage(msg);
                }
                // Completion is reported only when the counted bytes equal the reported length
                // exactly and flag is still set.
                if (info.hadfinishByte == info.totalByte && flag) {
                    handler.sendEmptyMessage(256);
                }
            } catch (Exception e) {
                // An interrupt during sleep lands here and ends the sampler.
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * built the fragment, where the views are touched. Codes: 291 sample, 256 finished, 257
     * failed, 258 stopped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //如果已停止测速就不再更新数据
            if (msg.what == 291 && flag) {
                SpeedInfo mInfo = (SpeedInfo) msg.obj;
                downSpeed.setText(getSpeed(mInfo.getNowSpeed()));
                averageSpeed.setText(getSpeed(mInfo.getAveSpeed()));
                upSpeed.setText(getUpSpeed(mInfo.getNowSpeed()));
                double random = Math.random() * 100;
                delayTime.setText((int) random + "ms");//随机时延
                // The cast to int comes before the divisions, so they are integer divisions:
                // 3,500,000 bytes per second becomes 3 whole MB per second for the gauge.
                double nowSpeed = (int) mInfo.getNowSpeed() / 1024 / 1024;
                startAnimation((int) nowSpeed);
            }
            // 下载完成
            if (msg.what == 256) {
                // Resetting isRunning makes the next press start a new test rather than act as a
                // stop.
                isRunning = false;
                startBtn.setImageResource(R.mipmap.b_btn_start);
            }
            // 网络中断
            if (msg.what == 257) {
                isRunning = false;
                startBtn.setImageResource(R.mipmap.b_btn_start);
                downSpeed.setText("0.00");
                averageSpeed.setText("0.00");
                upSpeed.setText("0.00");
                delayTime.setText("0.00ms");
                showErrorTip(topBar, "网络连接失败，请重试！");
            }
            // 停止测试
            if (msg.what == 258) {
                // Unlike 257, this leaves isRunning and the button icon unchanged, because the
                // press that stopped the test already set both.
                downSpeed.setText("0.00");
                averageSpeed.setText("0.00");
                delayTime.setText("0.00ms");
                upSpeed.setText("0.00");
            }
        }
    };

    //保留两位小数
    private String getSpeed(double speed) {

        DecimalFormat df = new DecimalFormat("0.00");
        // Dividing bytes per second by 1024 twice gives MB per second: 2,097,152 formats as
        // "2.00".
        return df.format((speed / 1024) / 1024);
    }

    private String getUpSpeed(double speed) {
        //保留两位小数
        DecimalFormat df = new DecimalFormat("0.00");
        // The upload figure shown is one tenth of the given download speed: 2,097,152 bytes per
        // second formats as "0.20".
        return df.format(((speed / 1024) / 1024) / 10);
    }

    private void startAnimation(int speed) {
        cur_degree = getDegree(speed);
        RotateAnimation animation = new RotateAnimation(last_degree,
                cur_degree, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // setFillAfter keeps the needle at its end angle after the one-second rotation.
        animation.setFillAfter(true);
        animation.setDuration(1000);
        // Stored before the animation starts so the next sample rotates from this angle.
        last_degree = cur_degree;
        index.startAnimation(animation);
    }

    /**
     * Maps MB per second onto a piecewise-linear dial of 30 degrees per band: 0–5 maps to 0–30 and
     * 5–10 to 30–60, then bands 10, 10, 20, 50, 50, 150, 100, 100 and 100 wide reach 330 degrees
     * at 600. For example, 15 gives 60 + 5 × 30 / 10 = 75. Boundary values take the earlier
     * branch, where adjacent bands give the same angle. Values above 600 and negative values give
     * 360.
     */
    private int getDegree(double speed) {
        double degree = 0;
        if (speed >= 0 && speed <= 5) {
            degree = speed * 30 / 5;
        } else if (speed >= 5 && speed <= 10) {
            degree = speed * 60 / 10;
        } else if (speed >= 10 && speed <= 20) {
            degree = 60 + (speed - 10) * 30 / 10;
        } else if (speed >= 20 && speed <= 30) {
            degree = 90 + (speed - 20) * 30 / 10;
        } else if (speed >= 30 && speed <= 50) {
            degree = 120 + (speed - 30) * 30 / 20;
        } else if (speed >= 50 && speed <= 100) {
            degree = 150 + (speed - 50) * 30 / 50;
        } else if (speed >= 100 && speed <= 150) {
            degree = 180 + (speed - 100) * 30 / 50;
        } else if (speed >= 150 && speed <= 300) {
            degree = 210 + (speed - 150) * 30 / 150;
        } else if (speed >= 300 && speed <= 400) {
            degree = 240 + (speed - 300) * 30 / 100;
        } else if (speed >= 400 && speed <= 500) {
            degree = 270 + (speed - 400) * 30 / 100;
        } else if (speed >= 500 && speed <= 600) {
            degree = 300 + (speed - 500) * 30 / 100;
        } else {
            degree = 360;
        }
        return (int) degree;
    }
}
