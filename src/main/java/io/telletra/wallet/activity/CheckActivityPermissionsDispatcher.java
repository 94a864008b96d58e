/*
 * Routes CheckActivity's READ_PHONE_STATE request. callPhoneWithPermissionCheck runs callPhone at
 * once when the permission is held, shows showWhy when Android wants a rationale, and otherwise
 * asks the system under request code 1. onRequestPermissionsResult sends that answer back to
 * callPhone, showNeverAskAgain or showDenied.
 */
package io.telletra.wallet.activity;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CheckActivityPermissionsDispatcher {
  private static final int REQUEST_CALLPHONE = 1;

  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.READ_PHONE_STATE"};

  private CheckActivityPermissionsDispatcher() {
  }

  static void callPhoneWithPermissionCheck(CheckActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
      target.callPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
        target.showWhy(new CheckActivityCallPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(CheckActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPHONE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.callPhone();
        } else {
          // After a refusal, a false rationale flag means the user chose not to be asked again, so
          // the settings dialog is shown instead of the plain denial toast.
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

  private static final class CheckActivityCallPhonePermissionRequest implements PermissionRequest {
    /**
     * Held weakly, so a rationale dialog answered after the activity is gone does nothing.
     */
    private final WeakReference<CheckActivity> weakTarget;

    private CheckActivityCallPhonePermissionRequest(CheckActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      CheckActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }

    @Override
    public void cancel() {
      CheckActivity target = weakTarget.get();
      if (target == null) return;
      target.showDenied();
    }
  }
}
