/*
 * Handles the Get Started button. It builds the permission list for this API level, then either
 * moves on to the main screen or asks for every permission at once. The answer arrives in the
 * activity's onRequestPermissionsResult under code 100.
 */
package listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.welvovio.cctvcamera._activity.StartActivity;
import com.welvovio.cctvcamera._utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/** Get Started: opens the main screen when every permission is held, else requests them (code 100). */
public final class GetStartedClickListener implements View.OnClickListener {
    private final StartActivity activity;

    public GetStartedClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The notification permission exists only from API 33, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to request the whole list.
                activity.requestPermissions(permissions.toArray(new String[0]), 100);
                return;
            }
        }
        AppUtils.proceed(activity);
    }
}
