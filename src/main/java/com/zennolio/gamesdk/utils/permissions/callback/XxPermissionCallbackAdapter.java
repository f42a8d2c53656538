/*
 * Both methods do nothing here, so an answer a caller does not override is dropped.
 */
package com.zennolio.gamesdk.utils.permissions.callback;

import java.util.List;

/** The answers to a permission request; callers override the ones they need. */
public class XxPermissionCallbackAdapter {
    public void hasPermission() {
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
