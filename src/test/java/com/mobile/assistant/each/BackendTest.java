/*
 * Robolectric tests that drive the app's screens end to end against the Backend started by
 * Screen.backend before any test runs. Each test opens activities through open(), which records
 * the controllers so closeScreens can destroy them afterwards. Tests follow navigation by polling
 * for the next started intent. waitFor pumps the paused main looper in 100 ms steps while other
 * threads get real time to work. Static fields in AdConfig and AdActivity, and the system
 * properties assistant.baseUrl and assistant.speedTestUrl, are shared across tests. Tests that
 * change the properties set them back in finally blocks.
 */
package com.mobile.assistant.each;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mobile.assistant.each.activity.ClearActivity;
import com.mobile.assistant.each.activity.FeedbackActivity;
import com.mobile.assistant.each.activity.LauncherActivity;
import com.mobile.assistant.each.activity.PrivacyActivity;
import com.mobile.assistant.each.activity.SettingActivity;
import com.mobile.assistant.each.activity.StartActivity;
import com.mobile.assistant.each.ad.AdActivity;
import com.mobile.assistant.each.ad.AdConfig;
import com.mobile.assistant.each.ad.TTAdManagerHolder;
import com.mobile.assistant.each.fragment.HomeFragment;
import com.mobile.assistant.each.fragment.InterFragment;
import com.mobile.assistant.each.util.RxHttpManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    /**
     * Controllers from open(), in opening order. JUnit makes a new instance per test, so this list
     * never carries over.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() {
        // Runs before any activity is built, so the base URL and speed-test properties are already
        // set when the app first reads them.
        Screen.backend();
    }

    @After
    public void closeScreens() {
        // Each screen goes through pause, stop and destroy. Idling afterwards runs main-thread
        // work queued by teardown before the next test starts.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        // Runs every main-looper task due at the current clock without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier ok) throws InterruptedException {
        // Polls every 20 ms of real time for up to 20 s. Each round advances the main looper 100
        // ms so delayed posts fire. Example: a condition that turns true on the third check costs
        // about 40 ms of sleep and 200 ms of looper time.
        for (long end = System.currentTimeMillis() + 20000; !ok.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Asserts the intent targets the class being built. Otherwise a wrong navigation would go
        // unnoticed, because Robolectric would build the expected screen anyway.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void click(View view) {
        // performClick returns false when no click listener is set, so a dead button fails here.
        // The idle afterwards runs work the click posted.
        assertTrue(view.performClick());
        idle();
    }

    private static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // starts in order. The array lets the lambda hand the value out.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private Intent launcherIntent() {
        // The manifest's launch intent, so open() also checks that StartActivity is the launcher
        // entry.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static CharSequence title(Activity a) {
        return ((QMUITopBarLayout) a.findViewById(R.id.topbar)).getTitleView().getText();
    }

    private static int image(ImageView view) {
        // Icons are compared by the resource id the drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void pointAt(String baseUrl) {
        // Re-running init after setting the property makes later requests go to this address.
        System.setProperty("assistant.baseUrl", baseUrl);
        RxHttpManager.init(App.getContext());
    }

    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Searches only fragments currently attached. A missing one fails with the class's simple
        // name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private MainActivity main() {
        return open(MainActivity.class, new Intent(app, MainActivity.class));
    }

    private InterFragment speedPage() {
        // Ads are turned off before MainActivity opens. Selecting tab 1 and idling lets the
        // speed-test fragment attach before it is looked up.
        AdConfig.adDisable = true;
        MainActivity main = main();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        idle();
        return page(main, InterFragment.class);
    }

    /** The privacy dialog until 同意, its links, 不同意 closes, then no dialog. */
    @Test
    public void firstStartAsksForConsentOnce() throws Exception {
        // With no consent stored, opening the launcher screen shows the dialog.
        Activity start = open(StartActivity.class, launcherIntent());
        assertTrue(Screen.of(start).contains("[对话框]"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        int[] types = {PrivacyActivity.ShowUserAgreement, PrivacyActivity.ShowPolicy};
        String[] links = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            int at = text.toString().indexOf(links[i]);
            // Finds each link's text and calls onClick on the ClickableSpan at its first
            // character, as a tap would.
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(message);
            // Each pass consumes the PrivacyActivity start that its link caused.
            Intent rule = next(start);
            assertEquals(PrivacyActivity.class.getName(), rule.getComponent().getClassName());
            assertEquals(types[i], rule.getIntExtra("type", -1));
        }
        // Refusing must finish the screen and start nothing further.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.negtive));
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        // Refusing leaves nothing that the next start reads, so the dialog appears again.
        start = open(StartActivity.class, launcherIntent());
        assertTrue(Screen.of(start).contains("[对话框]"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertEquals(LauncherActivity.class.getName(), next(start).getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Consent from the previous step is remembered: no dialog, straight to LauncherActivity.
        start = open(StartActivity.class, launcherIntent());
        assertFalse(Screen.of(start).contains("[对话框]"));
        assertEquals(LauncherActivity.class.getName(), next(start).getComponent().getClassName());
    }

    /** The rule pages from the settings buttons: the backend's page on 200, the bundled asset on another answer or none. */
    @Test
    public void privacyScreenShowsBackendPageElseAsset() throws Exception {
        File empty = File.createTempFile("empty", ".properties");
        // A second server fed an empty properties file, giving the "another answer" case.
        Backend other = Backend.start(0, empty.getPath());
        // Round b=0 uses the shared backend, b=1 the empty one, and b=2 a loopback port where the
        // connection is expected to fail.
        String[] bases = {Screen.backend().getBaseUrl(), other.getBaseUrl(), "http://127.0.0.1:1/"};
        try {
            SettingActivity setting = open(SettingActivity.class, new Intent(app, SettingActivity.class));
            for (int b = 0; b < 3; b++) {
                pointAt(bases[b]);
                // layoutPrivacy pairs with 隐私政策 and privacy_policy.html; policy pairs with 用户协议
                // and user_agreement.html.
                int[] buttons = {R.id.layoutPrivacy, R.id.policy};
                String[] titles = {"隐私政策", "用户协议"};
                String[] pages = {"privacy_policy.html", "user_agreement.html"};
                for (int i = 0; i < 2; i++) {
                    click(setting.findViewById(buttons[i]));
                    PrivacyActivity privacy = open(PrivacyActivity.class, next(setting));
                    assertEquals(titles[i], title(privacy).toString());
                    WebView web = privacy.findViewById(R.id.webView);
                    // The URL is loaded only after the request settles, so the test waits for it.
                    waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
                    assertEquals((b == 0 ? bases[0] + "pages/" : "file:///android_asset/") + pages[i],
                            shadowOf(web).getLastLoadedUrl());
                }
            }
        } finally {
            // Runs even when an assertion fails, so later tests still reach the shared backend.
            other.stop();
            empty.delete();
            pointAt(Screen.backend().getBaseUrl());
        }
    }

    /** The launcher applies the backend's config, asks for a splash, then opens MainActivity. */
    @Test
    public void launcherAppliesConfigAndOpensMain() throws Exception {
        // Storing first=false under LuckyPrivacy skips the consent dialog.
        app.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
        // Each preset differs from what the backend supplies, so every later assertion proves the
        // value was overwritten. For example, vacation goes from 1 to 2 and AdDelay from 0 to
        // 3600000.
        AdConfig.setAdAppId("1");
        AdConfig.setSplashCodeId("");
        AdConfig.adDisable = false;
        AdConfig.vacation = 1;
        AdConfig.isShowSplashAd = false;
        AdActivity.AdDelay = 0;
        Activity start = open(StartActivity.class, launcherIntent());
        // With consent stored, StartActivity goes on to LauncherActivity.
        Activity launcher = open(LauncherActivity.class, next(start));
        assertEquals(MainActivity.class.getName(), next(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertEquals("5100001", AdConfig.getAdAppId());
        assertEquals("887100001", AdConfig.getSplashCodeId());
        assertEquals("951100001", AdConfig.getVideoCodeId());
        assertEquals("951100002", AdConfig.getDialogCodeId());
        assertEquals("951100003", AdConfig.getBannerCodeId());
        assertEquals("951100004", AdConfig.getFeedCodeId());
        assertEquals(2, AdConfig.vacation);
        // 60*60*1000 = 3600000 ms, one hour.
        assertEquals(60 * 60 * 1000, AdActivity.AdDelay);
        assertTrue(AdConfig.isShowSplashAd);
        assertFalse(AdConfig.adDisable);
    }

    /** Failure: backend down (after the retries), and a key the backend does not know: MainActivity all the same. */
    @Test
    public void launcherReachesMainWithBackendDownOrKeyUnknown() throws Exception {
        try {
            // Nothing answers here, so every config request fails.
            pointAt("http://127.0.0.1:1/");
            AdConfig.setAdAppId("1");
            AdConfig.setSplashCodeId("");
            AdConfig.adDisable = false;
            Activity launcher = open(LauncherActivity.class, new Intent(app, LauncherActivity.class));
            assertEquals(MainActivity.class.getName(), next(launcher).getComponent().getClassName());
            // A failed config load leaves ads disabled, yet navigation still goes on.
            assertTrue(AdConfig.adDisable);
        } finally {
            // Restored before the second case, which runs against the shared backend.
            pointAt(Screen.backend().getBaseUrl());
        }
        AdConfig.setAdAppId("5100001");
        AdConfig.setSplashCodeId("887100001");
        AdConfig.adDisable = false;
        // Only reaching MainActivity is asserted for this case.
        Activity launcher = open(LauncherActivity.class, new Intent(app, LauncherActivity.class));
        assertEquals(MainActivity.class.getName(), next(launcher).getComponent().getClassName());
    }

    /** Two tabs, 互传 and 网络测速, switching the pager between home and speed test. */
    @Test
    public void mainShowsTwoTabsOverThePager() {
        AdConfig.adDisable = false;
        AdConfig.vacation = 2;
        MainActivity main = main();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("互传", tabs.getTab(0).getText().toString());
        assertEquals("网络测速", tabs.getTab(1).getText().toString());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // getItem is the adapter's factory, so these checks compare only the page's class.
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof HomeFragment);
        tabs.selectTab(1);
        idle();
        assertTrue(pages.getItem(pager.getCurrentItem()) instanceof InterFragment);
        // Reads the title from the attached fragment's own top bar, found through page().
        assertEquals("网络测速", ((QMUITopBarLayout) page(main, InterFragment.class).getView().findViewById(R.id.topBar)).getTitleView().getText().toString());
    }

    /** Settings, opened from the home page; its entries open their screens; the notice switch flips choice, icon and toast. */
    @Test
    public void settingsOpenScreensAndSwitchNotice() throws Exception {
        AdConfig.adDisable = true;
        MainActivity main = main();
        // The left image on the home page's top bar opens settings.
        click(page(main, HomeFragment.class).getView().findViewById(R.id.top_bar_left_image));
        SettingActivity setting = open(SettingActivity.class, next(main));
        click(setting.findViewById(R.id.feedback));
        assertEquals(FeedbackActivity.class.getName(), next(setting).getComponent().getClassName());
        click(setting.findViewById(R.id.layoutPrivacy));
        // layoutPrivacy maps to ShowPolicy and policy to ShowUserAgreement, the same pairing the
        // privacy-page test checks by title.
        assertEquals(PrivacyActivity.ShowPolicy, next(setting).getIntExtra("type", -1));
        click(setting.findViewById(R.id.policy));
        assertEquals(PrivacyActivity.ShowUserAgreement, next(setting).getIntExtra("type", -1));

        ImageView notice = setting.findViewById(R.id.qib_user_notice);
        assertTrue(TTAdManagerHolder.getNoticeState());
        assertEquals(R.mipmap.icon_set_notice_open, image(notice));
        // Each tap flips the state, the icon and the toast. Two taps return to the starting state,
        // so the test leaves it as found.
        click(notice);
        assertFalse(TTAdManagerHolder.getNoticeState());
        assertEquals(R.mipmap.icon_set_notice_close, image(notice));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        click(notice);
        assertTrue(TTAdManagerHolder.getNoticeState());
        assertEquals(R.mipmap.icon_set_notice_open, image(notice));
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
    }

    /** Feedback: blank fields → 未输入内容 and stays; any text → 提交成功 and closes. */
    @Test
    public void feedbackNeedsText() throws Exception {
        SettingActivity setting = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        click(setting.findViewById(R.id.feedback));
        FeedbackActivity feedback = open(FeedbackActivity.class, next(setting));
        assertEquals("问题反馈", title(feedback).toString());
        ((EditText) feedback.findViewById(R.id.etContent1)).setText("  ");
        // The first field holds only spaces, which counts as no input.
        click(feedback.findViewById(R.id.btnSubmit));
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.etContent2)).setText("传输太慢");
        // Text in the second field alone is enough, even with the first still blank.
        click(feedback.findViewById(R.id.btnSubmit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    /** Speed test: a second press stops a run and zeroes the readings; the next run reads each second near the served rate, turns the needle and returns to start at the end. */
    @Test
    public void speedTestReadsEachSecondAndStops() throws Exception {
        // The accepted band 0.6–1.4 below brackets 1.0, the reading this test expects for
        // rate=1000000.
        System.setProperty("assistant.speedTestUrl", Screen.backend().getBaseUrl() + "speedtest?size=3000000&rate=1000000");
        try {
            InterFragment inter = speedPage();
            View v = inter.getView();
            ImageView button = v.findViewById(R.id.startBtn);
            TextView down = v.findViewById(R.id.downSpeed);
            TextView delay = v.findViewById(R.id.delay_time);
            click(button);
            assertEquals(R.mipmap.b_btn_stop, image(button));
            // The delay leaving "0.00ms" shows the run has started producing numbers.
            waitFor(() -> !delay.getText().toString().equals("0.00ms"));
            click(button);
            assertEquals(R.mipmap.b_btn_start, image(button));
            // Stopping clears the needle's animation at once.
            assertNull(v.findViewById(R.id.index).getAnimation());
            // Zeroing may land after the click settles, so the test waits for it.
            waitFor(() -> (down.getText() + " " + delay.getText()).equals("0.00 0.00ms"));

            List<String> readings = new ArrayList<>();
            click(button);
            waitFor(() -> {
                String r = down.getText() + " " + delay.getText();
                // Keeps only nonzero readings that differ from the last one kept, so a value held
                // across polls counts once. Polling ends when the button icon returns to start.
                if (!r.startsWith("0.00") && (readings.isEmpty() || !readings.get(readings.size() - 1).equals(r))) readings.add(r);
                return image(button) == R.mipmap.b_btn_start;
            });
            // At least two distinct per-second readings are required. Example: ["0.98 12.00ms",
            // "1.02 11.00ms"] passes both checks.
            assertTrue(readings.toString(), readings.size() >= 2);
            for (String r : readings) {
                double mbPerSecond = Double.parseDouble(r.split(" ")[0]);
                assertTrue(readings.toString(), mbPerSecond > 0.6 && mbPerSecond < 1.4);
            }
            // After a full run, the needle is left with its last RotateAnimation.
            assertTrue(v.findViewById(R.id.index).getAnimation() instanceof RotateAnimation);
            assertNotEquals("0.00", ((TextView) v.findViewById(R.id.averageSpeed)).getText().toString());
            assertNotEquals("0.00", ((TextView) v.findViewById(R.id.upSpeed)).getText().toString());
        } finally {
            // Restores the speed-test URL without the rate parameter.
            System.setProperty("assistant.speedTestUrl", Screen.backend().getBaseUrl() + "speedtest?size=3000000");
        }
    }

    /** Failure: an unreachable download → 网络连接失败，请重试！, readings 0.00, button back to start. */
    @Test
    public void speedTestUnreachableUrlFails() throws Exception {
        System.setProperty("assistant.speedTestUrl", "http://127.0.0.1:1/speedtest?size=3000000");
        try {
            InterFragment inter = speedPage();
            View v = inter.getView();
            ImageView button = v.findViewById(R.id.startBtn);
            click(button);
            // Waits until the failure text is among the visible texts that Screen.of collects.
            waitFor(() -> Screen.of(inter.requireActivity()).contains("网络连接失败，请重试！"));
            assertEquals(R.mipmap.b_btn_start, image(button));
            // Download, upload and average all fall back to "0.00".
            for (int id : new int[]{R.id.downSpeed, R.id.upSpeed, R.id.averageSpeed}) {
                assertEquals("0.00", ((TextView) v.findViewById(id)).getText().toString());
            }
            assertEquals("0.00ms", ((TextView) v.findViewById(R.id.delay_time)).getText().toString());
        } finally {
            System.setProperty("assistant.speedTestUrl", Screen.backend().getBaseUrl() + "speedtest?size=3000000");
        }
    }

    /** In holiday mode a Home button opens its screen after the no-ad answer, and after a skip within AdDelay. */
    @Test
    public void holidayModeButtonsOpenTheirScreensAfterTheAd() throws Exception {
        AdConfig.adDisable = false;
        // Ads are on in holiday mode. lastWatchVideo 0 means the last video is far older than the
        // one-hour AdDelay, so the ad step runs first.
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        AdActivity.onlyOneVideo = true;
        AdActivity.AdDelay = 60 * 60 * 1000;
        AdActivity.lastWatchVideo = 0;
        MainActivity main = main();
        View home = page(main, HomeFragment.class).getView();
        click(home.findViewById(R.id.iv_photo));
        // next() waits because the screen starts only after the asynchronous no-ad answer.
        Intent photo = next(main);
        assertEquals(ClearActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(0, photo.getIntExtra("type", -1));

        // A video watched just now is within AdDelay. The test then reads the start without
        // waiting, expecting it during the click itself.
        AdActivity.lastWatchVideo = System.currentTimeMillis();
        click(home.findViewById(R.id.iv_video));
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(ClearActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("type", -1));
    }
}
