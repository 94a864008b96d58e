/*
 * Routes the READ_PHONE_STATE permission for BindNewActivity. If the permission is already held,
 * callPhoneWithPermissionCheck calls callPhone at once. If a rationale is due, it hands the
 * activity a request object through showWhy; otherwise it asks the system under request code 0.
 * The activity must pass its permission result to onRequestPermissionsResult, which then calls
 * callPhone, showNeverAskAgain or showDenied.
 */
package io.telletra.wallet.activity;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BindNewActivityPermissionsDispatcher {
  private static final int REQUEST_CALLPHONE = 0;

  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.READ_PHONE_STATE"};

  private BindNewActivityPermissionsDispatcher() {
  }

  static void callPhoneWithPermissionCheck(@NonNull BindNewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
      target.callPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
        target.showWhy(new BindNewActivityCallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull BindNewActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.callPhone();
        } else {
          // After a denial, a false rationale flag means the system will no longer prompt, so the
          // never-ask path is shown instead of the plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
            target.showNeverAskAgain();
          } else {
            target.showDenied();
          }

        }
        break;
      default:
        break;
    }
  }

  private static final class BindNewActivityCallPhonePermissionRequest implements PermissionRequest {
    /**
     * The activity is held weakly so a pending rationale prompt does not keep a finished activity
     * alive; proceed and cancel do nothing once it is collected.
     */
    private final WeakReference<BindNewActivity> weakTarget;

    private BindNewActivityCallPhonePermissionRequest(@NonNull BindNewActivity target) {
      this.weakTarget = new WeakReference<BindNewActivity>(target);
    }

    @Override
    public void proceed() {
      BindNewActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }

    @Override
    public void cancel() {
      BindNewActivity target = weakTarget.get();
      if (target == null) return;
      target.showDenied();
    }
  }
}
