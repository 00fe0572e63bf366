package sticker.whatsapp.sticker_maker.stickers.Text;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sticker.whatsapp.R;

/**
 * Cells of the font-style grid: each a TextView showing "Abc" in one of the given asset fonts.
 * getItem is the font's asset path.
 */
public class CardFontStyleAdapter extends BaseAdapter {

    private final Context context;
    private final String[] fonts;
    private final Typeface[] typefaces;   // loaded once each, on first show

    public CardFontStyleAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
        this.typefaces = new Typeface[fonts.length];
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.font_style_item, parent, false));
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), fonts[position]);
        }
        cell.setTypeface(typefaces[position]);
        return cell;
    }
}
