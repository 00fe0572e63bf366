// Stand-in for the com.flask.colorpicker library, which is not served here: written from the
// editor's calls only (MainActivity.select_colo).
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** The dialog's positive button: the colour selected and every colour that was offered. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
