/*
 * Kept as its own instance so that SnowfallAttachListener can cancel this very action with
 * removeCallbacks before it runs.
 */
package com.braronor.magiclayer.overlay

import e.a.a.SnowfallView

/** Starts the snowfall once the view is in its container. */
class SnowfallStartAction(private val snowFall: SnowfallView) : Runnable {
    override fun run() {
        snowFall.start()
    }
}
