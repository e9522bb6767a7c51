// Stand-in for the colour picker library com.flask.colorpicker, which no registry serves: a view that holds the selected colour and shows it; only the members the app calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerView extends View {

    private int selectedColor = Color.WHITE;
    private int density = 10;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Number of colour steps the picker offers. */
    public void setDensity(int density) {
        // Only stored here. This stub draws no colour wheel, unlike the library, which draws its
        // wheel at this density.
        this.density = density;
    }

    /** Selects the colour; with updateViews the view shows it at once. */
    public void setColor(int color, boolean updateViews) {
        selectedColor = color;
        if (updateViews) setBackgroundColor(color);
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
