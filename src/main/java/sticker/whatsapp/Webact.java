/*
 * Full-screen page that renders the inner full-screen ad markup stored in GlobalClass in a
 * WebView. It closes when skip or back is pressed and the "proid" extra is "1", "2" or "3".
 */
package sticker.whatsapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Webact extends AppCompatActivity {




    WebView mywebview;
    Button skipweb;
    /**
     * The "proid" extra; only "1", "2" or "3" close the screen, and any other value leaves skip
     * and back doing nothing.
     */
    String pro;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.webactivity);

        mywebview = findViewById(R.id.butonfull);

        skipweb = findViewById(R.id.skipweb);

        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        final String full_screen_inner = globalVariable.getfull_screen_inner();


        // Html.fromHtml parses the stored string and String.valueOf flattens the result to text
        // before it is loaded as text/html; a null value becomes the text "null".
        mywebview.loadData(String.valueOf(Html.fromHtml(String.valueOf(full_screen_inner))), "text/html", "UTF-8");
        mywebview.requestLayout();
        mywebview.getSettings().setJavaScriptEnabled(true);



        pro = getIntent().getStringExtra("proid");
        skipweb.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View view) {

                // All three accepted values run the same finish.
                if (pro.equals("1")) {

                    finish();


                }
                if (pro.equals("2")) {

                    finish();

                }
                if (pro.equals("3")) {

                    finish();

                }

            }
        });
    }

    @Override
    public void onBackPressed() {


        {


            // Back follows the same rule as skip, so without a matching value back does not leave
            // this screen.
            if (pro.equals("1")) {
                finish();


            }
            if (pro.equals("2")) {
                finish();

            }
            if (pro.equals("3")) {
                finish();

            }

        }
    }
}
