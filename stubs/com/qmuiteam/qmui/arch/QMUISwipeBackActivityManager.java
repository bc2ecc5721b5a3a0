// Stand-in for QMUI arch's QMUISwipeBackActivityManager: the app only calls init.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {
    public static void init(Application application) {
    }
}
