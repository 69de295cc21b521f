/*
 * Filters the requested permissions down to those not yet granted and asks the user for only
 * those, under the caller's request code.
 */
package calromex.start;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that asks for the runtime permissions not yet granted.
 */
public class GPermissionsActivity extends Activity {
	public void requestPermission(String[] permissions, int requestCode) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		// When all are already granted, no request is made, so no result callback comes.
		if (!missing.isEmpty()) {
			requestPermissions(missing.toArray(new String[0]), requestCode);
		}
	}
}
