/*
 * Checks the launcher entry and MainActivity's screen, buttons and clip list. The launch test
 * resolves the app's launcher intent through the package manager, builds the resolved class and
 * prints a text outline of the window made by describe. Other tests clear the first-run flag or
 * fill DbAdapter's clip table first, then read the starts, toasts and clipboard that Robolectric
 * recorded.
 */
package org.selberio.fontconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the app as a launcher does and prints what the main screen shows. */
	@SuppressWarnings("unchecked")
	@Test
	public void launcherStartsMainScreenServiceAndFirstRunCheck() throws Exception {
		// Resolving instead of naming MainActivity directly means the manifest's launcher entry is
		// what gets tested.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
		assertEquals(MainActivity.class.getName(), info.activityInfo.name);

		MainActivity main = Robolectric.buildActivity(
				(Class<MainActivity>) Class.forName(info.activityInfo.name), launch).setup().get();
		StringBuilder screen = new StringBuilder();
		describe(main.getWindow().getDecorView(), screen);
		System.out.println("Main screen:" + screen);

		ShadowApplication shadowApp = shadowOf(app);
		// Fresh preferences leave the first-run flag at its default of true, so both the service
		// and FontSettingActivity are started.
		assertEquals(ClipboardService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		assertEquals(FontSettingActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buttonsOpenTheirScreensWithTheText() {
		// With the first-run flag off, the only activities recorded are the ones the buttons
		// start.
		app.getSharedPreferences(FontSettingActivity.PREFS_WR, Context.MODE_PRIVATE).edit()
				.putBoolean(FontSettingActivity.KEY_FIRST_RUN, false).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowApplication shadowApp = shadowOf(app);

		// Empty text gives a toast and no activity.
		main.findViewById(R.id.btnConvert).performClick();
		assertNull(shadowApp.getNextStartedActivity());
		assertEquals("Type some text first.", ShadowToast.getTextOfLatestToast());

		((EditText) main.findViewById(R.id.edText)).setText("\u1019\u103c\u1014\u103a\u1019\u102c");
		main.findViewById(R.id.btnConvert).performClick();
		Intent dialog = shadowApp.getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals("\u1019\u103c\u1014\u103a\u1019\u102c", dialog.getStringExtra("MAIN_ACTIVITY"));

		// The text typed earlier stays in the field, so the image button sends the same extra
		// without retyping.
		main.findViewById(R.id.btnImage).performClick();
		Intent image = shadowApp.getNextStartedActivity();
		assertEquals(Text2ImageActivity.class.getName(), image.getComponent().getClassName());
		assertEquals("\u1019\u103c\u1014\u103a\u1019\u102c", image.getStringExtra("MAIN_ACTIVITY"));

		main.findViewById(R.id.btnSetting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storedClipsListNewestFirstAndTapCopiesUnderCopyboardTag() {
		DbAdapter db = new DbAdapter(app, DbAdapter.TABLE_CLIP);
		db.open();
		// Ids are set by hand and the newer row gets a date 1000 ms later, so the expected order
		// does not depend on insert timing.
		ClipText older = new ClipText("first");
		older.setId(1);
		db.insert(older);
		ClipText newer = new ClipText("second");
		newer.setId(2);
		newer.setDate(older.getDate() + 1000);
		db.insert(newer);
		db.close();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.lstClips);
		assertEquals(2, list.getAdapter().getCount());
		// The newer row, "second", comes first, so position 1 is "first".
		assertEquals("second", list.getAdapter().getItem(0));

		shadowOf(list).performItemClick(1);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("COPYBOARD_TAG", clipboard.getPrimaryClip().getDescription().getLabel());
		assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Walks the view tree depth first. Any TextView, so buttons and edit fields too, prints its
	 * class name and its text, or its hint when the text is empty. A ListView prints only its row
	 * count, and its children are not walked.
	 */
	private static void describe(View view, StringBuilder out) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			out.append("\n  ").append(view.getClass().getSimpleName()).append(": ")
					.append(text.getText().length() > 0 ? text.getText() : "(hint) " + text.getHint());
		} else if (view instanceof ListView) {
			out.append("\n  clip history: ").append(((ListView) view).getAdapter().getCount()).append(" clips");
		}
		if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
