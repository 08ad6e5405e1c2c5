/*
 * All callers share one instance, made on the first static a(...) call; a later call with a
 * non-null appId overwrites the app id and its origin, and the Context and the other arguments are
 * ignored. Synchronized methods guard the changing state. Event ids start at a random non-negative
 * int and grow by one per d() call. User properties are capped at 25 names: past that, new names
 * are dropped while known ones still update, and a null value removes a name.
 */
package b.b.b.a.c.e;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the measurement service behind com.google.android.gms.measurement.a.a_2, which no
 * registry here serves. Nothing is sent anywhere: it keeps in memory what it is given (events, user
 * properties, conditional user properties, ad exposures, the current screen) and answers from that.
 */
public class Rf {
    private static final int MAX_USER_PROPERTIES = 25;
    private static Rf instance;

    private final a_2 facade = new a_2(this);
    private final List<Bundle> events = new ArrayList<>();
    private final List<Bundle> actions = new ArrayList<>();
    private final Map<String, Object> userProperties = new LinkedHashMap<>();
    private final Map<String, Bundle> conditionalUserProperties = new LinkedHashMap<>();
    private final Map<String, Long> adExposureStarts = new HashMap<>();
    private final String appInstanceId = UUID.randomUUID().toString();
    private long lastEventId = new Random().nextInt(Integer.MAX_VALUE);
    private String gmpAppId;
    private String appIdOrigin;
    private String screenName;
    private String screenClass;

    public static Rf a(Context context) {
        return a(context, null, null, null, null);
    }

    public static synchronized Rf a(Context context, String origin, String appId, String appIdOrigin, Bundle bundle) {
        if (instance == null) {
            instance = new Rf();
        }
        if (appId != null) {
            instance.gmpAppId = appId;
            instance.appIdOrigin = appIdOrigin;
        }
        return instance;
    }

    public a_2 a() {
        return facade;
    }

    public synchronized long d() {
        return ++lastEventId;
    }

    /** The conditional user properties of that origin whose names start with the prefix. */
    public synchronized List<Bundle> a(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalUserProperties.values()) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && startsWith(property.getString("name"), namePrefix)) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    /** The user properties whose names start with the prefix; internal ones (named "_...") on request. */
    public synchronized Map<String, Object> a(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        for (Map.Entry<String, Object> property : userProperties.entrySet()) {
            String name = property.getKey();
            if (startsWith(name, namePrefix) && (includeInternal || !name.startsWith("_"))) {
                found.put(name, property.getValue());
            }
        }
        return found;
    }

    public synchronized void a(Activity activity, String name, String classOverride) {
        screenName = name;
        screenClass = classOverride != null ? classOverride : activity.getClass().getSimpleName();
    }

    /** Keeps the action; with no service behind it there is no response to give. */
    public synchronized Bundle a(Bundle action, boolean withResponse) {
        actions.add(new Bundle(action));
        return null;
    }

    public synchronized void a(String adUnitId) {
        adExposureStarts.put(adUnitId, System.currentTimeMillis());
    }

    public synchronized void b(String adUnitId) {
        adExposureStarts.remove(adUnitId);
    }

    public synchronized void b(String origin, String name, Bundle params) {
        Bundle event = new Bundle();
        event.putString("origin", origin);
        event.putString("name", name);
        event.putBundle("params", params == null ? null : new Bundle(params));
        events.add(event);
    }

    public synchronized void a(String origin, String name, Object value) {
        if (value == null) {
            userProperties.remove(name);
        } else if (userProperties.containsKey(name) || userProperties.size() < MAX_USER_PROPERTIES) {
            userProperties.put(name, value);
        }
    }

    /** Clears a conditional user property by name, logging the clear event when one is named. */
    public synchronized void a(String name, String clearEventName, Bundle clearEventParams) {
        Bundle removed = conditionalUserProperties.remove(name);
        if (removed != null && clearEventName != null) {
            b(removed.getString("origin"), clearEventName, clearEventParams);
        }
    }

    public synchronized void a(Bundle conditionalUserProperty) {
        conditionalUserProperties.put(conditionalUserProperty.getString("name"), new Bundle(conditionalUserProperty));
    }

    public int c(String origin) {
        return MAX_USER_PROPERTIES;
    }

    public String g() {
        return appInstanceId;
    }

    public synchronized String c() {
        return screenName;
    }

    public synchronized String f() {
        return screenClass;
    }

    public synchronized String e() {
        return gmpAppId;
    }

    public synchronized String b() {
        return appIdOrigin;
    }

    private static boolean startsWith(String name, String prefix) {
        return prefix == null || (name != null && name.startsWith(prefix));
    }
}
