// Stand-in for the ColorPicker library's OnColorSelectedListener (not served by any registry here).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
