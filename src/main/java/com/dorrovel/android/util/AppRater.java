/*
 * Decides on each app launch whether to show a rate-this-app dialog, keeping its counters and
 * dates in a SharedPreferences file named after the package. appLaunched records the first launch
 * time and counts launches, restarting at 1 when the version code changes. It shows the dialog
 * once either the launch count or the elapsed time reaches a threshold read from integer
 * resources. The buttons map to three outcomes: rate opens the store and stops future prompts,
 * later records a reminder time, and cancel stops future prompts. The context and dialog sit in
 * static fields shared by every call, so the click listener always acts on the most recent
 * appLaunched context.
 */
package com.dorrovel.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dorrovel.android.R;

public class AppRater {
    private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
    private static final String PREF_LAUNCH_COUNT        = "launch_count";
    private static final String PREF_APP_VERSION_CODE    = "versioncode";
    private static final String PREF_DONT_SHOW           = "dontshow";
    private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";
    /**
     * Static, so a second dialog shown later replaces this reference, and the listener dismisses
     * only the newest one.
     */
    private static Dialog dialog;
    private static Context context;

    public static void appLaunched(Context mContext) {
        context = mContext;
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = getEditor(context);

        // Once the don't-show flag is set, nothing else is recorded or checked.
        if (prefs.getBoolean(PREF_DONT_SHOW, false)) {
            return ;
        }

        //get first lauch time
        long launch_first_date= prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
        // Zero means no first launch has been recorded yet, so the current time is stored once and
        // then kept.
        if (launch_first_date == 0) {
            launch_first_date = System.currentTimeMillis();
            editor.putLong(PREF_DATE_FIRST_LAUNCHED,launch_first_date).commit();
        }

        //if app version has changed
        long launch_count;
        // getAppVersion returns 0 on failure, and so does the stored default. Example: stored 5,
        // current 6, so the count restarts at 1. Stored 6, current 6, count 3, so the count
        // becomes 4.
        if (getAppVersion(context) != prefs.getInt(PREF_APP_VERSION_CODE, 0)) {
            launch_count = 1;
        } else {
            //get app launch count
            launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
        }
        editor.putInt(PREF_APP_VERSION_CODE, getAppVersion(context)).commit();
        editor.putLong(PREF_LAUNCH_COUNT,launch_count).commit();

        // Either this or the date condition below is enough to show the dialog.
        boolean reachedEnoughLaunchCount = launch_count >= context.getResources().getInteger(R.integer.apprator_launches_until_prompt);

        long reminder_date=prefs.getLong(PREF_DATE_REMINDER_PRESSED,0);
        // The interval starts at the reminder date if "later" was pressed, and otherwise at the
        // first launch, with a different day count for each case. Example: first launch at T with
        // 3 days gives T + 3 × 86,400,000 = T + 259,200,000 ms. The cast to long before
        // multiplying matters: 25 days is 2,160,000,000 ms, which is more than Integer.MAX_VALUE.
        long next_reminder_date = (reminder_date!=0? reminder_date:launch_first_date) +
                ((long) (reminder_date==0? context.getResources().getInteger(R.integer.apprator_days_until_prompt):context.getResources().getInteger(R.integer.apprator_days_before_reminding))
                        * 24 * 60 * 60 * 1000);
        boolean reachedEnoughDate = System.currentTimeMillis() >= next_reminder_date;

        if(reachedEnoughLaunchCount || reachedEnoughDate){
            showRateDialog();
        }
    }

    private static void showRateDialog() {
        dialog = new Dialog(context);
        String title = context.getString(R.string.apprator_app_title);
        // True for Android releases whose version string starts with "1.", "2.0" or "2.1".
        boolean useFirstApiWorkaround = Build.VERSION.RELEASE.startsWith("1.") ||
                Build.VERSION.RELEASE.startsWith("2.0") || Build.VERSION.RELEASE.startsWith("2.1");

        //if device has a low or medium density screen
        DisplayMetrics metrix = context.getResources().getDisplayMetrics();
        boolean isLowDensityScreen = metrix.densityDpi == DisplayMetrics.DENSITY_LOW
                || metrix.densityDpi == DisplayMetrics.DENSITY_MEDIUM;

        //if device orientation is landscape or reverse landscape
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        boolean isLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;

        // Hide the title on old releases and on low density screens in landscape
        if(useFirstApiWorkaround || (isLowDensityScreen && isLandscape)){
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }else{
            dialog.setTitle(String.format(context.getString(R.string.rate_title), title));
        }

        View view = LayoutInflater.from(context).inflate(R.layout.app_rater_dialog, null);

        TextView tv = (TextView) view.findViewById(R.id.message);
        tv.setText(String.format(context.getString(R.string.rate_message), title));

        Button ratebtn   = (Button) view.findViewById(R.id.rate);
        ratebtn.setText(String.format(context.getString(R.string.rate), title));

        Button ratelaterbtn   = (Button) view.findViewById(R.id.rateLater);
        ratelaterbtn.setText(context.getString(R.string.rate_later));

        Button canclebtn   = (Button) view.findViewById(R.id.cancel);
        canclebtn.setText(context.getString(R.string.rate_cancel));

        // One shared listener handles all three buttons and tells them apart by view id.
        view.findViewById(R.id.rate).setOnClickListener(dialogListener);
        view.findViewById(R.id.rateLater).setOnClickListener(dialogListener);
        view.findViewById(R.id.cancel).setOnClickListener(dialogListener);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Any failure of the package lookup gives 0, which the version check above treats like a
     * stored default.
     */
    private static int getAppVersion(Context mContext) {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            //Ignore
        }
        return 0;
    }

    /**
     * Reads the static context and dialog, so it depends on showRateDialog having run first.
     */
    private static View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rate:
                    // If no app handles the store intent, startActivity throws, and the flag and
                    // dismiss below do not run.
                    goToMarket(context);
                    dontShowAnymore(context);
                    dialog.dismiss();
                    break;
                case R.id.rateLater:
                    // Stores the press time, which becomes the new base for the reminder interval
                    // in appLaunched.
                    setReminderDate(context);
                    dialog.dismiss();
                    break;
                case R.id.cancel:
                    dontShowAnymore(context);
                    dialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    };

    private static SharedPreferences getPrefs(Context mContext) {
        // The file name is the package name plus ".apprater", kept apart from other preference
        // files.
        return mContext.getSharedPreferences(mContext.getPackageName()+".apprater", Context.MODE_PRIVATE);
    }

    /**
     * Each call opens a fresh editor, and every write here is committed right away.
     */
    private static SharedPreferences.Editor getEditor(Context mContext) {
        return getPrefs(mContext).edit();
    }

    private static void setReminderDate(Context context) {
        getEditor(context).putLong(PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis()).commit();
    }

    private static void dontShowAnymore(Context context) {
        getEditor(context).putBoolean(PREF_DONT_SHOW, true).commit();
    }

    private static void goToMarket(Context context) {
        Intent intent=new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(context.getString(R.string.apprator_market_url), context.getPackageName())));
        context.startActivity(intent);
    }
}
