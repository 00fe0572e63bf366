/*
 * Shows a rate-this-app dialog on some launches and keeps the user's choice in the private
 * SharedPreferences file "apprater". The host calls app_launched once per launch. It bumps the
 * stored counters, then decides whether to show the dialog from the stored never and later flags,
 * the in-memory act counter and goCount, which goes() raises, and calls showRateDialog. Each
 * dialog button writes the flags back through an editor, and the Rate button goes through rate(),
 * which opens the store page. app_launched must run first, because it sets the package name and
 * the static editor that rate() relies on.
 */
package sticker.example.rate_lib;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.example.rate_lib.R;

public class AppRater {
    /**
     * Appended to "Rate " to form the dialog's window title; nothing here changes it.
     */
    private static String APP_TITLE = "App Name";// App Name
    /**
     * Filled from the context on every app_launched call; rate() builds the market URI from it, so
     * calling rate() before that puts "null" in the id.
     */
    private static String APP_PNAME;// Package Name

    /**
     * Both are assigned only in app_launched; rate() writes through the static editor, so calling
     * it before any app_launched throws a NullPointerException.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static long c;
    /**
     * Held only in memory, so it starts again at 0 in each new process; app_launched uses it to
     * space out dialogs while the later flag is set.
     */
    public static int act;



    /**
     * Raised by goes() and never lowered; while it is 0, a stored later flag shows the dialog on
     * every launch and a stored never flag makes app_launched return early.
     */
    private static int goCount = 0;


    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void app_launched(Context mContext, Drawable icon) {
        APP_PNAME=mContext.getPackageName();


        prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        editor=prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Increment later counter
        long later_launch=prefs.getLong("lau_later", 0)+1;
        editor.putLong("lau_later", later_launch);
        // Commits both counters before the early return below, which would otherwise skip the
        // final commit.
        editor.commit();

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first-launch time is stored yet; the new time is only staged in the editor
        // and reaches disk with the next commit through that editor.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Show on the first launch
        if (launch_count == 1) {
            // True only when the stored count was 0 or missing, because the value read was already
            // incremented.
            showRateDialog(mContext, editor,icon);
        }

        // press "later Button"
        if(prefs.getBoolean("later",false))
        {
            // Trace with goCount of 1 or more: act goes 1, 2, then 3 shows the dialog, then 4 is
            // reset to 1, so every third launch shows it. With goCount 0, act goes from 0 to 1, is
            // set back to 0 and the dialog shows on every launch.
            act++;
            if(act>3)
            {
                act=1;
            }

            else if(act==3) {
                showRateDialog(mContext, editor,icon);
            }

            else if(goCount<1)
            {
                act = 0;
                showRateDialog(mContext, editor,icon);
            }
        }

        // press "never Button": the dialog is not shown again
        if(!(goCount>=1))
        {
            // This return skips the commit below; the counters are already on disk, so only the
            // first-launch time stays staged.
            if(prefs.getBoolean("never",false)){
                return;
            }
        }

        editor.commit();
    }

