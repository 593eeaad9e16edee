package com.brarera.iqos.main.analytics.events;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfiguredAnalyticsEventTest {

    @Test
    public void configMapGivesNameAndParametersAndIsInvalidWithoutName() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", "menu_click");
        map.put("item", "PROFILE");
        ConfiguredAnalyticsEvent event = new ConfiguredAnalyticsEvent(map);
        assertTrue(event.isValid());
        assertEquals("menu_click", event.getName());
        assertEquals("PROFILE", event.getBundle().getString("item"));

        assertFalse(new ConfiguredAnalyticsEvent(null).isValid());
        map.remove("name");
        assertFalse(new ConfiguredAnalyticsEvent(map).isValid());
    }
}
