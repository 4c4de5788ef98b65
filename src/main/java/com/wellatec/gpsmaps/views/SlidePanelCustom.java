/*
 * Adds no behaviour to SlidingPaneLayout. The two-argument constructor lets layouts inflate it
 * from XML.
 */
package com.wellatec.gpsmaps.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

/**
 * The lock screen's slide-to-unlock panel.
 */
public class SlidePanelCustom extends SlidingPaneLayout {

    public SlidePanelCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
