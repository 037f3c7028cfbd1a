/*
 * Opens Text2ImageActivity with text under "MAIN_ACTIVITY" and checks the bitmap it draws, the
 * save path and the share path. image unwraps the ImageView's BitmapDrawable so heights and widths
 * can be compared across runs. Tests that save or share grant storage permission first. Without
 * it, save shows a dialog instead. Sharing copies the text, then sends the saved image's uri to
 * one composer component, or shows a message when that component is missing.
 */
package org.selberio.fontconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Text2ImageActivityTest {

	private static final String TEXT = "\u1019\u103C\u1014\u103A\u1019\u102C";

	private final Application app = RuntimeEnvironment.getApplication();

	private Text2ImageActivity open(String text) {
		return Robolectric.buildActivity(Text2ImageActivity.class,
				new Intent(app, Text2ImageActivity.class).putExtra("MAIN_ACTIVITY", text)).setup().get();
	}

	private static Bitmap image(Text2ImageActivity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
	}

	@Test
	public void textIsDrawnIntoABitmapWrappedIntoLines() {
		Text2ImageActivity activity = open(TEXT);
		int row = image(activity).getHeight() - 10; // one line gets 10 px more
		// Two lines of the same text give a height of exactly twice row.
		assertEquals(2 * row, image(open(TEXT + "\n" + TEXT)).getHeight());

		StringBuilder longText = new StringBuilder();
		// Sixty copies joined by spaces are wider than the display, so the text wraps onto at
		// least two rows and the bitmap stays within the display width minus 20.
		for (int i = 0; i < 60; i++)
			longText.append(TEXT).append(' ');
		Bitmap wrapped = image(open(longText.toString()));
		assertTrue(wrapped.getHeight() >= 2 * row);
		assertTrue(wrapped.getWidth() <= activity.getWindowManager().getDefaultDisplay().getWidth() - 20);
	}

	@Test
	public void saveWithoutPermissionOffersCloseOrSetting() {
		Text2ImageActivity activity = open(TEXT);
		// Without permission, save shows the permission dialog. Its positive button opens
		// SettingActivity and finishes.
		activity.findViewById(R.id.btnSave).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.permission_dialog_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		activity = open(TEXT);
		activity.findViewById(R.id.btnSave).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void saveWithPermissionStoresTheImage() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Text2ImageActivity activity = open(TEXT);
		activity.findViewById(R.id.btnSave).performClick();
		// Saving sets the activity's uri field and then finishes.
		assertNotNull(activity.uri);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareCopiesTheTextAndSaysWhenNoAppTakesTheImage() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Text2ImageActivity activity = open(TEXT);
		// The text is copied under "PK_CONVERTER" before the image is sent.
		activity.findViewById(R.id.btnShare).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("PK_CONVERTER", clipboard.getPrimaryClip().getDescription().getLabel());
		assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The message dialog appears only after the looper runs; it names the composer package,
		// since no activity for it is registered.
		shadowOf(Looper.getMainLooper()).idle();
		TextView message = (TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals("You don't have com.facebook.composer.shareintent installed.", message.getText().toString());
	}

	@Test
	public void shareSendsTheImageToTheComposer() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Registering this component with an ACTION_SEND filter for "image/png" lets the share
		// intent resolve; the sent intent targets it and carries activity.uri as EXTRA_STREAM.
		ComponentName composer = new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("image/png");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(composer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(composer, filter);

		Text2ImageActivity activity = open(TEXT);
		activity.findViewById(R.id.btnShare).performClick();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(composer, sent.getComponent());
		assertEquals(activity.uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
