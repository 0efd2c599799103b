package com.bi.quran.id.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A drawer at the bottom of the screen that slides up to open and down to close. It starts
 * closed.
 */
public class BottomDrawerLayout extends LinearLayout {

    private static final int SLIDE_DURATION = 250;

    private boolean drawerOpen = false;

    public BottomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawerOpen() {
        return drawerOpen;
    }

    public void openDrawer() {
        drawerOpen = true;
        setVisibility(VISIBLE);
        animate().cancel();
        // Before its first layout the height is 0, and the drawer simply appears.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(SLIDE_DURATION).start();
    }

    public void closeDrawer() {
        drawerOpen = false;
        animate().cancel();
        animate().translationY(getHeight()).setDuration(SLIDE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!drawerOpen) {
                    setVisibility(GONE);
                }
            }
        }).start();
    }
}
