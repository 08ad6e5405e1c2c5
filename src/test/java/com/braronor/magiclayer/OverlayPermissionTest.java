/*
 * Robolectric tests of OverlayPermission's check and request across API levels and phone families.
 * The level is forced through Build.VERSION.SDK_INT, the family through the manufacturer, and the
 * overlay app-op through the AppOpsManager shadow. A request is read back as the next activity the
 * application started.
 */
package com.braronor.magiclayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.braronor.magiclayer.permission.OverlayPermission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

public class OverlayPermissionTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void sdk(int level) {
        // Writes the static field itself, so every later read of SDK_INT in this test sees the new
        // level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
    }

    private void overlayOp(int mode) {
        // Op 24 for this process's uid and package, the same triple the family helpers query.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(24, Process.myUid(), app.getPackageName(), mode);
    }

    private Intent requested() {
        OverlayPermission.requestPermission(app);
        // Null when the request started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withoutPermissionGrantOpensTheSystemOverlayScreenForThisPackage() {
        // With no family manufacturer, at the default level, the answer follows canDrawOverlays.
        assertFalse(OverlayPermission.hasPermission(app));
        Intent intent = requested();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:com.braronor.magiclayer", intent.getDataString());
        // NEW_TASK is needed because the request starts from the application, not from an
        // activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(OverlayPermission.hasPermission(app));
    }

    @Test
    public void onlyApi26AsksTheOverlayAppOp() {
        overlayOp(AppOpsManager.MODE_ALLOWED);
        // The allowed op alone fails at the default level but passes once the level is 26, while
        // canDrawOverlays stays false.
        assertFalse(OverlayPermission.hasPermission(app));
        sdk(26);
        assertTrue(OverlayPermission.hasPermission(app));
        assertTrue(OverlayPermission.checkOpsPermission(app));
    }

    @Test
    public void vendorPhonesGoThroughTheirOwnCheckAndScreenOnEveryLevel() {
        ShadowBuild.setManufacturer("Meizu");
        ShadowSettings.setCanDrawOverlays(true);
        // canDrawOverlays is true, yet the ignored op gives false: on a vendor phone only the
        // family check decides.
        overlayOp(AppOpsManager.MODE_IGNORED);
        assertFalse(OverlayPermission.hasPermission(app));
        overlayOp(AppOpsManager.MODE_ALLOWED);
        assertTrue(OverlayPermission.hasPermission(app));
        Intent intent = requested();
        assertEquals("com.meizu.safe.security.SHOW_APPSEC", intent.getAction());
        assertEquals("com.braronor.magiclayer", intent.getStringExtra("packageName"));
    }

    @Test
    public void belowApi23EachFamilyReachesItsOwnHelper() {
        sdk(22);
        // Each row holds the manufacturer, the expected action or null, and the expected component
        // class or null. Action families carry no component, and component families carry no
        // action.
        String[][] families = {
                {"Xiaomi", "miui.intent.action.APP_PERM_EDITOR", null},
                {"Meizu", "com.meizu.safe.security.SHOW_APPSEC", null},
                {"HUAWEI", null, "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"},
                {"QiKU", null, "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"},
                {"OPPO", null, "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"}};
        for (String[] family : families) {
            ShadowBuild.setManufacturer(family[0]);
            // The op is reset for each row, so no family relies on the one before.
            overlayOp(AppOpsManager.MODE_IGNORED);
            assertFalse(family[0], OverlayPermission.hasPermission(app));
            overlayOp(AppOpsManager.MODE_ALLOWED);
            assertTrue(family[0], OverlayPermission.hasPermission(app));
            Intent intent = requested();
            assertEquals(family[0], family[1], intent.getAction());
            assertEquals(family[0], family[2], intent.getComponent() == null ? null : intent.getComponent().getClassName());
        }
        // A manufacturer of no family below level 23 gets no permission, and nothing is started.
        ShadowBuild.setManufacturer("Google");
        assertFalse(OverlayPermission.hasPermission(app));
        assertNull(requested());
    }

    @Test
    public void aFamilyWithoutItsScreenOpensThisAppsDetails() throws Exception {
        sdk(22);
        ShadowBuild.setManufacturer("OPPO");
        // Unresolvable intents now throw, so the family's component, which nothing provides, fails
        // and the details fallback runs; installHandler lets that page resolve.
        shadowOf(app).checkActivities(true);
        installHandler(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package");
        Intent intent = requested();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.braronor.magiclayer", intent.getDataString());
    }
}
