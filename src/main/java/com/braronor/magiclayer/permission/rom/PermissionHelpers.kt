/*
 * Five family objects share one app-op check and differ only in the intent that opens their
 * permission screen. That intent is either an action with this package as an extra, or an explicit
 * component. Each request goes through openOrDetails, which falls back to this app's details page
 * when no activity answers the intent.
 */
package com.braronor.magiclayer.permission.rom

import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.provider.Settings

/** Each family's own overlay-permission check and screen; RomType tells the families apart. */
object CustomRomPermissionHelper {
    fun has(context: Context) = overlayOpAllowed(context)

    fun request(context: Context) = openOrDetails(context,
        Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", context.packageName))
}

object VendorPermissionHelper {
    fun has(context: Context) = overlayOpAllowed(context)

    fun request(context: Context) = openOrDetails(context,
        Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", context.packageName))
}

object RomPermissionHelper {
    fun has(context: Context) = overlayOpAllowed(context)

    /**
     * An explicit component: on a phone without it, startActivity throws ActivityNotFoundException
     * and openOrDetails falls back.
     */
    fun request(context: Context) = openOrDetails(context, Intent().setClassName("com.huawei.systemmanager",
        "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"))
}

object LegacyPermissionHelper {
    fun has(context: Context) = overlayOpAllowed(context)

    fun request(context: Context) = openOrDetails(context, Intent().setClassName("com.qihoo360.mobilesafe",
        "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"))
}

object OemPermissionHelper {
    fun has(context: Context) = overlayOpAllowed(context)

    fun request(context: Context) = openOrDetails(context, Intent().setClassName("com.coloros.safecenter",
        "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"))
}

/** Whether the system's overlay app-op (24, system alert window) is allowed for this app. */
private fun overlayOpAllowed(context: Context): Boolean {
    return try {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // The int-op overload of checkOpNoThrow is reached by reflection; a missing method, a
        // denied call or a failed cast all land in the catch as not allowed.
        val method = AppOpsManager::class.java.getDeclaredMethod("checkOpNoThrow", Int::class.java, Int::class.java, String::class.java)
        // Outside an incoming binder call, getCallingUid is this process's own uid. Only
        // MODE_ALLOWED passes, so ignored, errored and default modes all give false.
        method.invoke(manager, 24, Binder.getCallingUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }
}

/** Opens the family's own screen, or this app's details settings when the phone has no such screen. */
private fun openOrDetails(context: Context, intent: Intent) {
    try {
        // NEW_TASK lets a non-activity context, such as the application, start the screen.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + context.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
