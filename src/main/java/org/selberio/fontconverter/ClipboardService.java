/*
 * Watches the system clipboard in the background. Each new text clip is saved to a size-limited
 * history table, and a clip accepted by Converter.containMyanmar or containShan leads to
 * DialogActivity. onStartCommand seeds preferences on first run and registers the listener. The
 * listener opens the dialog at once, or, on API 23+ with overlay permission, shows a draggable
 * floating icon whose tap opens it. callDialog runs checkBoth, which looks for two blocks whose
 * last lines match after conversion and picks one by the KEY_UNI preference; all steps share the
 * PREFS_RW preference file.
 */
package org.selberio.fontconverter;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

import org.selberio.myanmarwords.CharArray;
import org.selberio.myanmarwords.Converter;
import org.selberio.myanmarwords.Detector;

public class ClipboardService extends Service {
	/**
	 * Also the extra key under which callDialog hands the chosen text to DialogActivity.
	 */
	public final static String TAG = "CLIPBOARD_SERVICE";
	Context context;
	private final String KEY_X = "KEY_X";
	private final String KEY_Y = "KEY_Y";
	String oldClip = "";
	/**
	 * Holds the listener registered by the latest onStartCommand so the next start can unregister
	 * it.
	 */
	ClipboardManager.OnPrimaryClipChangedListener clipListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Set on every start because the listener and callDialog use it later.
		context = getBaseContext();

		// Filled with the display size only when the floating icon is shown, then read on
		// ACTION_UP to choose which side the icon snaps to.
		final Point window = new Point();

		final SharedPreferences prefs = getSharedPreferences("PREFS_RW",
				Context.MODE_PRIVATE);

		// FIRST_RUN defaults to true, so only the first start writes the defaults: Unicode mode
		// and an icon position of (20, 150); commit writes them synchronously.
		if (prefs.getBoolean("FIRST_RUN", true)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("FIRST_RUN", false);
			editor.putBoolean("KEY_UNI", true);
			editor.putInt("KEY_X", 20);
			editor.putInt("KEY_Y", 150);
			editor.commit();
			Toast.makeText(
					getApplicationContext(),
					"Dear customer, this is your first run. So the system automatically changed to UNICODE. You can change later to Zawgyi in setting menu.",
					Toast.LENGTH_LONG).show();
		}

