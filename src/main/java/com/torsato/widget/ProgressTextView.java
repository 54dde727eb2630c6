/*
 * Draws a text view as a progress bar. While progress is strictly between zero and the maximum,
 * the background is gray and a red fill sized as a share of the measured width is painted under
 * the text. At -1 or at the maximum, the whole background is plain red. setProgress picks the
 * background and onDraw paints the fill, so setMaxProgress must be called before setProgress for
 * the background choice to use the new maximum.
 */
package com.torsato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torsato.bury.UiUtils;

public class ProgressTextView extends TextView {
    private GradientDrawable    grayBackground;
    private GradientDrawable    fullProgressDrawable;
    private GradientDrawable    leftProgressDrawable;
    private GradientDrawable    redBackground;
    private float               cornerRadius = 0.0f;

    /**
     * -1 marks no progress and, like the maximum, gives the solid red background; 0 gives a gray
     * background with no fill.
     */
    private int                 progress = -1;
    private int                 maxProgress = 100;

    public ProgressTextView(Context context) {
        super(context);
        initDrawables(context);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables(context);
    }

    private void initDrawables(Context context) {
        grayBackground = new GradientDrawable();
        fullProgressDrawable = new GradientDrawable();
        leftProgressDrawable = new GradientDrawable();
        redBackground = new GradientDrawable();

        grayBackground.setColor(Color.parseColor("#b7b7b7"));
        fullProgressDrawable.setColor(Color.parseColor("#e64b5c"));
        leftProgressDrawable.setColor(Color.parseColor("#e64b5c"));
        redBackground.setColor(Color.parseColor("#e64b5c"));

        cornerRadius = UiUtils.dpToPx(getContext(), 4.0f);
        redBackground.setCornerRadius(cornerRadius);
        grayBackground.setCornerRadius(cornerRadius);
        fullProgressDrawable.setCornerRadius(cornerRadius);

        // only the left corners are rounded while the bar is partly filled
        float[] radius = new float[8];
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // indices 0, 1, 6 and 7 round the left side.
        radius[0] = cornerRadius;
        radius[1] = cornerRadius;
        radius[2] = 0;
        radius[3] = 0;
        radius[4] = 0;
        radius[5] = 0;
        radius[6] = cornerRadius;
        radius[7] = cornerRadius;
        leftProgressDrawable.setCornerRadii(radius);
        setBackground(redBackground);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0 && progress < maxProgress) {
            // For example, progress 30 of 100 on a 200 px wide view gives a 60 px fill.
            float progressWidth = ((float)progress/ maxProgress) * getMeasuredWidth();
            // The fill is kept at least two radii wide so its rounded left corners fit; with an 8
            // px radius, progress 1 of 100 on 200 px becomes 16 px.
            if (progressWidth < cornerRadius * 2.0f) {
                progressWidth = cornerRadius * 2.0f;
            }
            // near the right edge, switch to the fully rounded shape
            if (getMeasuredWidth() - progressWidth <= cornerRadius) {
                fullProgressDrawable.setBounds(0, 0, (int)(progressWidth), getMeasuredHeight());
                fullProgressDrawable.draw(canvas);
            } else {
            leftProgressDrawable.setBounds(0, 0, (int)(progressWidth), getMeasuredHeight());
            leftProgressDrawable.draw(canvas);
            }
        }
        // Drawing the text last keeps it above the fill.
        super.onDraw(canvas);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress == maxProgress || this.progress == -1) {
            setBackground(redBackground);
        } else {
            setBackground(grayBackground);
        }
    }
}
