package com.obdefen.support.configurable.views;

import android.app.Activity;
import android.widget.Button;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContainerLinearLayoutTest {

    private Activity activity;
    private ContainerLinearLayout form;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        DevicePreferences.getInstance().attach(activity.getApplicationContext());
        AppPreferences.getInstance().attach(activity.getApplicationContext());
        ConfigurationManager.getInstance().init(activity);
        form = new ContainerLinearLayout(activity);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(input("Name", true));
        items.add(input("Phone", false));
        Map<String, Object> map = new HashMap<>();
        map.put("ITEMS", items);
        form.setMap(map);
    }

    private static Map<String, Object> input(String key, boolean mandatory) {
        Map<String, Object> item = new HashMap<>();
        item.put("type", "input");
        item.put("key", key);
        item.put("mandatory", mandatory);
        return item;
    }

    @Test
    public void formValidityFollowsItsMandatoryFieldAndEnablesTheButton() {
        Button save = new Button(activity);
        form.setValidationChangeListener(save::setEnabled);
        assertFalse(save.isEnabled());

        form.findTextField("Name").setText("Ann");
        assertTrue(save.isEnabled());
        assertTrue(form.isValid());

        form.findTextField("Name").setText("");
        assertFalse(save.isEnabled());
    }

    @Test
    public void fieldsAreFilledFromTheSourceAndWrittenBackToIt() {
        Map<String, Object> values = new HashMap<>();
        values.put("Name", "Ann");
        DataSource source = new DataSource() {
            @Override
            public Object getValue(String key) {
                return values.get(key);
            }

            @Override
            public void setValue(String key, Object value) {
                values.put(key, value);
            }
        };
        form.setSource(source);
        assertEquals("Ann", form.findTextField("Name").getText().toString());
        assertTrue(form.isValid());

        form.findTextField("Phone").setText("555");
        form.pushValuesToSource();
        assertEquals("555", values.get("Phone"));
        assertEquals("Ann", form.getValuesMap().get("Name"));
    }
}
