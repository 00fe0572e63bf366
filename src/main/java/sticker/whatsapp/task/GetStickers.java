package sticker.whatsapp.task;

import android.content.Context;

import sticker.whatsapp.Call_in;

/**
 * The catalogue's fetch: GetBanner's download, cached in its own file "catalogue", answering with
 * the type "Stickers".
 */
public class GetStickers extends GetBanner {

    public interface Callbacks extends GetBanner.Callbacks {
    }

    public GetStickers(Context context, Callbacks callbacks, String serverUrl) {
        super(context, callbacks, serverUrl);
        cacheFile = "catalogue";
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (callbacks != null) {
            callbacks.onListLoaded(jsonResult, newstickerpacks, Call_in.Stickers);
        }
    }
}
