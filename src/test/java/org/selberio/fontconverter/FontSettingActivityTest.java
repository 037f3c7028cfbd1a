/*
 * Covers the first-run question FontSettingActivity asks. answer builds the activity, clicks one
 * button of the dialog titled "Is it correct?", runs the looper and checks that storage permission
 * was requested. Either answer stores the default titles "<Unicode>" and "<Zawgyi>" and
 * Unicode-first order, and KEY_UNI holds the answer. MainActivity follows at once after "no", but
 * after "yes" it follows only once the permission is answered or already held.
 */
package org.selberio.fontconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class FontSettingActivityTest {

	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	private FontSettingActivity answer(int button) {
		FontSettingActivity activity = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Is it correct?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both answers lead to a storage permission request.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		return activity;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(FontSettingActivity.PREFS_WR, Context.MODE_PRIVATE);
	}

	@Test
	public void noStoresZawgyiAndDefaultTitlesThenOpensMain() {
		// On "no", MainActivity is the first activity recorded.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs().getBoolean(FontSettingActivity.KEY_UNI, true));
		assertEquals("<Unicode>", prefs().getString(FontSettingActivity.KEY_TITLE_UNI, null));
		assertEquals("<Zawgyi>", prefs().getString(FontSettingActivity.KEY_TITLE_ZG, null));
		assertTrue(prefs().getBoolean(FontSettingActivity.KEY_UNI_FIRST, false));
		assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void yesStoresUnicodeAndOpensMainOnceThePermissionIsAnswered() {
		FontSettingActivity activity = answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs().getBoolean(FontSettingActivity.KEY_UNI, false));
		assertEquals("<Unicode>", prefs().getString(FontSettingActivity.KEY_TITLE_UNI, null));
		// The request shows up as a started ACTION_REQUEST_PERMISSIONS activity; MainActivity
		// comes only after the result callback.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, app.getNextStartedActivity().getAction());

		// Request code 2 with a denial: even a denied permission still opens MainActivity and
		// finishes this screen.
		activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void yesOpensMainAtOnceWhenStorageIsAlreadyAllowed() {
		// With the permission already granted, no request activity comes in between, so the
		// positive click leads straight to MainActivity.
		app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		FontSettingActivity activity = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
