/*
 * Each flag reads Build.MANUFACTURER afresh on every access; as the names all differ, a device
 * falls in at most one family.
 */
package com.braronor.magiclayer.permission.rom

import android.os.Build

/**
 * The families of phones whose overlay permission has a screen of its own, told apart by the
 * device's manufacturer: custom ROM is Xiaomi (MIUI), vendor is Meizu (Flyme), ROM is Huawei
 * (EMUI), legacy is Qihoo 360 (QiKU) and OEM is OPPO (ColorOS).
 */
object RomType {
    val isTypeCustomRom get() = madeBy("Xiaomi")
    val isTypeVendor get() = madeBy("Meizu")
    val isTypeRom get() = madeBy("HUAWEI")
    val isTypeLegacy get() = madeBy("QiKU", "360")
    val isTypeOem get() = madeBy("OPPO")

    /**
     * A whole-string match, ignoring case, against any of the given names.
     */
    private fun madeBy(vararg names: String) = names.any { Build.MANUFACTURER.equals(it, ignoreCase = true) }
}
