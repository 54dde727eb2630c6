/*
 * Extends HorizontalScrollView so a listener hears each scroll change with the current offset and
 * the furthest offset it can reach. The listener is optional and can be set at any time.
 */
package com.misaza.global.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports its scroll position and how far it can scroll.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    public interface ScrollListener {
        void onScroll(int horizontalPosition, int horizontalRange);
    }

    private ScrollListener scrollListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The reachable range is the content width minus the visible width: 1200 - 800 = 400, so
        // the position runs from 0 to 400. When the content fits, the range is 0 or less and
        // nothing is reported.
        int range = computeHorizontalScrollRange() - getWidth();
        if (scrollListener != null && range > 0) {
            scrollListener.onScroll(l, range);
        }
    }
}
