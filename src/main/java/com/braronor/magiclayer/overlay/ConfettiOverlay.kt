/*
 * Draws a full-screen overlay window that ignores touches and fills it with a snowfall or confetti
 * animation, chosen by an integer type kept in SettingsStore. The single instance registers itself
 * for screen-off and screen-on broadcasts. Screen off removes the window, and screen on adds it
 * again when the overlay is enabled. show() creates the window once, measures the display into the
 * shared screenSize, and then replaces the window's content. overlayView being non-null is the
 * only "showing" state, and windowManager is assigned before overlayView is set, so hide() may
 * touch it only after isShowing().
 */
package com.braronor.magiclayer.overlay

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.github.jinatonic.confetti.CommonConfetti
import com.github.jinatonic.confetti.ConfettiManager
import com.github.jinatonic.confetti.ConfettiSource
import com.braronor.magiclayer.MagicApp.Companion as MagicAppAccessor
import com.braronor.magiclayer.R
import com.braronor.magiclayer.settings.SettingsStore
import e.a.a.SnowfallView

class ConfettiOverlay private constructor() : BroadcastReceiver() {

    /**
     * Filled in place by show() from the display, then passed on to showConfetti, so it is all
     * zeros until the first show().
     */
    private val screenSize: Point

    private lateinit var windowManager: WindowManager
    /**
     * The root view of the overlay window; it is non-null only while the window has been added and
     * not yet removed.
     */
    private var overlayView: FrameLayout? = null
    /**
     * The emitter type: 0 is snowfall, 1 is the library's plain raining confetti, 3, 4 and 5 are
     * custom source points, and any other value uses the top-left corner.
     */
    private var type: Int = 0

    init {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)

        // Registered on the application context, so the receiver is tied to the process and not to
        // any activity.
        val app = MagicAppAccessor.getApp()
        app.registerReceiver(this, filter)

