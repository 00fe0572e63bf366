/*
 * Shows the splash screen while a background task downloads a JSON ad configuration, copies its
 * status flags and ad markup into the application-wide GlobalClass, and then decides how long to
 * stay. When the overall and home full-screen statuses both parse to 1 and home ad markup exists,
 * that markup is rendered in a WebView with a skip button and a 100-second timer. In every other
 * case a 1-second timer opens navigation. Back, skip and the timer tasks each start navigation and
 * finish this activity, and the timer tasks check isFinishing so an earlier exit is not repeated.
 */
package sticker.whatsapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sticker.whatsapp.AddUtils.ConnectionDetector;
import sticker.whatsapp.AddUtils.InterstitialAds;
import sticker.whatsapp.gateway.FbKeys;

public class SplashActivity extends AppCompatActivity {
    private String TAG =SplashActivity.class.getSimpleName();
    /**
     * Status flags from the "contacts" array; each stays null if no JSON comes back, a key is
     * missing or parsing stops early, and that null is passed on to GlobalClass as is.
     */
    String all_ad_status1 = null;
    String full_home_ad_stat1 = null;
    String home_half_ad_stat1 = null;
    String banner_ad_stat1 = null;
    String full_inner_ad_stat1 = null;
    String in_page_ad_stat1 = null;
    String exit_ad_stat1 = null;
    String Other_ad_stat1 = null;
    /**
     * Ad markup strings from the "contactscode" array; home_full_ad1 is the HTML shown in the
     * splash WebView.
     */
    String home_full_ad1 = null;
    String banner_ad1 = null;
    String full_screen_inner1 = null;
    String inpage1 = null;
    String other_code1 = null;
    String notification1 = null;
    String exit_ad1 = null;
    String home_half_ad1 = null;



  ConnectionDetector cd;

    /**
     * One timer shared by both delay paths; the skip button cancels it, which also drops the
     * pending navigation task.
     */
    Timer t = new Timer();
    private ImageView mBellImageView;

    // Remote ad configuration endpoint
    private static String url1 = "https://api.adconfig.example/allcontacts.php?appid=YOUR_APP_ID&apikey=YOUR_API_KEY";
    /**
     * Skip button; its listener is attached only on the path where the home ad is shown.
     */
    Button skipwebsplash;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // The download starts before the connectivity check, so it runs online or not; if no JSON
        // comes back, every field stays null and the 1-second path follows.
        new GetContacts1().execute();
        cd = new ConnectionDetector(this);
        // Registers the test-device key with the ad SDK.
        AdSettings.addTestDevice(FbKeys.FbTestKey);


