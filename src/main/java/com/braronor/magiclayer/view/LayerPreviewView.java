/*
 * Inflating into this view as root makes the layout's views its children, so each cell is this
 * FrameLayout around the layout, built in code.
 */
package com.braronor.magiclayer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.braronor.magiclayer.R;

/**
 * One cell of the preview grid: the layer_preview layout, with its preview frame and Apply label.
 */
public final class LayerPreviewView extends FrameLayout {
    public LayerPreviewView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layer_preview, this);
    }
}
