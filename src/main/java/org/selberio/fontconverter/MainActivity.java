/*
 * On create, it reads the first-run flag from FontSettingActivity's preferences file and opens
 * that screen while the flag is set. It then starts ClipboardService on every create. The convert
 * and image buttons share one listener, which puts the typed text under the "MAIN_ACTIVITY" extra
 * and picks the target screen from the clicked view's id. The clip list is refilled from
 * DbAdapter's clip table on every resume, so clips the service stored while another screen was in
 * front appear when the user comes back. Tapping a row puts that text back on the clipboard.
 */
package org.selberio.fontconverter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: sends the first run to FontSettingActivity, starts ClipboardService, opens the typed
 * text in DialogActivity or Text2ImageActivity and lists the clip history, newest first.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Built in onCreate and refilled in onResume; the lifecycle runs onCreate first, so the
	 * adapter exists before the first fill.
	 */
	private ArrayAdapter<String> clipAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// ClipboardService clears the flag on its first start.
		if (getSharedPreferences(FontSettingActivity.PREFS_WR, Context.MODE_PRIVATE)
				.getBoolean(FontSettingActivity.KEY_FIRST_RUN, true)) {
			startActivity(new Intent(this, FontSettingActivity.class));
		}
		startService(new Intent(this, ClipboardService.class));

		final EditText edText = findViewById(R.id.edText);
		// DialogActivity cannot take empty text, so nothing opens without it.
		View.OnClickListener openText = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edText.getText().toString();
				if (text.length() == 0) {
					Toast.makeText(MainActivity.this, "Type some text first.", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only btnConvert leads to DialogActivity; any other view sharing this listener,
				// here btnImage, leads to Text2ImageActivity.
				Intent intent = new Intent(MainActivity.this,
						v.getId() == R.id.btnConvert ? DialogActivity.class : Text2ImageActivity.class);
				intent.putExtra("MAIN_ACTIVITY", text);
				startActivity(intent);
			}
		};
		findViewById(R.id.btnConvert).setOnClickListener(openText);
		findViewById(R.id.btnImage).setOnClickListener(openText);
		findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});

		ListView lstClips = findViewById(R.id.lstClips);
		// Created empty here; rows come only from onResume.
		clipAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lstClips.setAdapter(clipAdapter);
		// The COPYBOARD_TAG label makes ClipboardService show the clip without storing it again.
		lstClips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("COPYBOARD_TAG", clipAdapter.getItem(position)));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The database is opened and closed inside this method, so no connection is held while the
		// screen is in the background.
		DbAdapter db = new DbAdapter(this, DbAdapter.TABLE_CLIP);
		db.open();
		// Clearing first keeps repeated resumes from appending the same rows again below the old
		// ones.
		clipAdapter.clear();
		for (ClipText clip : db.getAllText())
			clipAdapter.add(clip.getText());
		db.close();
	}
}