        // Interstitial ad requests are queued only when the connection detector reports a
        // connection.
        if (cd.isConnectingToInternet()) {
            InterstitialAds.AdRequestQue(this);
        }
        skipwebsplash = findViewById(R.id.skipwebsplash);


    }


    @Override
    public void onBackPressed() {

        // Back skips the wait and opens navigation at once; a timer task that fires later sees
        // isFinishing and does nothing.
        Intent intent = new Intent(SplashActivity.this, navigation.class);
        startActivity(intent);
        finish();
    }
    /**
     * Async task class to get json by making HTTP call
     */
    private class GetContacts1 extends AsyncTask<Void, Void, Void> {



        @Override
        protected Void doInBackground(Void... arg0) {


            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url1);

            // A null response skips parsing entirely, leaving all sixteen fields null.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("contacts");
                    JSONArray contactscode = jsonObj.getJSONArray("contactscode");


                    // looping through All Contacts
                    for (int i = 0; i < contacts.length(); i++) {
                        // Each element overwrites the same fields, so with several entries the
                        // last one wins.
                        JSONObject c = contacts.getJSONObject(i);

                        all_ad_status1 = c.getString("all_ad_status");
                        full_home_ad_stat1 = c.getString("full_home_ad_stat");
                        home_half_ad_stat1 = c.getString("home_half_ad_stat");
                        banner_ad_stat1 = c.getString("banner_ad_stat");
                        Other_ad_stat1 = c.getString("Other_ad_stat");
                        full_inner_ad_stat1 = c.getString("full_inner_ad_stat");
                        in_page_ad_stat1 = c.getString("in_page_ad_stat");
                        exit_ad_stat1 = c.getString("exit_ad_stat");

                    }
                    for (int i = 0; i < contactscode.length(); i++) {
                        // Same last-one-wins rule for the ad markup entries.
                        JSONObject c = contactscode.getJSONObject(i);


                        home_full_ad1 = c.getString("home_full_ad");
                        banner_ad1 = c.getString("banner_ad");
                        full_screen_inner1 = c.getString("full_screen_inner");
                        inpage1 = c.getString("inpage");
                        other_code1 = c.getString("other_code");
                        notification1 = c.getString("notification");
                        exit_ad1 = c.getString("exit_ad");
                        home_half_ad1 = c.getString("home_half_ad");
                    }
                } catch (final JSONException e) {

                }
            }

            // Every field is copied, null or not, so other screens such as Webact can read them;
            // the cast requires the application object to be a GlobalClass.
            final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
            globalVariable.setall_ad_status(all_ad_status1);
            globalVariable.setfull_home_ad_stat(full_home_ad_stat1);
            globalVariable.sethome_half_ad_stat(home_half_ad_stat1);
            globalVariable.setbanner_ad_stat(banner_ad_stat1);
            globalVariable.setfull_inner_ad_stat(full_inner_ad_stat1);
            globalVariable.setin_page_ad_stat(in_page_ad_stat1);
            globalVariable.setexit_ad_stat(exit_ad_stat1);
            globalVariable.setOther_ad_stat(Other_ad_stat1);
            globalVariable.sethome_full_ad(home_full_ad1);
            globalVariable.setbanner_ad(banner_ad1);
            globalVariable.setfull_screen_inner(full_screen_inner1);
            globalVariable.setinpage(inpage1);
            globalVariable.setother_code(other_code1);
            globalVariable.setnotification(notification1);
            globalVariable.setexit_ad(exit_ad1);
            globalVariable.sethome_half_ad(home_half_ad1);

            // The ad path needs both status strings and the markup; for example, statuses "1" and
            // "1" with markup present lead to the WebView, while status "0" or a null markup leads
            // to the 1-second timer.
            if((all_ad_status1 != null) && (full_home_ad_stat1 != null) && (home_full_ad1 != null)) {


                int x, y;
                try {
                    x = Integer.valueOf(all_ad_status1);
                    y = Integer.valueOf(full_home_ad_stat1);
                } catch (NumberFormatException e) {
                    // A status that is not a number leaves the home ad off.
                    x = y = 0;
                }

                // Only the exact value 1 for both counts as on; 2, 0 or -1 all fall to the short
                // delay.
                if ((x == 1) && (y == 1)) {

                    final WebView mWebView = findViewById(R.id.splashscrwebview);

                    // The WebView work is posted so it runs on the view's UI thread rather than in
                    // the background task.
                    mWebView.post(new Runnable() {
                        @Override
                        @SuppressLint("SetJavaScriptEnabled")
                        public void run() {
                            //code that deals with the webView
                            mWebView.loadData(String.valueOf(Html.fromHtml(String.valueOf(home_full_ad1))), "text/html", "UTF-8");
                            // Wrap-content sizing lets the view take the size of the rendered ad.
                            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);

                            mWebView.setLayoutParams(params);
                            mWebView.requestLayout();
                            mWebView.getSettings().setJavaScriptEnabled(true);


                            skipwebsplash.setOnClickListener(new View.OnClickListener() {


                                @Override
                                public void onClick(View view) {

                                    // Stop the pending timer so navigation is not opened a second time
                                    t.cancel();

                                    Intent intent = new Intent(SplashActivity.this, navigation.class);
                                    startActivity(intent);
                                    finish();


                                }
                            });
                            // The ad stays for 100000 ms (100 seconds) unless skip or back ends
                            // the screen sooner.
                            t.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Back may have opened navigation already.
                                    if (isFinishing()) return;
                                    Intent intent = new Intent(SplashActivity.this, navigation.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 100000);
                        }
                    });
                } else {
                    // Ad switched off: navigation follows after 1000 ms.
                    mBellImageView = findViewById(R.id.image_view_bell);
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Back may have opened navigation already.
                            if (isFinishing()) return;
                            Intent intent = new Intent(SplashActivity.this, navigation.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 1000);
                }
            }else {

                // A missing status or markup value gives the same 1000 ms path as a disabled ad.
                mBellImageView = findViewById(R.id.image_view_bell);
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Back may have opened navigation already.
                        if (isFinishing()) return;
                        Intent intent = new Intent(SplashActivity.this, navigation.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
            }

            return null;
        }



    }
}
