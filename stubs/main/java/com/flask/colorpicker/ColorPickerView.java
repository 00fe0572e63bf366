// Stand-in for the com.flask.colorpicker library, which is not served here: written from the
// editor's calls only (MainActivity.select_colo).
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * A grid of round colour swatches: `density` hues spread evenly around the colour wheel (full
 * saturation and value), six to a row. Tapping one selects it (it gets a dark ring) and tells the
 * listener. The first swatch starts selected. Swatch i is child i; its tag is its colour (Integer)
 * and its content description "colour i".
 */
public class ColorPickerView extends GridLayout {

    /** How the library would lay out its wheel; this stand-in shows the same swatches for both. */
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Integer[] colors;
    private int selected;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density) {
        super(context);
        int count = Math.max(1, density);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setColumnCount(Math.min(6, count));
        colors = new Integer[count];
        for (int i = 0; i < count; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / count, 1f, 1f});
            final int index = i;
            View swatch = new View(context);
            swatch.setTag(colors[i]);
            swatch.setContentDescription("colour " + i);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            LayoutParams lp = new LayoutParams();
            lp.width = lp.height = size;
            lp.setMargins(size / 5, size / 5, size / 5, size / 5);
            addView(swatch, lp);
        }
        select(0);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects swatch i; the listener hears of it. */
    private void select(int i) {
        selected = i;
        for (int j = 0; j < colors.length; j++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(colors[j]);
            if (j == i) dot.setStroke(size(4), Color.DKGRAY);
            getChildAt(j).setBackground(dot);
        }
        if (listener != null) listener.onColorSelected(colors[i]);
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    /** Every colour offered, in swatch order (a copy). */
    public Integer[] getAllColors() {
        return colors.clone();
    }

    private int size(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