        type = SettingsStore.getInstance().currentType
        screenSize = Point()
    }

    companion object {
        /**
         * The instance is created eagerly with the companion, so the first getInstance() call
         * already registers the receiver and loads the stored type.
         */
        @SuppressLint("StaticFieldLeak")
        private val INSTANCE = ConfettiOverlay()

        fun getInstance() = INSTANCE
    }

    internal fun buildConfetti(
        containerView: ViewGroup,
        emitterType: Int,
        screenSize: Point
    ): CommonConfetti {
        val colors = intArrayOf(
            Color.RED,
            Color.GREEN,
            Color.BLUE,
            Color.YELLOW,
            Color.WHITE,
            Color.BLACK
        )
        val res = containerView.resources
        val defaultVelocitySlow =
            res.getDimensionPixelOffset(R.dimen.default_velocity_slow)
        val defaultVelocityNormal =
            res.getDimensionPixelOffset(R.dimen.default_velocity_normal)
        val defaultVelocityFast =
            res.getDimensionPixelOffset(R.dimen.default_velocity_fast)

        val confetti: CommonConfetti
        var emitterConfig: ConfettiManager

        // Type 1 returns early with the library's default source and only sets a vertical velocity
        // pair, so none of the corner setup below applies to it.
        if (emitterType == 1) {
            confetti = CommonConfetti.rainingConfetti(containerView, colors)
            emitterConfig = confetti.confettiManager
            emitterConfig.setVelocityY(defaultVelocityNormal.toFloat(), defaultVelocitySlow.toFloat())
            return confetti
        }

        val confettiSize =
            res.getDimensionPixelSize(R.dimen.default_confetti_size)
        val px: Int
        val py: Int
        var initialVelX = 0
        var initialVelY = 0
        // These are the defaults for types 3 and the fallback corner; type 4 and type 5 override
        // only the values they change.
        var accelX = -defaultVelocityFast
        var accelY = defaultVelocityFast
        var perParticleVelX = defaultVelocityNormal
        var perParticleVelY = defaultVelocitySlow
        // With a 1080x1920 screen and a confetti size of 20 px, type 3 emits from (540, -100),
        // type 4 from (1100, -20), type 5 from (540, 1920) and the fallback from (-20, -20), so
        // every source except type 5 starts just outside the top edge.
        if (emitterType == 3) {
            px = screenSize.x / 2
            py = -confettiSize * 5
        } else if (emitterType == 4) {
            px = screenSize.x + confettiSize
            py = -confettiSize
            initialVelX = -defaultVelocityFast
            initialVelY = -defaultVelocitySlow
            accelX = defaultVelocityNormal
            accelY = -defaultVelocitySlow
        } else if (emitterType == 5) {
            px = screenSize.x / 2
            py = screenSize.y
            perParticleVelX = -defaultVelocityNormal
            perParticleVelY = -defaultVelocitySlow
        } else {
            py = -confettiSize
            px = -confettiSize
            initialVelX = defaultVelocityFast
            initialVelY = defaultVelocitySlow
        }
        confetti = CommonConfetti.rainingConfetti(containerView, ConfettiSource(px, py), colors)
        emitterConfig = confetti.confettiManager
        // Each setter receives its two values as a pair, and the variables are passed in the order
        // shown whatever their names say.
        emitterConfig.setVelocityX(initialVelX.toFloat(), initialVelY.toFloat())
        emitterConfig.setAccelerationX(accelX.toFloat(), accelY.toFloat())
        // The float division keeps odd values, so a slow velocity of 15 px gives 7.5.
        emitterConfig.setTargetVelocityX(0.0f, defaultVelocitySlow / 2.0f)
        emitterConfig.setVelocityY(perParticleVelX.toFloat(), perParticleVelY.toFloat())
        return confetti
    }

    fun setType(type: Int) {
        // The type is persisted before the field changes, so a restart of the process and the
        // running instance agree.
        SettingsStore.getInstance().currentType = type
        this.type = type
        // A visible overlay is torn down and rebuilt so the new emitter replaces the old one;
        // while hidden, only the stored type changes.
        if (isShowing()) {
            hide()
            show(MagicAppAccessor.getApp())
        }
    }

    fun show(context: Context) {
        // When the overlay is disabled this returns before anything is created, so isShowing()
        // stays unchanged.
        if (!isOverlayAllowed())
            return
        // The window is added only once; later calls reuse it and only swap its content below.
        if (overlayView == null) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            var layoutType: Int
            val params = WindowManager.LayoutParams()
            params.gravity = Gravity.START or Gravity.TOP
            params.x = 0
            params.y = 0
            // getRealSize includes the system bar areas, so the window covers the whole physical
            // display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.windowManager.defaultDisplay.getRealSize(screenSize)
            } else {
                this.windowManager.defaultDisplay.getSize(screenSize)
            }
            params.height = this.screenSize.y
            params.width = screenSize.x
            // TYPE_SYSTEM_ALERT is used before API 26, and from API 26 apps must use
            // TYPE_APPLICATION_OVERLAY for windows over other apps.
            layoutType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }

            params.type = layoutType
            // The window takes neither focus nor touches, so input passes through to whatever app
            // is underneath, and it may extend past the screen edges.
            params.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            params.format = PixelFormat.RGBA_8888
            overlayView = FrameLayout(context.applicationContext)

            try {
                // addView throws when the overlay permission is missing; resetting overlayView
                // keeps isShowing() false, so a later call can try again.
                this.windowManager.addView(overlayView, params)
            } catch (e: Throwable) {
                overlayView = null
                return
            }

        }
        val frameLayout = overlayView!!
        // Clearing first stops repeated show() calls from stacking several animations in one
        // window.
        frameLayout.removeAllViews()
        showConfetti(frameLayout, type, screenSize)
    }

    fun showConfetti(container: ViewGroup, emitterType: Int, size: Point) {
        if (emitterType == 0) {
            // The snowfall's start is posted and also handed to an attach listener, so it can run
            // only after the view is attached.
            val snowFall = SnowfallView(container.context)
            val startAction = SnowfallStartAction(snowFall)
            snowFall.addOnAttachStateChangeListener(SnowfallAttachListener(snowFall, startAction))
            container.addView(snowFall)
            snowFall.post(startAction)
        } else {
            // Confetti setup is deferred until the container is attached and the current message
            // finishes.
            container.post(ConfettiStartAction(this, container, emitterType, size))
        }
    }

    fun hide() {
        if (isShowing()) {
            try {
                // If removal throws, overlayView stays set, so isShowing() keeps reporting true.
                windowManager.removeView(overlayView)
                overlayView = null
            } catch (e: Throwable) {
            }

        }
    }

    fun isOverlayAllowed() = SettingsStore.getInstance().isEnabled

    fun isShowing() = overlayView != null

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent throws here; any action other than screen off or screen on is ignored.
        when (intent!!.action) {
            Intent.ACTION_SCREEN_OFF -> {
                if (isShowing())
                    hide()
            }
            Intent.ACTION_SCREEN_ON -> {
                if (isOverlayAllowed())
                    // After a screen-off hide, overlayView is null, so this re-adds a fresh window
                    // and measures the display again.
                    show(MagicAppAccessor.getApp())
            }
        }
    }
}
