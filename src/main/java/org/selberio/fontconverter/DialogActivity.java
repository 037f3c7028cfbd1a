/*
 * Shows a dialog-styled screen with a piece of text, lets the user cycle the view between the
 * original and a Zawgyi/Unicode conversion, and copies either the shown text or both encodings to
 * the clipboard. The text comes from the intent extras, and getSpannableString is the single
 * rendering path: separateByURL splits the text around links, convertList converts the non-link
 * parts, getLinkIndex measures link offsets in the converted parts, list2String joins them, and a
 * ClickableSpan is laid over each link. The view's tag carries the current conversion mode from
 * one refresh click to the next.
 */
package org.selberio.fontconverter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.selberio.myanmarwords.CharArray;
import org.selberio.myanmarwords.Converter;
import org.selberio.myanmarwords.Detector;

public class DialogActivity extends Activity {

	static final String TAG = "DIALOG_ACTIVITY";
	/**
	 * Conversion modes passed to convertList and kept as the text view's tag; OR_TXT leaves the
	 * text as it is.
	 */
	static final int UNI_ZG = 0;
	static final int ZG_UNI = 1;
	static final int OR_TXT = -1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);

		Bundle extras = getIntent().getExtras();
		String orText = extras.getString("CLIPBOARD_SERVICE");
		Log.d(TAG, "First Text : " + orText);
		// Text sent by the main activity replaces the clipboard text whenever it is non-empty.
		String text = extras.getString("MAIN_ACTIVITY");
		if (text != null && text.length() > 0)
			orText = new String(text);
		Log.d(TAG, "Second Text : " + orText);
		final Activity activity = this;
		getSharedPreferences(FontSettingActivity.PREFS_WR, Context.MODE_PRIVATE);
		Button btnCopy = findViewById(R.id.btnCopy);
		final TextView tv = findViewById(R.id.tv);

		// Default line spacing is too tight so I increase to 1.5 times of
		// default font size
		tv.setLineSpacing(0, 1.5f);
		btnCopy.setText("Copy");

		// For text from the main activity checkUni stays OR_TXT, so the text is shown unchanged
		// and the tag only names the opposite encoding. For clipboard text the first view is
		// already converted.
		int checkUni = OR_TXT;
		if (!Detector.isUnicode(orText)) {
			if (text != null && text.length() > 0) {
				this.setTitle("Converter (in Zawgyi)");
				tv.setTag(UNI_ZG);
			} else {
				this.setTitle("Converter (in Unicode)");
				tv.setTag(ZG_UNI);
				checkUni = ZG_UNI;
			}

		} else {
			if (text != null && text.length() > 0) {
				this.setTitle("Converter (in Unicode)");
				tv.setTag(ZG_UNI);
			} else {
				this.setTitle("Converter (in Zawgyi)");
				tv.setTag(UNI_ZG);
				checkUni = UNI_ZG;
			}
		}

		// The original text is captured once, so every refresh converts from it rather than from
		// an already converted display.
		final String txt = new String(orText);
		final boolean orUni = Detector.isUnicode(txt);

		ImageView imgRefresh = findViewById(R.id.imgRefresh);
		imgRefresh.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				SpannableString tvTmp = null;

				// Each click moves the tag one step along UNI_ZG, ZG_UNI, OR_TXT and back to
				// UNI_ZG, and renders the original with the mode it moves to.
				if (tv.getTag().equals(UNI_ZG)) {
					tvTmp = DialogActivity.getSpannableString(activity, txt, ZG_UNI);
					tv.setTag(ZG_UNI);
				} else if (tv.getTag().equals(ZG_UNI)) {
					tvTmp = DialogActivity.getSpannableString(activity, txt, OR_TXT);
					tv.setTag(OR_TXT);
				} else {
					tvTmp = DialogActivity.getSpannableString(activity, txt, UNI_ZG);
					tv.setTag(UNI_ZG);
				}
				tv.setText(tvTmp);
				// The movement method is set again with each new text so the link spans stay
				// clickable; the transparent highlight hides the press colour.
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.setHighlightColor(Color.TRANSPARENT);
			}
		});

		Button btnCancel = findViewById(R.id.btnCancel);

		// The first rendering uses checkUni: converted for clipboard text, unchanged for text from
		// the main activity.
		tv.setText(DialogActivity.getSpannableString(activity, orText, checkUni));
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setHighlightColor(Color.TRANSPARENT);

		btnCopy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				int sdk = Build.VERSION.SDK_INT;
				ClipboardManager clipboard = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				String copyText = tv.getText().toString();
				// Below Honeycomb the older text-only clipboard call is used; later versions get a
				// plain-text ClipData.
				if (sdk < Build.VERSION_CODES.HONEYCOMB) {
					clipboard.setText(copyText);
				} else {
					ClipData clip = ClipData.newPlainText("PK_CONVERTER",
							copyText);
					clipboard.setPrimaryClip(clip);
				}
				finish();

			}
		});

		Button btnCopyBoth = findViewById(R.id.btnCopyBoth);
		btnCopyBoth.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				int sdk = Build.VERSION.SDK_INT;
				ClipboardManager clipboard = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				String copyText = tv.getText().toString();

				SharedPreferences prefs = getSharedPreferences(
						FontSettingActivity.PREFS_WR, Context.MODE_PRIVATE);
				String titleUni = prefs.getString(
						FontSettingActivity.KEY_TITLE_UNI, "");
				String titleZg = prefs.getString(
						FontSettingActivity.KEY_TITLE_ZG, "");
				// Titles default to empty strings, and the order defaults to Unicode first, when
				// the setting screen has not stored them.
				boolean uniFirst = prefs.getBoolean(
						FontSettingActivity.KEY_UNI_FIRST, true);

				StringBuilder sbCopied = new StringBuilder();
				String lineSeparator = System.getProperty("line.separator");
				// txt is the original and copyText is whatever the view shows now, so the original
				// goes under the title of its own encoding and the displayed text under the other.
				// For example, with uniFirst true and a Unicode original the result is titleUni,
				// separator, txt, separator, separator, titleZg, separator, copyText.
				if (uniFirst) {
					sbCopied.append(titleUni + lineSeparator);
					if (orUni)
						sbCopied.append(txt + lineSeparator);
					else
						sbCopied.append(copyText + lineSeparator);
					sbCopied.append(lineSeparator + titleZg + lineSeparator);
					if (!orUni)
						sbCopied.append(txt);
					else
						sbCopied.append(copyText);
				} else {
					sbCopied.append(titleZg + lineSeparator);
					if (!orUni)
						sbCopied.append(txt + lineSeparator);
					else
						sbCopied.append(copyText + lineSeparator);
					sbCopied.append(lineSeparator + titleUni + lineSeparator);
					if (orUni)
						sbCopied.append(txt);
					else
						sbCopied.append(copyText);
				}
				if (sdk < Build.VERSION_CODES.HONEYCOMB) {
					clipboard.setText(sbCopied.toString());
				} else {
					ClipData clip = ClipData.newPlainText("PK_CONVERTER",
							sbCopied.toString());
					clipboard.setPrimaryClip(clip);
				}

				finish();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});
	}

	private static String insertZWNJ(String orText) {
		CharArray word = new CharArray(orText);
		List<CharArray> word_List = Converter.separateWord(word);
		StringBuilder sbZWNJ_Text = new StringBuilder();
		for (int i = 0; i < word_List.size(); i++) {
			CharArray of_word = word_List.get(i);
			sbZWNJ_Text.append(of_word.toString());
			if (of_word.get(of_word.length - 1) != 0x1039)
				sbZWNJ_Text.append("\u200C\u200B");// append ZWNJ
		}
		return sbZWNJ_Text.toString();
	}

	static private SpannableString getSpannableString(final Activity activity,
			String orText, int checkUni) {

		// Offsets must be measured after conversion, since converting changes the lengths of the
		// parts that come before each link.
		List<String> txtList = DialogActivity.separateByURL(orText);
		txtList = DialogActivity.convertList(txtList, checkUni);
		List<Integer> linkIndex = getLinkIndex(txtList);
		String full_text = DialogActivity.list2String(txtList);
		SpannableString zgSpannable = new SpannableString(full_text);

		// linkIndex holds start and end offsets in pairs, so i steps by two.
		for (int i = 0; i < linkIndex.size(); i = i + 2) {
			Log.d(TAG, "<ClickableSpan> Start : " + linkIndex.get(i));
			Log.d(TAG, "<ClickableSpan> End : " + linkIndex.get(i + 1));
			final String linkText = full_text.substring(linkIndex.get(i),
					linkIndex.get(i + 1));
			zgSpannable.setSpan(new ClickableSpan() {
				/**
				 * On Click: open the link
				 */
				@Override
				public void onClick(View widget) {
					int type = DialogActivity.checkURLType(linkText);
					Uri uri = Uri.parse(linkText);

					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The link opens in whatever app handles ACTION_VIEW for it, and the dialog
					// then closes.
					activity.startActivity(intent);
					activity.finish();

				}

				/**
				 * Update Text Style
				 */
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// Links keep the default link colour but lose the underline.
					ds.setUnderlineText(false);
				}

			}, linkIndex.get(i), linkIndex.get(i + 1),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return zgSpannable;
	}

	private static String list2String(List<String> txtList) {

			StringBuilder tmpTxt = new StringBuilder();
			for (String t : txtList) {
				tmpTxt.append(t);
			}
			return tmpTxt.toString();

	}

	private static List<String> convertList(List<String> txtList, int checkUni) {
		List<String> tmpList = null;
		// just the ordinary text
		if (txtList.size() == 1) {
			// A single part is converted in place and the same list is returned, without the http
			// check the multi-part branch makes; a mode other than the three leaves the text
			// unchanged.
			String tmpTxt = txtList.get(0);
			if (Converter.containMyanmar(tmpTxt)) {
				switch (checkUni) {
				case UNI_ZG:
					tmpTxt = Converter.uni_Zg(txtList.get(0));
					break;
				case ZG_UNI:
					tmpTxt = Converter.zg_Uni(txtList.get(0));
					break;
				case OR_TXT:
					tmpTxt = new String(txtList.get(0));
					break;
				}
			}
			txtList.set(0, tmpTxt);
		} else {
			tmpList = new ArrayList<String>();
			for (int i = 0; i < txtList.size(); i++) {
				if (txtList.get(i).startsWith("http")) {
					// links are kept unconverted
					tmpList.add(txtList.get(i));
				} else {
					String tmpTxt = new String(txtList.get(i));
					if (Converter.containMyanmar(tmpTxt)) {
						switch (checkUni) {
						case UNI_ZG:
							tmpTxt = Converter.uni_Zg(txtList.get(i));
							break;
						case ZG_UNI:
							tmpTxt = Converter.zg_Uni(txtList.get(i));
							break;
						case OR_TXT:
							tmpTxt = new String(txtList.get(i));
							break;
						}
					}
					tmpList.add(tmpTxt);
				}
			}
			return tmpList;
		}
		return txtList;
	}

	private static List<Integer> getLinkIndex(List<String> txtList) {
		int initIdx = 0;
		List<Integer> linkIndex = new ArrayList<Integer>();
		for (int i = 0; i < txtList.size(); i++) {

			Log.d(TAG, "txtList @" + i + ", Text = " + txtList.get(i));
			if (txtList.get(i).startsWith("https://")
					|| txtList.get(i).startsWith("http://")) {
				linkIndex.add(initIdx);
				linkIndex.add(initIdx + txtList.get(i).length());
			}
			initIdx += txtList.get(i).length();
		}
		return linkIndex;
	}

	private static List<String> separateByURL(String zgTxt) {
		final String regex = "(?=http[s]?://\\w+)|(?=\\*\\d+)|(?=\\+\\d+)";
		String[] tmp_strs = zgTxt.split(regex);
		List<String> str_list = new ArrayList<String>();
		for (int i = 0; i < tmp_strs.length; i++) {
			Log.i(TAG, tmp_strs[i]);
		}
		for (int i = 0; i < tmp_strs.length; i++) {
			if (tmp_strs[i].startsWith("https://")
					|| tmp_strs[i].startsWith("http://")) {
				for (int x = 0; x < tmp_strs[i].length(); x++) {
					if (tmp_strs[i].charAt(x) <= ' ') {
						str_list.add(tmp_strs[i].substring(0, x));
						// remainder string
						tmp_strs[i] = tmp_strs[i].substring(x);
						break;
					}
				}
				if (tmp_strs[i].length() > 0)
					str_list.add(tmp_strs[i]);
			} else {
				str_list.add(tmp_strs[i]);
			}
		}
		return str_list;
	}

	private static int checkURLType(String linkText) {
		final String www_regex = "htt(p|ps)://[a-z0-9\\./]+";

		Pattern pW = Pattern.compile(www_regex);
		Matcher mW = pW.matcher(linkText);

		if (mW.find())
			return 0;
		else
			return -1;
	}

}
