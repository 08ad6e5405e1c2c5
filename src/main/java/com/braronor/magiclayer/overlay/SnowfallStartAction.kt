package com.braronor.magiclayer.overlay

import e.a.a.c_2

/** Starts the snowfall once the view is in its container. */
class SnowfallStartAction(private val snowFall: c_2) : Runnable {
    override fun run() {
        snowFall.start()
    }
}
