package com.mobile.assistant.each;

import android.app.Activity;
import android.content.Intent;

import com.mobile.assistant.each.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The README's start command: the stand-in backend on 127.0.0.1, the app pointed at it, then the
 * manifest's launcher activity, and the screen the user sees printed: on a first run, the privacy
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void start() throws ClassNotFoundException {
        Screen.backend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        String screen = Screen.of(activity);
        System.out.println(screen);
        assertEquals(StartActivity.class, start);
        assertTrue(screen, screen.contains("[对话框]\n请您先阅读并了解《用户协议》和《隐私政策》"));
        assertTrue(screen, screen.endsWith("不同意\n同意\n"));
    }
}
