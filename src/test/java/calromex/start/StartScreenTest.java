/*
 * Checks what the start activity does right after setup: the permission request it makes, and
 * where a tap leads when no licence is present. Robolectric shadows expose the last permission
 * request, the latest dialog and the next started intent, so nothing is actually launched.
 */
package calromex.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void asksForTheThreePermissionsWithCodeOne() {
		HfjhJxztActivity start = Robolectric.setupActivity(HfjhJxztActivity.class);
		// Only the most recent request is examined, so an earlier request with other permissions
		// would go unchecked.
		ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		// assertArrayEquals compares by position, so the order of the three permissions matters as
		// well.
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA },
				request.requestedPermissions);
	}

	@Test
	public void tapWithoutLicenceAsksForActivation() {
		HfjhJxztActivity start = Robolectric.setupActivity(HfjhJxztActivity.class);
		// A click on the root layout is the tap that triggers the licence check.
		start.findViewById(R.id.layoutmain).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(start.getString(R.string.zhuceE), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets work posted by the dialog button run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(ZhuCeX.class.getName(), next.getComponent().getClassName());
		// The extra must be the literal text "NULL", not a missing value.
		assertEquals("NULL", next.getStringExtra("NAME"));
		// The start screen finishes once it hands over to activation.
		assertTrue(start.isFinishing());
	}
}
