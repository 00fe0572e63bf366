package sticker.whatsapp.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import sticker.whatsapp.Call_in;

/**
 * Fetches text from serverUrl off the main thread and caches it in "trending", a file of its own,
 * so each run compares against this task's last download.
 */
public class Gettrending extends AsyncTask<Void, Void, Void> {


    private String url;
    private String jsonResult;
    private Callbacks callbacks;
    Context context;
    boolean newstickerpacks=false;
    FileOutputStream outputStream;


    public interface Callbacks {
        public void onListLoaded(String result, boolean newlydownloaded, String calls);
    }

    public Gettrending(Context context, Callbacks callbacks, String serverUrl) {
        this.callbacks = callbacks;
        this.context=context;
        this.url = serverUrl;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            URL websiteURL = new URL(url);
            HttpURLConnection httpURLConnection = (HttpURLConnection) websiteURL.openConnection();
            InputStream inputStream = httpURLConnection.getInputStream();
            // Lines are concatenated without newlines, so "x\ny" becomes "xy".
            jsonResult = inputStreamToString(inputStream).toString();
            httpURLConnection.disconnect();
            Log.i("response", "doInBackground: "+jsonResult);


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the fetch threw, jsonResult is still null: the stored copy is kept and the flag stays false.
        if (jsonResult == null) return null;
        // Cache the response and flag whether it differs from the stored copy
        try{

            if(fileExists("trending")) {

                // The cached copy is read before it is overwritten. Reversing these steps would
                // make the comparison always equal. With no file present, the flag stays false.
                newstickerpacks = !inputStreamToString(context.openFileInput("trending")).toString().equals(jsonResult);
                writeCacheFile();
            }else{
                writeCacheFile();
            }
        }catch (Exception e){
        }
        return null;
    }


    private boolean fileExists(String fName){
        File file = context.getFileStreamPath(fName);
        return file.exists();
    }


    private void writeCacheFile() {
        try {
            // MODE_PRIVATE truncates the file on each write.
            outputStream = context.openFileOutput("trending",Context.MODE_PRIVATE);
            outputStream.write(jsonResult.getBytes());
            outputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns every line from the stream joined together, with line breaks removed. A read error
     * is passed on.
     */
    private StringBuilder inputStreamToString(InputStream is) throws IOException {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        while (true) {
            try {
                rLine = rd.readLine();
                if (rLine == null) break;
                answer.append(rLine);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
        rd.close();
        return answer;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (callbacks != null) {

            // "Trend" lets a shared receiver tell this result from GetBanner's "Baneer".
            callbacks.onListLoaded(jsonResult,newstickerpacks,Call_in.Trending);
        }
    }
}
