// Stand-in for the com.flask.colorpicker library, which is not served here: written from the
// editor's calls only (MainActivity.select_colo).
package com.flask.colorpicker;

/** Told each time the user taps a colour swatch. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
