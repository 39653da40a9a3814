/*
 * Splash screen that shows the logo and version and opens ContainerActivity after a delay. A
 * launcher start into an existing task finishes at once and leaves that task as it is. An expiry
 * check can show a dialog that closes the screen instead of launching. Because isBetaExpired
 * returns false, the version line is shown and the launch is scheduled.
 */
package com.dalvolix.android.poweroutlet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.apps.poweroutlet.R;
import com.dalvolix.util.Log2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WelcomeActivity extends Activity {
    private static final String TAG = WelcomeActivity.class.getSimpleName();


    private Handler handler = new Handler();
    private ImageView logoView;
    private TextView versionView;

    private boolean isBetaExpired() {
        return false;
    }

    private void scheduleLaunch() {
        // Posts the launch 1500 ms later on the handler created with this activity.
        handler.postDelayed(new LaunchContainerTask(this), 1500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()){
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // A null category set counts like a launcher intent, and only ACTION_MAIN intents are
            // affected.
            if ((intent.hasCategory(Intent.CATEGORY_LAUNCHER) || intent.getCategories()==null) &&
                    intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                    finish();
                return;
            }
        }

        Log2.setListener(new WelcomeLogListener(this));
        Log2.setEnabled(false);
        setContentView(R.layout.activity_welcome);
        logoView = (ImageView) findViewById(R.id.LogoView);

        logoView.setImageResource(R.drawable.outlet);

        versionView = (TextView) findViewById(R.id.textView);
        try {
            PackageInfo pinfo = super.getPackageManager().getPackageInfo(getPackageName(), 0);

            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            String timeString = "2015-1-1 00:00:00";
            Date de = fmt.parse(timeString);
            // The dialog needs both the time check and isBetaExpired to hold. pinfo is only used
            // in the other branch.
            if (new Date().compareTo(de) >= 0  && isBetaExpired())  {
                AlertDialog authdlg = new AlertDialog.Builder(this).create();
                authdlg.setTitle("Version Expired");
                authdlg.setMessage("Get a new one from Play Store!");
                authdlg.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new ExpiredDialogListener(this));
                authdlg.show();
            }
            else {
                // With no package info, no version is shown and the launch is never scheduled.
                if (pinfo != null) {
                    if (!isBetaExpired())
                        versionView.setText("Beta version " + pinfo.versionName);
                    else {
                        versionView.setText("Beta version " + pinfo.versionName + "\nValid until: 2015/1/1");
                    }
                    scheduleLaunch();
                }
            }
        }

        catch (Exception e){
            // Any failure here, including a parse error, is only logged, and the container is then
            // never opened.
            Log2.logError(TAG, e);
        }
    }

}
