/*
 * Checks SettingActivity against values stored before it opens. open writes settings unlike
 * FontSettingActivity's defaults, so what the screen shows must come from storage, and the count
 * "11" sits one step above the lowest value. The tests then press the buttons and read back the
 * preferences, the clip-count text and the next started activity. The permission test builds a
 * second activity after granting permissions so that its toggles read the new state at creation.
 */
package org.selberio.fontconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences(FontSettingActivity.PREFS_WR, Context.MODE_PRIVATE);
	private SettingActivity activity;

	@Before
	public void open() {
		// These keys are written as literal strings, not through the FontSettingActivity constants
		// used elsewhere.
		prefs.edit().putBoolean("KEY_UNI", false).putString("KEY_TITLE_UNI", "U:").putString("KEY_TITLE_ZG", "Z:")
				.putBoolean("KEY_UNI_FIRST", false).putString("KEY_SNIPCOUNT", "11").commit();
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private String clipCount() {
		return ((TextView) activity.findViewById(R.id.txtClipNo)).getText().toString();
	}

	@Test
	public void savedValuesLoadAndSaveWritesThemBack() {
		ToggleButton uni = (ToggleButton) activity.findViewById(R.id.btnUni);
		EditText titleUni = (EditText) activity.findViewById(R.id.edLabel1);
		assertFalse(uni.isChecked());
		assertEquals("U:", titleUni.getText().toString());
		assertEquals("Z:", ((EditText) activity.findViewById(R.id.edLabel2)).getText().toString());
		assertFalse(((CheckBox) activity.findViewById(R.id.chkUni)).isChecked());
		assertEquals("11", clipCount());

		// Plus raises 11 to 12; saving writes the toggle, the title and "12" as a string, then
		// starts MainActivity.
		uni.setChecked(true);
		titleUni.setText("Unicode:");
		activity.findViewById(R.id.btnPlus).performClick();
		activity.findViewById(R.id.btnSave).performClick();
		assertTrue(prefs.getBoolean("KEY_UNI", false));
		assertEquals("Unicode:", prefs.getString("KEY_TITLE_UNI", null));
		assertEquals("12", prefs.getString("KEY_SNIPCOUNT", null));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void clipCountStaysWithinTenAndFifty() {
		// The first minus goes 11 to 10, and the second stays at 10 and leaves minus disabled.
		activity.findViewById(R.id.btnMinus).performClick();
		activity.findViewById(R.id.btnMinus).performClick();
		assertEquals("10", clipCount());
		assertFalse(activity.findViewById(R.id.btnMinus).isEnabled());
		// 41 presses from 10 would reach 51 without a limit; the count stops at 50, plus is
		// disabled and minus is enabled again.
		for (int i = 0; i < 41; i++)
			activity.findViewById(R.id.btnPlus).performClick();
		assertEquals("50", clipCount());
		assertFalse(activity.findViewById(R.id.btnPlus).isEnabled());
		assertTrue(activity.findViewById(R.id.btnMinus).isEnabled());
	}

	@Test
	public void cancelWritesNothing() {
		((EditText) activity.findViewById(R.id.edLabel1)).setText("changed");
		activity.findViewById(R.id.btnCnl).performClick();
		assertEquals("U:", prefs.getString("KEY_TITLE_UNI", null));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void permissionAndOverlayStateShowAndFollowTheAnswer() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowSettings.setCanDrawOverlays(true);
		// Rebuilt after the grant and the overlay change so both controls start checked.
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ToggleButton permit = (ToggleButton) activity.findViewById(R.id.btnPermit);
		assertTrue(permit.isChecked());
		assertTrue(((Switch) activity.findViewById(R.id.swtDraw)).isChecked());

		// Clicking the permission toggle, then a denied result with request code 9, leaves it
		// unchecked.
		permit.performClick();
		activity.onRequestPermissionsResult(9, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(permit.isChecked());
	}
}
