/*
 * Shows a settings screen backed by the private preferences file "PREFS_RW" and by two system
 * permissions. onCreate loads each stored value into its widget, and Save writes all of them back
 * in one commit. Both Save and Cancel then start MainActivity in a cleared task and finish this
 * screen; Cancel writes nothing. The write-storage toggle and the overlay switch only reflect and
 * request permissions and are never stored. The plus and minus buttons step the count shown in
 * txtClipNo between 10 and 50.
 */
package org.selberio.fontconverter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SettingActivity extends Activity {
    Context context = this;
    final Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final SharedPreferences sharedPref = getSharedPreferences("PREFS_RW",Context.MODE_PRIVATE);
        // One editor, captured by the Save handler; nothing reaches the file until that handler
        // calls commit.
        final SharedPreferences.Editor prefsEditor = sharedPref.edit();

        final ToggleButton tgBtn = findViewById(R.id.btnUni);
        final ToggleButton btnPermit = findViewById(R.id.btnPermit);
        // Defaults to true when the key has never been written, so a first run shows the toggle
        // checked.
        boolean uni = sharedPref.getBoolean("KEY_UNI",true);
        if (uni){
            tgBtn.setChecked(true);
        } else {
            tgBtn.setChecked(false);
        }
        // The toggle shows the grant as it stands when the screen is created;
        // onRequestPermissionsResult updates it after a request.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            btnPermit.setChecked(true);
        } else {
            btnPermit.setChecked(false);
        }

        final EditText edTitleUni = findViewById(R.id.edLabel1);
        final EditText edTitleZg = findViewById(R.id.edLabel2);
        final CheckBox chkUni = findViewById(R.id.chkUni);

        // Missing keys give empty titles and a checked box.
        edTitleUni.setText(sharedPref.getString("KEY_TITLE_UNI",""));
        edTitleZg.setText(sharedPref.getString("KEY_TITLE_ZG",""));
        chkUni.setChecked(sharedPref.getBoolean("KEY_UNI_FIRST",true));

        btnPermit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 9 is the one case handled in onRequestPermissionsResult, which sets
                // this toggle from the outcome.
                ActivityCompat.requestPermissions(activity,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
            }
        });

        final Switch swtDraw = findViewById(R.id.swtDraw);
        // canDrawOverlays and ACTION_MANAGE_OVERLAY_PERMISSION need API 23. Below that the switch
        // and its label are hidden instead. The switch state is set only here, and a click opens
        // the system page for this package.
        if (Build.VERSION.SDK_INT >= 23) {
            swtDraw.setChecked(Settings.canDrawOverlays(this));
            swtDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            });
        }
        else {
            TextView lblDraw = findViewById(R.id.lblDraw);
            lblDraw.setVisibility(View.GONE);
            swtDraw.setVisibility(View.GONE);
        }

        final Button btnSave = findViewById(R.id.btnSave);
        final Button btnCnl = findViewById(R.id.btnCnl);
        final TextView clipNo = findViewById(R.id.txtClipNo);
        // The count is stored as a string, default "20", and the plus and minus handlers read it
        // back with Integer.parseInt.
        clipNo.setText(sharedPref.getString("KEY_SNIPCOUNT","20"));

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefsEditor.putString("KEY_TITLE_UNI",edTitleUni.getText().toString());
                prefsEditor.putString("KEY_TITLE_ZG",edTitleZg.getText().toString());
                prefsEditor.putBoolean("KEY_UNI", tgBtn.isChecked());
                prefsEditor.putString("KEY_SNIPCOUNT",clipNo.getText().toString());
                prefsEditor.putBoolean("KEY_UNI_FIRST",chkUni.isChecked());
                // commit writes synchronously, so the values are on disk before MainActivity is
                // started below.
                prefsEditor.commit();

                Intent intent  = new Intent(getApplicationContext(),MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the existing task, so MainActivity
                // starts as a new instance rather than resuming an old one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });

        btnCnl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same restart as Save, but the editor is never committed, so any edits in the
                // widgets are dropped.
                Intent intent  = new Intent(getApplicationContext(),MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });

        final Button btnPlus = findViewById(R.id.btnPlus);
        final Button btnMinus = findViewById(R.id.btnMinus);

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int val = Integer.parseInt(clipNo.getText().toString());
                // Capped at 50: 49 becomes 50 and disables plus, while a click at 50 leaves it at
                // 50.
                if (val < 50) { val++; }
                clipNo.setText(""+val);
                if(val <50){ btnPlus.setEnabled(true);} else { btnPlus.setEnabled(false); }
                // Enabled states change only after a click, so both buttons start enabled whatever
                // count was loaded.
                if(val >10){ btnMinus.setEnabled(true);} else { btnMinus.setEnabled(false); }
            }
        });

        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int val = Integer.parseInt(clipNo.getText().toString());
                // Floor of 10: 11 becomes 10 and disables minus.
                if (val >10) val--;
                clipNo.setText(""+val);
                if(val <50){ btnPlus.setEnabled(true);} else { btnPlus.setEnabled(false); }
                if(val >10){ btnMinus.setEnabled(true);} else { btnMinus.setEnabled(false); }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        ToggleButton btnPermit = findViewById(R.id.btnPermit);
        switch (requestCode) {
            case 9: {
                // An empty result array, as when the request is interrupted, is treated as a
                // denial and unchecks the toggle.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    btnPermit.setChecked(true);
                } else {
                    btnPermit.setChecked(false);
                }
            }
        }
    }
}
