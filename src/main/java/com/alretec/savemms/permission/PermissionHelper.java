/*
 * Requests and checks the three runtime permissions the app relies on: writing external storage,
 * reading SMS and reading contacts. requestPermissions hands the dialogs to the TedPermission
 * library, which shows the denial message and reports the outcome to the given listener.
 * hasPermissions checks the same three without prompting.
 */
package com.alretec.savemms.permission;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.alretec.savemms.R;

public class PermissionHelper {

    /**
     * Launches the permission dialogs
     */
    public static void requestPermissions(Context context, PermissionListener permissionListener) {
        new TedPermission(context)
                .setPermissionListener(permissionListener)
                .setDeniedMessage(context.getString(R.string.permissions_denied_message))
                .setPermissions(WRITE_EXTERNAL_STORAGE, READ_SMS, READ_CONTACTS)
                .check();

    }

    /**
     * Returns true when all the required permissions are granted.
     */
    public static boolean hasPermissions(Context context) {
        // Short-circuits, so the first missing permission makes the result false without checking
        // the rest.
        return isPermissionGranted(context, WRITE_EXTERNAL_STORAGE)
                && isPermissionGranted(context, READ_SMS)
                && isPermissionGranted(context, READ_CONTACTS);
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        // ContextCompat makes this check work across API levels.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
