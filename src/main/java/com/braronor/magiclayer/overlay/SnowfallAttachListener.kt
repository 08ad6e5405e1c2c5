/*
 * Pairs a snowfall view with its posted start action, so that detaching undoes both.
 */
package com.braronor.magiclayer.overlay

import android.view.View
import e.a.a.SnowfallView

/** Stops the snowfall, and drops its start if that is still pending, when the view leaves its window. */
class SnowfallAttachListener(
    private val snowFall: SnowfallView,
    private val startAction: SnowfallStartAction
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        // The pending start is dropped first, so it can't restart the view after stop.
        snowFall.removeCallbacks(startAction)
        snowFall.stop()
    }
}
