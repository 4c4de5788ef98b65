// Stand-in for the permission_utils library (not served by any registry): asks for permissions and
// runs the onAllGranted work once all of them are granted.
package com.github.kayvannj.permission_utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static PermissionObject with(Activity activity) {
        return new PermissionObject(activity);
    }

    public static class PermissionObject {
        private final Activity activity;

        PermissionObject(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequestObject request(String... permissions) {
            return new PermissionRequestObject(activity, permissions);
        }
    }

    public static class PermissionRequestObject {
        private final Activity activity;
        private final String[] permissions;
        private Func grantFunc;
        private int requestCode;

        PermissionRequestObject(Activity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public PermissionRequestObject onAllGranted(Func func) {
            grantFunc = func;
            return this;
        }

        /** Runs the work at once when everything is granted, else asks the user with this code. */
        public PermissionRequestObject ask(int requestCode) {
            this.requestCode = requestCode;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    return this;
                }
            }
            if (grantFunc != null) grantFunc.call();
            return this;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode || grantResults.length == 0) return;
            for (int result : grantResults) {
                // Any denial just returns, as there is no onAnyDenied work here as in the library.
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            if (grantFunc != null) grantFunc.call();
        }
    }
}
