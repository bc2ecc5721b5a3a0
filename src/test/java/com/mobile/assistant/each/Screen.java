/*
 * Gives the tests one Backend per JVM and a text dump of what an activity and its latest shown
 * dialog display. backend() starts the server on first use and sets the assistant.baseUrl and
 * assistant.speedTestUrl properties the app reads. of() idles the main looper, then walks the view
 * trees depth-first.
 */
package com.mobile.assistant.each;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

/** What the user sees, and the stand-in backend the app talks to. */
public final class Screen {
    /**
     * Static, so one server is shared by every test class in the same JVM. It is never stopped
     * here.
     */
    private static Backend backend;

    /** Starts the stand-in backend once and points the app at it. */
    public static Backend backend() {
        if (backend == null) {
            try {
                backend = Backend.start(0, Backend.DATA);
            } catch (java.io.IOException e) {
                // Wrapping the checked exception lets callers such as @BeforeClass methods skip a
                // throws clause.
                throw new IllegalStateException(e);
            }
            System.setProperty("assistant.baseUrl", backend.getBaseUrl());
            System.setProperty("assistant.speedTestUrl", backend.getBaseUrl() + "speedtest?size=3000000");
        }
        return backend;
    }

    /** The activity's name and every visible text on it, then those of a shown dialog. */
    public static String of(Activity activity) {
        // Idling first lets pending UI updates land before the texts are read.
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        text(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog, and only while it is showing. Tests search for the marker line.
        if (dialog != null && dialog.isShowing()) {
            out.append("[对话框]\n");
            text(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void text(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof ImageView ? view.getContentDescription() : null;
        if (text != null && text.length() > 0) out.append(text).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
