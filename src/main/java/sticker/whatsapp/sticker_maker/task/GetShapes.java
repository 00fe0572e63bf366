/*
 * Downloads text from a given address on a background thread, compares it with the copy saved in
 * the private file "shapes", rewrites that file, and reports the result to a listener on the main
 * thread. doInBackground fills jsonResult and newstickerpacks, and onPostExecute then passes both
 * to Callbacks with URIS.Shape as the header type. The flag is true only when a saved copy existed
 * and differed from the new text, so a first download is not reported as new.
 */
package sticker.whatsapp.sticker_maker.task;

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
import java.net.URL;

public class GetShapes extends AsyncTask<Void, Void, Void> {

    /**
     * Starts false and stays false when the download fails, when no saved copy exists, or when
     * reading the saved copy throws.
     */
    boolean newstickerpacks = false;

    public interface Callbacks {
        public void onListLoaded(String data, boolean newstickerpacks, String headerType);
    }

    FileOutputStream outputStream;

    Callbacks callbacks;

    private String url;
    String jsonResult;
    Context context;
    /**
     * The name is fixed, so every GetShapes instance reads and overwrites the same file, whatever
     * its url.
     */
    String cacheFile = "shapes";

    public GetShapes(Context context, Callbacks callbacks, String url) {
        this.callbacks = callbacks;
        this.context = context;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            URL websiteURL = new URL(url);
            HttpURLConnection con = (HttpURLConnection) websiteURL.openConnection();
            InputStream inputStream = con.getInputStream();
            // An IOException from opening or reading the stream leaves jsonResult null, and the
            // check below then returns early.
            jsonResult = inputStreamToString(inputStream).toString();
            con.disconnect();
            Log.i("response", "doInBackground: " + jsonResult);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A failed download keeps the cached copy and reports nothing new.
        if (jsonResult == null) return null;
        // Compare with the cached copy to detect new content, then refresh the cache
        try {

            // With no saved copy the new text is simply written out; if opening or reading the
            // saved copy throws, the catch below drops the error and the file is not rewritten.
            if (fileExists(cacheFile)) {
                StringBuilder input = inputStreamToString(context.openFileInput(cacheFile));
                if (input.toString().equals(jsonResult)) {
                    newstickerpacks = false;
                } else {
                    newstickerpacks = true;
                }
                writeCacheFile();
            } else {
                writeCacheFile();
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * getFileStreamPath resolves the name in the same private files directory that openFileInput
     * and openFileOutput use, so this checks the file that is read and written here.
     */
    private boolean fileExists(String fname) {
        File file = context.getFileStreamPath(fname);
        return file.exists();
    }

    private void writeCacheFile() {
        try {
            // MODE_PRIVATE replaces any existing content, and getBytes uses the platform default
            // charset; any error is dropped, so the caller cannot tell that a write failed.
            outputStream = context.openFileOutput(cacheFile, Context.MODE_PRIVATE);
            outputStream.write(jsonResult.getBytes());
            outputStream.close();
        } catch (Exception error) {
        }
    }

    /**
     * Lines are joined with no separator, so "a\nb" and "ab" read as equal. The cached copy is
     * read the same way, which keeps the comparison consistent. A read error is passed on.
     */
    private StringBuilder inputStreamToString(InputStream is) throws IOException {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        while (true) {
            try {
                if (!((rLine = rd.readLine()) != null)) break;
                answer.append(rLine);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
        rd.close();

        return answer;
    }

    /**
     * Runs on the main thread after doInBackground; a failed download reaches the listener as null
     * data with the flag false, and a null listener means the result is discarded.
     */
    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        if (callbacks != null) {
            callbacks.onListLoaded(jsonResult, newstickerpacks, URIS.Shape);
        }
    }
}
