/*
 * Collects runtime permissions on a builder and asks the system only for those still missing.
 * Calls go with, then addPermission any number of times, then initPermission. The user's answer
 * arrives in the activity's onRequestPermissionsResult with request code 1.
 */
package io.telletra.wallet.tool;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请：PermissionsTool.with(activity).addPermission(...).initPermission()。
 */
public class PermissionsTool {

    /**
     * Every request this class makes shares this code, so a result handler cannot tell two
     * builders' requests apart by it.
     */
    private static final int REQUEST_CODE = 1;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity mActivity;
        /**
         * Keeps entries in the order added, duplicates included. A permission added twice is
         * checked twice and, if missing, requested twice.
         */
        private final List<String> permissionList = new ArrayList<>();

        private Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder addPermission(String permission) {
            permissionList.add(permission);
            return this;
        }

        /**
         * Asks the user for the listed permissions that are not granted yet (none: no prompt).
         */
        public void initPermission() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissionList) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                // Nothing is requested when all are granted, so the result callback does not fire
                // in that case and callers must not wait for it.
                ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), REQUEST_CODE);
            }
        }
    }
}