		final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// A repeated start replaces the earlier listener, so one copy opens one dialog.
		clipboard.removePrimaryClipChangedListener(clipListener);
		clipboard
				.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
					@Override
					public void onPrimaryClipChanged() {

						String text;
						ClipData clipData = clipboard.getPrimaryClip();
						if (clipData == null) // a cleared clipboard has no clip
							return;
						Log.d(TAG, "Desc : "
								+ clipboard.getPrimaryClipDescription()
										.getLabel());
						Log.d(TAG, "Desc : "
								+ clipboard.getPrimaryClip().getItemCount());
						Log.d(TAG, "Desc : "
								+ clipData.getItemAt(0).getText());
						

						// Only the first item of the clip is read; any further items are ignored.
						ClipData.Item item = clipData.getItemAt(0);
						Log.d(TAG, "hereeeeee");
						
						String cpLabel = String.valueOf(clipData.getDescription().getLabel());
						// Clips labelled PK_CONVERTER are skipped entirely: not saved and no
						// dialog.
						if(cpLabel.equals("PK_CONVERTER"))
							return;

						if (item.getText() != null) {
							text = item.getText().toString();
						} else {
							// A non-text clip becomes an empty string, which saveClip discards.
							text = "";
						}
						
						// COPYBOARD_TAG clips still go through the dialog checks below but are not
						// added to history.
						if(!cpLabel.equals("COPYBOARD_TAG"))
							saveClip(context,text);

						if (Converter.containMyanmar(text)
								|| containShan(text)) {
							// Overlay permission only exists from API 23
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								// Check if we have display over other apps
								// permission
								if (Settings.canDrawOverlays(context)) {
									// Get WindowManager system service
									final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

									wm.getDefaultDisplay().getSize(window);

									// Create chat head view
									final ImageView chatHead = new ImageView(
											context);
									// R resolves to this package's own R class, not
									// androidx.core.R.
									chatHead.setImageResource(R.drawable.ic_launcher_shadow);

									// Set layout parameters
									final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
											WindowManager.LayoutParams.WRAP_CONTENT,
											WindowManager.LayoutParams.WRAP_CONTENT,
											WindowManager.LayoutParams.TYPE_PHONE,
											WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
											PixelFormat.TRANSLUCENT);
									// TOP|LEFT makes x and y offsets from the top-left corner,
									// which is what KEY_X and KEY_Y store.
									params.gravity = Gravity.TOP
											| Gravity.LEFT;
									params.x = prefs.getInt("KEY_X", 0);
									params.y = prefs.getInt("KEY_Y", 0);

									chatHead.setVisibility(View.VISIBLE);

									wm.addView(chatHead, params);
									// Hides and removes the chat head after a delay
									final Runnable myRun = new Runnable() {
											@Override
											public void run() {
												chatHead.setVisibility(View.GONE);
												wm.removeView(chatHead);
											}
									};
									// Without any touch the icon is removed after five seconds.
									chatHead.postDelayed(myRun, 5 * 1000);

									chatHead.setOnTouchListener(new View.OnTouchListener() {
										// The same object as params, so the position changed while
										// dragging is what updateViewLayout applies.
										private WindowManager.LayoutParams paramsF = params;
										private float initialX;
										private float initialY;
										private float initialTouchX;
										private float initialTouchY;

										@Override
										public boolean onTouch(View v, MotionEvent event) {
											switch (event.getAction()) {
												case MotionEvent.ACTION_MOVE:
													// New position is the start position plus the
													// finger's travel in screen coordinates; e.g. start
													// x 20 with touch moving from 100 to 160 gives x 80.
													paramsF.x = (int) (initialX
															+ event.getRawX() - initialTouchX);
													paramsF.y = (int) (initialY
															+ event.getRawY() - initialTouchY);
													// Dragging cancels the pending hide; ACTION_UP
													// schedules a fresh one.
													chatHead.removeCallbacks(myRun);
													wm.updateViewLayout(chatHead,paramsF);
													return true;
												case MotionEvent.ACTION_UP:


													// Snaps to the nearer side: on a 1080-wide display a
													// release at x 600 is at least 540, so x becomes
													// 930, while x 300 becomes 20.
													if(paramsF.x < window.x/2)
													{
														paramsF.x=20;
													}
													else if(paramsF.x >= window.x/2)
													{
														paramsF.x=(window.x-150);
													}

													wm.updateViewLayout(chatHead,paramsF);
													// Removing first leaves a single pending hide, now
													// three seconds away.
													chatHead.removeCallbacks(myRun);
													chatHead.postDelayed(myRun, 3 * 1000);

													// apply saves asynchronously; the next icon appears
													// at this snapped position.
													SharedPreferences.Editor editor = prefs.edit();
													editor.putInt("KEY_X",paramsF.x);
													editor.putInt("KEY_Y",paramsF.y);
													editor.apply();

													int Xdiff = (int) (event.getRawX() - initialTouchX);
													int Ydiff = (int) (event.getRawY() - initialTouchY);

													//The check for |Xdiff| < 5 && |Ydiff| < 5 because sometime elements moves a little while clicking.
													//So that is click event.
													if (Math.abs(Xdiff) < 5 && Math.abs(Ydiff) < 5) {
														callDialog(context,text);
													}
													return true;
												case MotionEvent.ACTION_DOWN:
													//remember the initial position.
													initialX = paramsF.x;
													initialY = paramsF.y;

													//get the touch location
													initialTouchX = event.getRawX();
													initialTouchY = event.getRawY();
													return true;
											}
											// Other actions, such as ACTION_CANCEL, are not
											// consumed.
											return false;
										}

									});

								}// overlay
								else {
									callDialog(context,text);

								}
							}// api_level >=23
							else {
								callDialog(context,text);
							}// For versions below api 23

						}// if myanmar or shan
					}// onPrimaryClipChanged

				});
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// argument is not read here.
		return Service.START_STICKY;
	}

	private void callDialog(Context context, String text) {

		// For text that is not found to hold two blocks, both stays false and the clip is sent as
		// copied.
		TextClass textClass = checkBoth(text);
		SharedPreferences settings = getSharedPreferences("PREFS_RW",
				Context.MODE_PRIVATE);

		Log.d(TAG, "Text1 : " + text);
		Log.d(TAG, "" + textClass.both);
		if (textClass.both) {

			// KEY_UNI true, the first-run default, sends the zgText block; false sends uniText.
			if (settings.getBoolean("KEY_UNI", true)) {
				text = textClass.zgText;
			} else {
				text = textClass.uniText;
			}
		}

		Intent i = new Intent(context, DialogActivity.class);
		// NEW_TASK is needed because the activity is started from a Service context, not an
		// Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(TAG, text);
		Log.d(TAG, "Text2 : " + text);
		context.startActivity(i);

	}

	private TextClass checkBoth(String text) {
		TextClass returnClass = new TextClass();
		StringBuilder[] returnString = new StringBuilder[2];
		// Text with a single line, including empty text, returns the default result with both
		// false.
		String[] split = text.split(System.getProperty("line.separator"));

		if (split.length == 1)
			return returnClass;

		String sectString = new String();
		// last non-empty line, trimmed
		for (int i = split.length - 1; i >= 0; i--) {
			if (!split[i].equalsIgnoreCase("")) {
				// deleteSpace strips only spaces; sectString stays empty if every line is empty.
				sectString = deleteSpace(new String(split[i]));
				break;
			}

		}

		int divideInt = 0;
		int counter = 0;
		for (int i = split.length / 2 - 1; i >= 0; i--) {
			if (split.length == 2)
				i = 0;

			if (Converter.zg_Uni(deleteSpace(split[i])).equalsIgnoreCase(
					changeOutMyit(sectString))
					|| changeOutMyit(deleteSpace(split[i])).equalsIgnoreCase(
							Converter.zg_Uni(sectString))) {
				divideInt = i + 1;
				break;
			}
			counter++;

			if (counter == 4)
				break;
		}

		if (divideInt == 0) {
			returnClass.both = false;
			return returnClass;
		} else {
			returnClass.both = true;
		}

		int secInt = divideInt;

		int k = divideInt;
		// Skips blank lines and lines made only of '-', '.', '=' or '_'; k++ inside the condition
		// advances even past the line that stops the loop, which is why split[k - 1] is tested.
		while (k < split.length
				&& (split[k++].equalsIgnoreCase("") || isAllChar(
						split[k - 1], '-') || isAllChar(split[k - 1], '.')
						|| isAllChar(split[k - 1], '=') || isAllChar(
							split[k - 1], '_'))) {
			secInt++;
		}

		returnString[0] = new StringBuilder();
		returnString[1] = new StringBuilder();

		for (int i = 0; i < divideInt; i++) {
			if (i == 0) {
				if (!Detector.isMyanmar(split[i])) { // SKIP IF FIRST LINE IS
														// NOT MYANMAR

				} else
					returnString[0].append(split[i]
							+ System.getProperty("line.separator"));
			} else
				returnString[0].append(split[i]
						+ System.getProperty("line.separator"));
		}

		// Second block runs from secInt to the end, its first line likewise dropped when
		// Detector.isMyanmar rejects it.
		for (int i = secInt; i < split.length; i++) {
			if (i == secInt) {
				if (!Detector.isMyanmar(split[i])) { // SKIP IF FIRST LINE OF
														// SECOND PART IS
														// NOT MYANMAR
				} else
					returnString[1].append(split[i]
							+ System.getProperty("line.separator"));
			} else
				returnString[1].append(split[i]
						+ System.getProperty("line.separator"));

		}

		// Whichever first block Detector.isUnicode accepts becomes uniText; the other becomes
		// zgText.
		if (Detector.isUnicode(returnString[0].toString())) {
			returnClass.uniText = returnString[0].toString();
			returnClass.zgText = returnString[1].toString();
		} else {
			returnClass.uniText = returnString[1].toString();
			returnClass.zgText = returnString[0].toString();
		}

		return returnClass;

	}

	private String changeOutMyit(String text) {
		CharArray charArray = new CharArray(text);
		List<CharArray> arrayList = Converter.separateWord(charArray);

		StringBuilder refString = new StringBuilder();

		for (CharArray charArrayA : arrayList) {
			if (charArrayA.length > 2
					&& charArrayA.get(charArrayA.length - 1) == '\u1037'
					&& charArrayA.get(charArrayA.length - 2) == '\u103a')
				charArrayA.exchange(charArrayA.length - 2);

			refString.append(charArrayA.toString());
		}

		return refString.toString();
	}

	/**
	 * Returns true for the empty string, so blank lines also count as separators.
	 */
	private boolean isAllChar(String text, char c) {
		char[] array = text.toCharArray();
		for (char cc : array) {
			if (!(cc == c))
				return false;
		}
		return true;
	}

	/**
	 * Strips only space characters at both ends; tabs and other whitespace stay, unlike
	 * String.trim.
	 */
	private String deleteSpace(String line) {
		while (line.startsWith(" ")) {
			line = line.substring(1);
		}

		while (line.endsWith(" ")) {
			line = line.substring(0, line.length() - 1);
		}

		return line;
	}

	private void saveClip(Context context, String clip) {
		// Empty clips, including non-text ones turned into "", are never stored.
		if (clip == null || clip.length() <= 0)
			return;

		DbAdapter db = new DbAdapter(context, "TABLE_CLIP");
		db.open();

		List<ClipText> list = db.getAllText();
		// An existing entry equal ignoring case is deleted first, so re-copying text moves it to a
		// new row instead of duplicating it.
		for (ClipText text : list) {
			if (text.getText().equalsIgnoreCase(clip)) {
				db.delete(text.getId());
				break;
			}
		}
		db.insert(clip);
		list = db.getAllText();
		// KEY_SNIPCOUNT is stored as a string with default "20"; a non-numeric value makes
		// parseInt throw NumberFormatException.
		int listNum = Integer.parseInt(getSharedPreferences(
						"PREFS_RW", Context.MODE_PRIVATE)
						.getString("KEY_SNIPCOUNT", "20"));
		// One deleteLast per surplus row: with limit 20 and 22 rows, i runs 20 and 21, giving two
		// deletions.
		if (list.size() > listNum) {
			for (int i = listNum; i < list.size(); i++) {
				db.deleteLast();
			}
		}
		db.close();
	}

	/**
	 * Returns true at the first char code within 43520..43588 inclusive; empty text gives false.
	 */
	private static boolean containShan(String text) {

		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) >= 43520 && text.charAt(i) <= 43588)
				return true;
		}
		return false;
	}

	// returntype
	private static class TextClass {
		String uniText;
		String zgText;
		boolean both;

		/**
		 * These defaults are what checkBoth returns when it finds no two blocks.
		 */
		TextClass() {
			this.uniText = new String();
			this.zgText = new String();
			this.both = false;
		}
	}

}
