// Stand-in for the aggregator host framework's permission request page: asks the system and
// reports granted, denied, or denied with "never ask again".
package cc.dkmproxy.framework.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PermissionFragmentActivity extends Activity {
    private static PermissionCallback callback;

    public static void request(Activity activity, String[] permissions, int requestCode, PermissionCallback permissionCallback) {
        callback = permissionCallback;
        Intent intent = new Intent(activity, PermissionFragmentActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("requestCode", requestCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra("permissions"), getIntent().getIntExtra("requestCode", 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean neverAsk = false;
        boolean denied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                neverAsk |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        finish();
        if (!denied) {
            callback.permissionGranted();
        } else if (neverAsk) {
            callback.permissionNeverAskAgain();
        } else {
            callback.permissionDenied();
        }
    }
}
