/*
 * Drives a created and started ClipboardService through Robolectric's clipboard and checks what
 * each copy produces. A copy can start DialogActivity with the text under the service's TAG extra,
 * show a floating bubble when overlays are allowed, or add a row to DbAdapter's clip table. copy
 * waits one second of looper time before each clip, history reads the table back in its stored
 * order, and dialogText consumes one started activity and asserts its class. Settings are written
 * into FontSettingActivity's preferences before the copies they are meant to affect.
 */
package org.selberio.fontconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ClipboardServiceTest {

	private static final String UNICODE = "\u1019\u103C\u1014\u103A\u1019\u102C";
	private static final String ZAWGYI = "\u103B\u1019\u1014\u1039\u1019\u102C";

	private final Application app = RuntimeEnvironment.getApplication();
	private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

	private ServiceController<ClipboardService> service;

	@Before
	public void startService() {
		// Flags 0 and start id 1 make one ordinary start, as MainActivity does on launch.
		service = Robolectric.buildService(ClipboardService.class).create().startCommand(0, 1);
	}

	private void copy(String label, String text) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // copies come at different times
		clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
	}

	private List<String> history() {
		DbAdapter db = new DbAdapter(app, DbAdapter.TABLE_CLIP);
		db.open();
		List<String> texts = new ArrayList<String>();
		for (ClipText clip : db.getAllText())
			texts.add(clip.getText());
		db.close();
		return texts;
	}

	private String dialogText() {
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
		return dialog.getStringExtra(ClipboardService.TAG);
	}

	@Test
	public void copiedMyanmarTextIsStoredOnceAndShown() {
		// Only the Myanmar copy opens a dialog; "plain" is stored but shows nothing.
		copy("a", UNICODE);
		assertEquals(UNICODE, dialogText());
		copy("b", "plain");
		assertNull(shadowOf(app).getNextStartedActivity());
		// Repeating the first text leaves one row for it, and that row comes before "plain" in the
		// result.
		copy("c", UNICODE);
		List<String> expected = new ArrayList<String>();
		expected.add(UNICODE);
		expected.add("plain");
		assertEquals(expected, history());
	}

	@Test
	public void aSecondStartStillGivesOneDialogForOneCopy() {
		// A second start with id 2 must not register a second clipboard listener; one copy still
		// gives exactly one dialog and no more.
		service.startCommand(0, 2);
		copy("a", UNICODE);
		assertEquals(UNICODE, dialogText());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void historyIsTrimmedToTheClipCount() {
		// The count is stored as a string, as SettingActivity saves it. The loop runs i = 0..10,
		// which is 11 copies against a limit of 10, so "clip 0" is dropped as the oldest.
		app.getSharedPreferences(FontSettingActivity.PREFS_WR, Context.MODE_PRIVATE).edit()
				.putString(FontSettingActivity.KEY_SNIPCOUNT, "10").commit();
		for (int i = 0; i <= 10; i++)
			copy("a", "clip " + i);
		List<String> kept = history();
		assertEquals(10, kept.size());
		assertEquals("clip 10", kept.get(0));
		assertEquals("clip 1", kept.get(9));
	}

	@Test
	public void bilingualPostGivesTheHalfThatTheFontSettingPicks() {
		// A blank line splits the post into two halves. With KEY_UNI unset, the dialog gets the
		// ZAWGYI half plus a trailing newline.
		copy("a", UNICODE + "\n\n" + ZAWGYI);
		assertEquals(ZAWGYI + "\n", dialogText());
		app.getSharedPreferences(FontSettingActivity.PREFS_WR, Context.MODE_PRIVATE).edit()
				.putBoolean(FontSettingActivity.KEY_UNI, false).commit();
		// A dashed line also counts as a separator; after KEY_UNI is set false, the UNICODE half
		// plus a newline is given instead.
		copy("b", ZAWGYI + "\n-----\n" + UNICODE);
		assertEquals(UNICODE + "\n", dialogText());
	}

	@Test
	public void ownCopiesAreIgnoredAndHistoryCopiesShownButNotStoredAgain() {
		// "PK_CONVERTER" is the label DialogActivity and Text2ImageActivity use for their own
		// copies, and such a copy neither opens a dialog nor is stored.
		copy("PK_CONVERTER", UNICODE);
		assertNull(shadowOf(app).getNextStartedActivity());
		// "COPYBOARD_TAG" is the label MainActivity uses when a history row is tapped.
		copy("COPYBOARD_TAG", UNICODE);
		assertEquals(UNICODE, dialogText());
		assertEquals(0, history().size());
	}

	@Test
	public void withOverlaysABubbleShowsAndATapOpensTheDialog() {
		// With the overlay permission granted, no activity starts at once; the last view added to
		// the window manager is taken as the bubble.
		ShadowSettings.setCanDrawOverlays(true);
		copy("a", UNICODE);
		assertNull(shadowOf(app).getNextStartedActivity());
		WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
		ImageView bubble = (ImageView) views.get(views.size() - 1);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time act as a tap on the bubble.
		bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 30, 0));
		bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 30, 0));
		assertEquals(UNICODE, dialogText());
		// Five seconds later the bubble has been taken off the window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().contains(bubble));
	}

	@Test
	public void aClearedClipboardIsPassedOver() {
		// Clearing the clip still notifies the listener but leaves no text, so nothing is shown or
		// stored.
		clipboard.clearPrimaryClip();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, history().size());
	}
}
