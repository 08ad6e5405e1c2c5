/*
 * Checks for and requests the permission to draw over other apps. Below API 23 it routes each call
 * by the first matching RomType flag to a per-ROM helper object. From API 23 on, vendor ROMs still
 * go to their helper, and every other device uses the system settings screen. Checks on API 23 and
 * later use Settings.canDrawOverlays, except API 26, which goes through checkOpsPermission. That
 * function asks AppOps first and, only if this denies, tries to add a throwaway overlay view.
 */
package com.braronor.magiclayer.permission

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.braronor.magiclayer.permission.rom.CustomRomPermissionHelper
import com.braronor.magiclayer.permission.rom.LegacyPermissionHelper
import com.braronor.magiclayer.permission.rom.OemPermissionHelper
import com.braronor.magiclayer.permission.rom.RomPermissionHelper
import com.braronor.magiclayer.permission.rom.RomType
import com.braronor.magiclayer.permission.rom.VendorPermissionHelper

object OverlayPermission {
    @JvmStatic
    fun openPermissionSettings(context: Context) {
        // The action constant is read by reflection, and this throws if the field does not exist;
        // the only internal caller reaches it on API 23 and later.
        val declaredSetting=Settings::class.java.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION")
        val action=declaredSetting.get(null).toString()
        val intent=Intent(action)
        // NEW_TASK lets this start from a non-activity context, such as the application or a
        // service.
        intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
        // The package URI opens the permission page for this app, not the list of all apps.
        intent.data=Uri.parse("package:"+context.packageName)
        context.startActivity(intent)
    }

    @JvmStatic
    fun requestPermission(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The flags are tested in a fixed order, and the first true one wins; if none is true,
            // nothing is requested.
            when {
                RomType.isTypeCustomRom -> {
                    requestCustomRom(context)
                }
                RomType.isTypeVendor -> {
                    requestVendor(context)
                }
                RomType.isTypeRom -> {
                    requestRom(context)
                }
                RomType.isTypeLegacy -> {
                    requestLegacy(context)
                }
                RomType.isTypeOem -> {
                    requestOem(context)
                }
            }
        } else {
            requestMarshmallow(context)
        }
    }

    @JvmStatic
    fun hasPermission(context: Context): Boolean {
        var hasPermission = false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The same order as requestPermission is used; a pre-23 device that matches no flag
            // falls through to hasPermissionModern, which returns false there unless it is a
            // vendor ROM.
            hasPermission=if (RomType.isTypeCustomRom) {
                hasCustomRomPermission(context)
            } else if (RomType.isTypeVendor) {
                hasVendorPermission(context)
            } else if (RomType.isTypeRom) {
                hasRomPermission(context)
            } else if (RomType.isTypeLegacy) {
                hasLegacyPermission(context)
            } else if (RomType.isTypeOem) {
                hasOemPermission(context)
            } else hasPermissionModern(context)
        } else {
            hasPermission=hasPermissionModern(context)
        }
        return hasPermission
    }

    private fun requestLegacy(context: Context) {
        LegacyPermissionHelper.request(context)
    }

    private fun requestMarshmallow(context: Context) {
        // Vendor ROMs keep their own flow even on API 23 and later.
        if (RomType.isTypeVendor) {
            requestVendor(context)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openPermissionSettings(context)
        }
    }

    private fun hasPermissionModern(context: Context): Boolean {
        return if (!RomType.isTypeVendor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only API 26 uses the AppOps check; every other version from 23 on uses
                // Settings.canDrawOverlays.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    checkOpsPermission(context)
                } else Settings.canDrawOverlays(context)
            } else {
                false
            }
        } else {
            hasVendorPermission(context)
        }
    }

    private fun hasRomPermission(context: Context): Boolean {
        return RomPermissionHelper.has(context)
    }

    private fun requestRom(context: Context) {
        RomPermissionHelper.request(context)
    }

    private fun hasVendorPermission(context: Context): Boolean {
        return VendorPermissionHelper.has(context)
    }

    private fun requestVendor(context: Context) {
        VendorPermissionHelper.request(context)
    }

    private fun hasCustomRomPermission(context: Context): Boolean {
        return CustomRomPermissionHelper.has(context)
    }

    private fun requestCustomRom(context: Context) {
        CustomRomPermissionHelper.request(context)
    }

    private fun requestOem(context: Context) {
        OemPermissionHelper.request(context)
    }

    private fun hasOemPermission(context: Context): Boolean {
        return OemPermissionHelper.has(context)
    }

    private fun hasLegacyPermission(context: Context): Boolean {
        return LegacyPermissionHelper.has(context)
    }


    @JvmStatic
    fun checkOpsPermission(context: Context):Boolean{
        var hasPermission=false
        val manager=context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try{
            // 24 is the system alert window op
            val method= AppOpsManager::class.java.getDeclaredMethod("checkOp",Int::class.java,Int::class.java,String::class.java)
            // The hidden checkOp is called by reflection, and a result of 0 equals
            // AppOpsManager.MODE_ALLOWED; outside a binder call, getCallingUid returns this
            // process's own uid.
            hasPermission=(method.invoke(manager,24,Binder.getCallingUid(),context.packageName) as Int) == 0
        }catch (ignored: Exception){
            // If the reflective call fails for any reason, the result comes from the public API
            // instead.
            hasPermission=Settings.canDrawOverlays(context)
        }

        // Only a denied result is checked again: being able to add an overlay window counts as
        // having the permission.
        if (!hasPermission) {
            // Probe by adding and removing a throwaway overlay view
            val manager1=context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val params=WindowManager.LayoutParams()
            params.gravity= Gravity.START or Gravity.TOP
            params.x=0
            params.y=0
            params.type=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            params.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            val view=View(context)
            var flag: Boolean
            try{
                manager1.addView(view,params)
                flag=true
            }catch (ignored: Throwable){
                flag=false
            }finally {
                try{
                    manager1.removeView(view)
                }catch (ignored: Throwable){}
            }
            return flag
        }else return hasPermission
    }
}
