/*
 * Checks the colours of ProgressTextView in two ways: the colour of its background drawable for a
 * given progress, and real pixels drawn into a bitmap, which native graphics mode makes readable.
 * pixelAt lays the view out at 200 by 40, draws it into a bitmap and samples the middle row at the
 * given x.
 */
package com.torsato.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgressTextViewTest
{
    private static int color(ProgressTextView view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static int pixelAt(ProgressTextView view, int x) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 40);
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, 20);
    }

    @Test
    public void backgroundIsRedAtNoneOrFullAndGrayBetweenWithABar() {
        ProgressTextView view = new ProgressTextView(RuntimeEnvironment.getApplication());
        int red = Color.parseColor("#e64b5c");
        int gray = Color.parseColor("#b7b7b7");
        assertEquals(red, color(view));
        // At progress 30 the background turns gray, and a red bar covers x 50 but not x 150.
        view.setProgress(30);
        assertEquals(gray, color(view));
        assertEquals(red, pixelAt(view, 50));
        assertEquals(gray, pixelAt(view, 150));
        // At progress 0 there is no bar, so x 50 is not red.
        view.setProgress(0);
        assertNotEquals(red, pixelAt(view, 50));
        // Progress equal to the max counts as full and goes back to red, and so does -1.
        view.setMaxProgress(50);
        view.setProgress(50);
        assertEquals(red, color(view));
        view.setProgress(-1);
        assertEquals(red, color(view));
    }
}
