/*
 * Checks one round trip through a_2 for the application: the value passed under favourite_layer
 * must come back under that key in the map that a later call returns.
 */
package com.braronor.magiclayer;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.measurement.a.a_2;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MeasurementTest extends AppTest {
    @Test
    public void aUserPropertySetThroughTheFacadeComesBack() {
        a_2 measurement = a_2.a(RuntimeEnvironment.getApplication());
        // The cast picks the overload that takes an Object value.
        measurement.a("app", "favourite_layer", (Object) "snowfall");
        Map<String, Object> properties = measurement.a("app", "favourite", false);
        assertEquals("snowfall", properties.get("favourite_layer"));
    }
}
