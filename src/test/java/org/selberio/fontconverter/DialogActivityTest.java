/*
 * Opens DialogActivity with text under one of two extras and checks what R.id.tv shows, the window
 * title, the refresh cycle, both copy buttons and links. Text given under "MAIN_ACTIVITY" is shown
 * as typed, while text under "CLIPBOARD_SERVICE" is shown converted. Copies go to the system
 * clipboard labelled "PK_CONVERTER", the label ClipboardService skips. The clip helper reads back
 * whatever the last copy put there.
 */
package org.selberio.fontconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selberio.myanmarwords.Converter;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	private static final String UNICODE = "\u1019\u103C\u1014\u103A\u1019\u102C";
	private static final String ZAWGYI = "\u103B\u1019\u1014\u1039\u1019\u102C";

	private final Application app = RuntimeEnvironment.getApplication();

	private DialogActivity open(String extra, String text) {
		return Robolectric.buildActivity(DialogActivity.class,
				new Intent(app, DialogActivity.class).putExtra(extra, text)).setup().get();
	}

	private static String shown(DialogActivity dialog) {
		return ((TextView) dialog.findViewById(R.id.tv)).getText().toString();
	}

	private ClipData clip() {
		return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
	}

	@Test
	public void typedTextShowsAsGivenAndRefreshCyclesTheThreeForms() {
		DialogActivity dialog = open("MAIN_ACTIVITY", UNICODE);
		assertEquals(UNICODE, shown(dialog));
		// The first refresh keeps the typed UNICODE text, the second shows its Zawgyi form, and
		// the third shows zg_Uni applied to the original input.
		dialog.findViewById(R.id.imgRefresh).performClick();
		assertEquals(UNICODE, shown(dialog));
		dialog.findViewById(R.id.imgRefresh).performClick();
		assertEquals(ZAWGYI, shown(dialog));
		dialog.findViewById(R.id.imgRefresh).performClick();
		assertEquals(Converter.zg_Uni(UNICODE), shown(dialog));

		// Copy takes whatever form is on screen at that moment, here the third one, and then
		// finishes the dialog.
		dialog.findViewById(R.id.btnCopy).performClick();
		assertEquals("PK_CONVERTER", clip().getDescription().getLabel());
		assertEquals(Converter.zg_Uni(UNICODE), clip().getItemAt(0).getText().toString());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void windowTitleNamesTheShownEncoding() {
		// Given ZAWGYI input, the title names the encoding of the text on screen.
		DialogActivity dialog = open("MAIN_ACTIVITY", ZAWGYI);
		TextView title = (TextView) dialog.getWindow().getDecorView().findViewById(android.R.id.title);
		assertEquals("Converter (in Zawgyi)", title.getText().toString());
	}

	@Test
	public void clipboardTextShowsConvertedAndCopyBothFollowsTheSetOrder() {
		// With titles "<U>" and "<Z>" and KEY_UNI_FIRST unset, copy-both writes title, newline,
		// text, a blank line, then the other title and text, with Unicode first.
		app.getSharedPreferences(FontSettingActivity.PREFS_WR, Context.MODE_PRIVATE).edit()
				.putString(FontSettingActivity.KEY_TITLE_UNI, "<U>").putString(FontSettingActivity.KEY_TITLE_ZG, "<Z>").commit();
		DialogActivity dialog = open("CLIPBOARD_SERVICE", ZAWGYI);
		assertEquals(UNICODE, shown(dialog));
		dialog.findViewById(R.id.btnCopyBoth).performClick();
		assertEquals("<U>\n" + UNICODE + "\n\n<Z>\n" + ZAWGYI, clip().getItemAt(0).getText().toString());

		// Setting KEY_UNI_FIRST false swaps the two blocks; a fresh dialog is opened so that it
		// reads the new value.
		app.getSharedPreferences(FontSettingActivity.PREFS_WR, Context.MODE_PRIVATE).edit()
				.putBoolean(FontSettingActivity.KEY_UNI_FIRST, false).commit();
		open("CLIPBOARD_SERVICE", ZAWGYI).findViewById(R.id.btnCopyBoth).performClick();
		assertEquals("<Z>\n" + ZAWGYI + "\n\n<U>\n" + UNICODE, clip().getItemAt(0).getText().toString());
	}

	@Test
	public void linkInTheTextOpensTheBrowser() {
		// Only the address in the middle becomes a clickable span, not the Myanmar text around it,
		// and clicking it starts ACTION_VIEW with that address as data.
		DialogActivity dialog = open("MAIN_ACTIVITY", UNICODE + " https://example.org/page " + UNICODE);
		TextView tv = (TextView) dialog.findViewById(R.id.tv);
		Spanned text = (Spanned) tv.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		assertEquals("https://example.org/page",
				text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

		links[0].onClick(tv);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.org/page"), view.getData());
	}
}
