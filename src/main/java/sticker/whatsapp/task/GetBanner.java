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
 * Fetches text from serverUrl on a background thread and caches it in the private file cacheFile
 * ("sticker_packs"; each task has its own). It then hands the text to the callback on the main
 * thread.
 */
public class GetBanner extends AsyncTask<Void, Void, Void> {


    private String url;
    String jsonResult;
    Callbacks callbacks;
    Context context;
    boolean newstickerpacks=false;
    FileOutputStream outputStream;
    String cacheFile = "sticker_packs";


    public interface Callbacks {
        public void onListLoaded(String result, boolean newlydownloaded, String calls);
    }

    public GetBanner(Context context,Callbacks callbacks, String serverUrl) {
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
            // Lines are joined with no separator, so "a\nb" becomes "ab".
            jsonResult = inputStreamToString(inputStream).toString();
            httpURLConnection.disconnect();
            Log.i("response", "doInBackground: "+jsonResult);


        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A failed request leaves jsonResult null: the stored copy is kept and the flag stays false.
        if (jsonResult == null) return null;
        // Cache the response and flag whether it differs from the stored copy
        try{

            if(fileExists(cacheFile)) {

                // The stored copy must be read before writeCacheFile overwrites it. Otherwise the
                // comparison would always match. On the first run there is no file, so the flag
                // stays false.
                newstickerpacks = !inputStreamToString(context.openFileInput(cacheFile)).toString().equals(jsonResult);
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
            // MODE_PRIVATE replaces the file's contents instead of appending to them.
            outputStream = context.openFileOutput(cacheFile,Context.MODE_PRIVATE);
            outputStream.write(jsonResult.getBytes());
            outputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads until readLine returns null and drops the line breaks. A read error is passed on.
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

            // "Baneer" tells the receiver which task answered; Gettrending sends "Trend".
            callbacks.onListLoaded(jsonResult,newstickerpacks,Call_in.Banner);
        }
    }
}
