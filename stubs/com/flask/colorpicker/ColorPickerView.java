// Stand-in for the ColorPicker library's ColorPickerView (not served by any registry here):
// only its wheel type names are used; the picker itself is ColorPickerDialogBuilder's row of swatches.
package com.flask.colorpicker;

import android.content.Context;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public ColorPickerView(Context context) {
        super(context);
    }
}
