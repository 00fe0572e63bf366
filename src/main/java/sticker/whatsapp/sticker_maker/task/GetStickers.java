package sticker.whatsapp.sticker_maker.task;

import android.content.Context;

/**
 * The editor's sticker list: GetShapes' download, cached in its own file "stickers", answering
 * with URIS.Stickers.
 */
public class GetStickers extends GetShapes {

    public interface Callbacks extends GetShapes.Callbacks {
    }

    public GetStickers(Context context, Callbacks callbacks, String url) {
        super(context, callbacks, url);
        cacheFile = "stickers";
    }

    @Override
    protected void onPostExecute(Void v) {
        if (callbacks != null) {
            callbacks.onListLoaded(jsonResult, newstickerpacks, URIS.Stickers);
        }
    }
}
