package com.mobile.assistant.each.util;

import android.app.Activity;

import com.hjq.permissions.XXPermissions;

/**
 * 权限工具
 */
public class MyPermissionsUtils {

    /**
     * Runs havePermission() at once when every permission is held. Otherwise the user is sent to
     * the system permission page (all-files access, or the app's details), and the screen's
     * turnSystemPermissionBack() runs when the user comes back.
     */
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        if (XXPermissions.isGranted(activity, permissions)) {
            listener.havePermission();
        } else {
            XXPermissions.startPermissionActivity(activity, permissions);
        }
    }

    public interface HavePermissionListener {
        void havePermission();
    }
}
