/*
 * Runs a one-time check of which Myanmar encoding the device renders: a dialog shows a sample, and
 * the user's Yes or No is stored as KEY_UNI together with the default copy titles and order that
 * DialogActivity reads. Both answers then go through the storage-permission check. Every exit,
 * including the back key, starts MainActivity in a fresh task and finishes this screen. No layout
 * is set, so the dialog is the only visible content.
 */
package org.selberio.fontconverter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class FontSettingActivity extends AppCompatActivity {


	final String TAG = "SETTING";
	Activity activity = this;
	Context context = this;
	
	/**
	 * Name of the preferences file shared with DialogActivity, which reads the title and order
	 * keys below.
	 */
	public static final String PREFS_WR = "PREFS_RW";
	public static final String KEY_FIRST_RUN = "FIRST_RUN";
	public static final String KEY_TITLE_UNI = "KEY_TITLE_UNI";
	public static final String KEY_TITLE_ZG = "KEY_TITLE_ZG";
	public static final String KEY_SNIPCOUNT = "KEY_SNIPCOUNT";
	
	public static final String KEY_UNI_FIRST = "KEY_UNI_FIRST";
	public static final String KEY_UNI = "KEY_UNI";	

	private SharedPreferences prefsReadWrite;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Initialize prefsReadWrite
		prefsReadWrite = getSharedPreferences(PREFS_WR, Context.MODE_PRIVATE);
		
		// One editor collects the defaults and the answer. Nothing reaches storage until a button
		// handler calls commit, so leaving with back stores none of it.
		final SharedPreferences.Editor prefsEditor = prefsReadWrite.edit();
		
		//Default values for the copy titles and their order
		prefsEditor.putString(KEY_TITLE_UNI, "<Unicode>");
		prefsEditor.putString(KEY_TITLE_ZG, "<Zawgyi>");
		prefsEditor.putBoolean(KEY_UNI_FIRST, true);
		
		//Create a Dialog Box asking whether the sample text shows correctly, i.e. whether Unicode is used
		AlertDialog unicodeDialog = new AlertDialog.Builder(this)
		   .setTitle("Is it correct?") 
		   .setMessage("\u1015\u103c\u100a\u103a\u1011\u1031\u102c\u1004\u103a\u1005\u102f\u1019\u103c\u1014\u103a\u1019\u102c\u1014\u102d\u102f\u1004\u103a\u1004\u1036\u1010\u1031\u102c\u103a")
		   .setNegativeButton("No", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {

		        	// False records that the user said the sample did not show correctly.
		        	prefsEditor.putBoolean(KEY_UNI, false);
					prefsEditor.commit();

		            // "No" opens MainActivity right after asking. "Yes" opens it from
		            // onRequestPermissionsResult, which it calls itself when no request is made
		            // (already granted, or a rationale is due).
		            checkPermissionWriteStorage(context, activity);

		            // NEW_TASK with CLEAR_TASK makes MainActivity the root of a new task and
		            // clears this activity's task; NO_ANIMATION suppresses the transition.
		            Intent startMainActivity = new Intent(getApplicationContext(), MainActivity.class);
		            startMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            startMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		            startMainActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		            startActivity(startMainActivity);
		            finish();
		        }
		    })

		   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {

		            prefsEditor.putBoolean(KEY_UNI, true);
					prefsEditor.commit();

					// The result array is built from the live permission check, so an already
					// granted permission skips the toast.
					if (!checkPermissionWriteStorage(context, activity))
						onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								new int[]{ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)});
		        }
		    })
		   .create();

		unicodeDialog.show();

        // Returning true on the release of back consumes that event, so the dialog's own back
        // handling does not run for it.
        unicodeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of back opens the main screen, so it opens once.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){

                    Intent startMainActivity = new Intent(getApplicationContext(), MainActivity.class);
                    startMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startMainActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(startMainActivity);

                    finish();
                    return true;
                }
                return false;
            }
        });

	}

    public boolean checkPermissionWriteStorage(Context context, Activity activity) {

        // The request is made only when the permission is missing and no rationale is due; the
        // result says whether it was made. Request code 2 must match the case in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return true;
            }

        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty grantResults counts as denied and shows the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "We Need Storage permission to save image.", Toast.LENGTH_SHORT).show();
                }

				// Granted or not, MainActivity opens next; the permission only decides whether the
				// toast appears.
				Intent startMainActivity = new Intent(getApplicationContext(), MainActivity.class);
				startMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startMainActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(startMainActivity);

				finish();

                return;
            }

        }
    }
}
