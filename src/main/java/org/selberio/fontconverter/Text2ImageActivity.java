/*
 * Draws the text received in the "MAIN_ACTIVITY" extra as black 50-pixel text on a white bitmap.
 * The text is wrapped to the screen width using the word units from Converter.separateWord. Save
 * and Share both call checkPermissionWriteStorage. When write permission is already held, that
 * method stores the bitmap in MediaStore and sets the uri field; otherwise it shows a dialog and
 * uri stays null. Share also copies the text to the clipboard and, when an image was stored, sends
 * it to a target picked by class name. The bitmap and uri fields carry state between these steps.
 */
package org.selberio.fontconverter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.selberio.myanmarwords.CharArray;
import org.selberio.myanmarwords.Converter;

public class Text2ImageActivity extends AppCompatActivity {

    /**
     * Built once in onCreate; storeImage reads this field, not its parameter.
     */
    Bitmap bitmap;
    /**
     * Reset to null before each save or share, so after checkPermissionWriteStorage a non-null
     * value means this click stored the image.
     */
    Uri uri;
    Activity activity = this;
    Context context = this;
    public static final String TAG = "TEXT2IMAGE_ACTIVITY";


    private static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 2;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_image);


        // From here on, context is the application context, used for the permission check, the
        // toast and the content resolver.
        context = getApplicationContext();
        Bundle extras = getIntent().getExtras();
        // If the intent has no extras, getExtras returns null and this line throws.
        final String text = extras.getString("MAIN_ACTIVITY");
        final int color = Color.BLACK;
        final float textSize = 50.0f;

        bitmap= textAsBitmap(text, textSize, color);
        ImageView imgResult = findViewById(R.id.imageView);
        imgResult.setImageBitmap(bitmap);

        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnSave = findViewById(R.id.btnSave);
        Button btnShare = findViewById(R.id.btnShare);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uri = null;
                // The check either stores synchronously or only shows a dialog, so the null test
                // below tells which one happened.
                checkPermissionWriteStorage(context, activity);
                if (uri != null) {
                    finish();
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The clipboard is set before the permission check, so the text is copied even
                // when no image gets stored.
                ClipData clip = ClipData.newPlainText("PK_CONVERTER",  text);
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(clip);

                uri = null;
                checkPermissionWriteStorage(context, activity);
                if (uri != null) {
                    share_screen(uri, "com.facebook.composer.shareintent");
                }
            }
        });
    }

    /**
     * The array from separateString ends with the widest line width, so the line count is length
     * minus one. For ["a","b","300"] that gives 2 lines: height is 2*(baseline+descent+25) and
     * width is 300+50=350. Line i is drawn at x=20, y=(baseline+30)*(i+1).
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);

        String[] lines = separateString(text, textSize);

        // the last element holds the width of the widest line, the rest are the lines
        int i;
        float baseline = -paint.ascent(); // ascent() is negative
        int width = getWindowManager().getDefaultDisplay().getWidth() ;
        int height = (int) (baseline + paint.descent() + 25);
        // A single line gives a multiplier of 1, and the branch below adds 10 px for that case
        // only.
        height *= lines.length-1;
        if (lines.length ==2){
            height = height +10;
        }
        // This replaces the display width read above; the 50 px leaves room for the 20 px left
        // offset.
        width=Integer.parseInt(lines[lines.length-1]) + 50;

        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.WHITE);

        for (i = 0; i < lines.length-1; i++) {
            canvas.drawText(lines[i], 20, (baseline + 30)*(i+1) , paint);
        }
        return image;
    }

    /**
     * Wraps greedily by measuring the joined units from start to i inclusive. Once that exceeds
     * the screen width minus 70, units start..i-1 become a line and unit i begins the next one. A
     * unit equal to the line separator ends the line without itself, and the next line starts
     * after it. The widest emitted line is appended as a final decimal string.
     */
    private String[] separateString( String strTxt, float textSize) {
        List<String> lineArray = new ArrayList<>();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        int maxLineLen = getWindowManager().getDefaultDisplay().getWidth() -70 ;
        int maxLine = 0;

        int lastLine = 0;
        List<CharArray> pcnTxt = Converter.separateWord(new CharArray(strTxt));
        int start = 0;
        int i = 0;
        for (; i < pcnTxt.size(); i++) {
            int outBruteForceLen = (int) textPaint.measureText(chArr2String(pcnTxt, start, i));

            if (pcnTxt.get(i).toString().equals(System.getProperty("line.separator"))) {
                lineArray.add(chArr2String(pcnTxt, start, i - 1));
                start = i + 1;
            } else if (outBruteForceLen> maxLineLen) {
                lineArray.add(chArr2String(pcnTxt, start, i - 1));
                start = i ;
            }

            // Only the most recently added line is measured, so maxLine keeps the running widest.
            if (0 < lineArray.size()) {
                lastLine = (int) textPaint.measureText(lineArray.get(lineArray.size() - 1));

            }
            if (maxLine < lastLine) {
                maxLine = lastLine;
            }
        }

        if (start != i+1) {
            // Adds the units from start to the end as the last line. When start equals the size,
            // nothing is appended and this line is empty.
            lineArray.add(chArr2String(pcnTxt, start, pcnTxt.size() - 1));
            lastLine = (int) textPaint.measureText(lineArray.get(lineArray.size() - 1));
            if (maxLine < lastLine) {
                maxLine = lastLine;
            }
        }

        lineArray.add(Integer.toString(maxLine));

        String[] retArray = new String[lineArray.size()];
        for (int j = 0; j < lineArray.size(); j++) {
            retArray[j] = lineArray.get(j);
        }

        return retArray;
    }

    /**
     * Both ends are inclusive; last below start gives an empty string, as when a separator or
     * overflow hits at index start.
     */
    private String chArr2String( List<CharArray> str, int start, int last) {
        StringBuilder sb = new StringBuilder ();
        for( int i = start; i <=last; i++ )
            sb.append( str.get(i).toString());

        return sb.toString ();
    }

    private Uri storeImage(Bitmap image) {

        // The name pattern has minute resolution, so the name repeats within the same minute.
        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmm");
        Date date = new Date();
        String strNow = dateFormat.format(date);

        String pathName = "PKCONVERTER_" + strNow + ".jpg";

        // insertImage returns the new entry's content URI as a string, which is parsed into the
        // Uri the callers check.
        String pathofBmp= MediaStore.Images.Media.insertImage(context.getContentResolver(),bitmap,pathName,"By PK Converter");
        return  Uri.parse(pathofBmp);
    }



    public void checkPermissionWriteStorage(Context context, Activity activity) {

        // The permission is not requested here. Without it the dialog either finishes this
        // activity or opens SettingActivity in a cleared task, where the permission toggle can
        // request it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


            alertDialog = new AlertDialog.Builder (activity)
                    .setTitle (getResources ().getString (R.string.permission_dialog_title))
                    .setMessage (getResources ().getString (R.string.permission_dialog_desc))

                    .setNegativeButton (getResources ().getString (R.string.close), new DialogInterface.OnClickListener () {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Text2ImageActivity.this.finish();
                        }
                    })

                    .setPositiveButton (getResources ().getString (R.string.setting), new DialogInterface.OnClickListener () {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent  = new Intent(getApplicationContext(),SettingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .create ();
            alertDialog.show ();
        }
        else {
            Toast.makeText(context, "Saving image", Toast.LENGTH_SHORT ).show();
            // The only path that sets uri, and it runs synchronously inside the click handler.
            uri = storeImage(bitmap);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Handles request code 2 only; a grant does nothing further and a denial shows a
            // toast.
            case MY_PERMISSIONS_REQUEST_READ_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "We Need Storage permission.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Looks up the activities that accept ACTION_SEND for image/png and starts the first whose
     * class name contains app_name, using an explicit component. If none matches, a dialog reports
     * that app_name is not installed.
     */
    public void share_screen(Uri uri, String app_name) {

        Intent intent = new Intent (android.content.Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "your sharing text");

        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        boolean found = false;

        List<ResolveInfo> resInfos = getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : resInfos) {
            // Matches the activity class name, not the package name, and stops at the first hit.
            if (info.activityInfo.name.contains(app_name)) {
                ComponentName cn = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setComponent(cn);
                found = true;
                startActivity(intent);
                break;
            }
        }

        if (!found) {
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("You don't have " + app_name + " installed.");

            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Dismisses the permission dialog if it is still showing when this activity is
            // destroyed, such as after finish from one of its buttons.
            if (alertDialog != null) {
                if (alertDialog.isShowing ())
                    alertDialog.dismiss ();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
