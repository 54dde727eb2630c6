/*
 * A centered, clickable text view with white text whose background color follows its state. Each
 * color setter stores its color and rebuilds the whole state list, so a change shows at once.
 */
package com.misaza.global.widget.fancybuttons;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A flat button: setNormalColor, setDisabledColor and setPressedColor set its background when
 * normal, disabled and pressed.
 */
public class FancyButton extends TextView {
    /**
     * Default ARGB colors, all with full alpha, used until a setter replaces them.
     */
    private int normalColor = 0xFF1E88E5;
    private int disabledColor = 0xFF9E9E9E;
    private int pressedColor = 0xFF0D47A1;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setTextColor(0xFFFFFFFF);
        updateBackground();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        updateBackground();
    }

    public void setDisabledColor(int color) {
        disabledColor = color;
        updateBackground();
    }

    public void setPressedColor(int color) {
        pressedColor = color;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches, so disabled comes first and wins
        // over pressed. The empty set matches every state, so it must stay last.
        states.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(disabledColor));
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        states.addState(new int[]{}, new ColorDrawable(normalColor));
        setBackground(states);
    }
}
