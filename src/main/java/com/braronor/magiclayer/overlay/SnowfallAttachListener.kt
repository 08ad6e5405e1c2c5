package com.braronor.magiclayer.overlay

import android.view.View
import e.a.a.c_2

/** Stops the snowfall, and drops its start if that is still pending, when the view leaves its window. */
class SnowfallAttachListener(
    private val snowFall: c_2,
    private val startAction: SnowfallStartAction
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        snowFall.removeCallbacks(startAction)
        snowFall.stop()
    }
}
