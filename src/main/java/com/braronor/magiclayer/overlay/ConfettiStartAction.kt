/*
 * A Runnable holding the overlay, container, type and size, so that building the confetti can be
 * posted and done later with values fixed at construction.
 */
package com.braronor.magiclayer.overlay

import android.graphics.Point
import android.view.ViewGroup

/** Builds the type's confetti in the container and keeps it streaming while the container lives. */
class ConfettiStartAction(
    private val overlay: ConfettiOverlay,
    private val container: ViewGroup,
    private val emitterType: Int,
    private val size: Point
) : Runnable {
    override fun run() {
        overlay.buildConfetti(container, emitterType, size).infinite()
    }
}
