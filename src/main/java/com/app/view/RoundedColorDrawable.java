/*
 * Provides rectangle GradientDrawables with a solid fill and corner radius, taking the color as an
 * int or as a string.
 */
package com.app.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class RoundedColorDrawable extends GradientDrawable{
    public RoundedColorDrawable(){
        super();
        setShape(RECTANGLE);
    }

    public RoundedColorDrawable(String HexColor, float cornerRadius){
        super();
        setShape(RECTANGLE);
        setCornerRadius(cornerRadius);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setColor(Color.parseColor(HexColor));
    }

    public RoundedColorDrawable(int color, float cornerRadius){
        super();
        setShape(RECTANGLE);
        setCornerRadius(cornerRadius);
        setColor(color);
    }
}