    /**
     * Only raises goCount; that field's comment explains how it changes app_launched.
     */
    public static void goes(){
        goCount++;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void showRateDialog(Context mContext, SharedPreferences.Editor editor,Drawable icon) {

        // Not cancelable, so back presses and outside taps leave it open and it closes only
        // through one of the three buttons, each of which writes flags.
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate " + APP_TITLE);
        dialog.setCancelable(false);

        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        // Icon slot is 200 pixels tall across the full width, centered, with margins of 40 above
        // and 20 below.
        LinearLayout.LayoutParams icon_param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,200);
        ll.setGravity(Gravity.CENTER);
        ImageView icon_image=new ImageView(mContext);
        icon_image.setMaxHeight(100);
        icon_image.setMaxWidth(100);
        icon_param.setMargins(0,40,0,20);
        icon_param.gravity=Gravity.CENTER;
        ll.addView(icon_image,icon_param);
        icon_image.setImageDrawable(icon);


        LinearLayout.LayoutParams title_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView title=new TextView(mContext);
        title.setText(R.string.title);
        title.setTextSize(20);
        title.setTextColor(Color.parseColor("#000000"));
        title_params.setMargins(15,20,15,0);
        ll.addView(title,title_params);

        LinearLayout.LayoutParams sub_title_params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView sub_title=new TextView(mContext);
        sub_title.setTextSize(15);
        sub_title.setText(R.string.Sub_title);
        sub_title_params.setMargins(15,20,15,0);
        ll.addView(sub_title,sub_title_params);


        LinearLayout ll_hori=new LinearLayout(mContext);
        LinearLayout.LayoutParams Hori_param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_hori.setLayoutParams(Hori_param);
        Hori_param.setMargins(0,20,0,20);
        // Weight sum of 3 against three children, each given weight 1.
        ll_hori.setWeightSum(3);
        ll_hori.setOrientation(LinearLayout.HORIZONTAL);

        // getLayoutParams returns Hori_param set above, so lp5, lp6, lp7 and Hori_param are one
        // object: weight 1 and margins 0,20,0,20 apply to each button and also to the row when it
        // is added below.
        LinearLayout.LayoutParams lp5=(LinearLayout.LayoutParams) ll_hori.getLayoutParams();

        lp5.weight=1;
        TextView never = new TextView(mContext);
        never.setTextSize(18);
        never.setLayoutParams(lp5);
        never.setGravity(Gravity.CENTER);
        never.setPadding(15,15,15,15);
        never.setTextColor(Color.parseColor("#0076a3"));
        never.setText(R.string.never);
        never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes through the editor parameter, not the static field; never set with later
                // and rate cleared ends later-driven dialogs and makes app_launched return early
                // while goCount is 0.
                if (editor != null) {
                    editor.putBoolean("never", true);
                    editor.putBoolean("later", false);
                    editor.putBoolean("rate", false);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll_hori.addView(never);


        LinearLayout.LayoutParams lp6=(LinearLayout.LayoutParams) ll_hori.getLayoutParams();
        lp6.weight=1;
        TextView later = new TextView(mContext);
        later.setTextSize(18);
        later.setLayoutParams(lp6);
        later.setGravity(Gravity.CENTER);
        later.setPadding(15,15,15,15);
        later.setText(R.string.Later);
        later.setTextColor(Color.parseColor("#0076a3"));
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting later sends following app_launched calls into the act-counter branch.
                editor.putBoolean("never", false);
                editor.putBoolean("later", true);
                editor.putBoolean("rate", false);
                editor.commit();
                dialog.dismiss();
            }
        });
        ll_hori.addView(later);


        LinearLayout.LayoutParams lp7=(LinearLayout.LayoutParams) ll_hori.getLayoutParams();
        lp7.weight=1;
        TextView rate = new TextView(mContext);
        rate.setText(R.string.Rate);
        rate.setTextSize(18);
        rate.setGravity(Gravity.CENTER);
        rate.setLayoutParams(lp7);
        rate.setPadding(15,15,15,15);
        rate.setTextColor(Color.parseColor("#0076a3"));
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rate() writes through the static editor, which need not be the editor passed to
                // this method.
                rate(mContext);
                dialog.dismiss();
            }
        });
        ll_hori.addView(rate);

        ll.addView(ll_hori,Hori_param);

        dialog.setContentView(ll,lp);
        dialog.show();

    }
    /**
     * Opens the store page for APP_PNAME, then stores rate=true and clears never and later. With no
     * store app to open it, the flags are still written.
     */
    public static void rate(Context mContext) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
        } catch (ActivityNotFoundException e) {
        }
        editor.putBoolean("rate", true);
        editor.putBoolean("never", false);
        editor.putBoolean("later", false);
        editor.commit();
    }
}
