package com.obdefen.support.configurable.views;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.factory.ViewFactory;
import com.brarera.store.PMIAPPM05400.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigurableEditTextTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        DevicePreferences.getInstance().attach(activity.getApplicationContext());
        AppPreferences.getInstance().attach(activity.getApplicationContext());
        ConfigurationManager.getInstance().init(activity);
    }

    private ConfigurableEditText field(TextInputLayout layout) {
        return (ConfigurableEditText) layout.findViewById(R.id.edit_text_field);
    }

    @Test
    public void mandatoryFieldShowsItsErrorTextWhileEmptyAndClearsIt() {
        Map<String, Object> error = new HashMap<>();
        error.put("text", "LOGIN_PASSWORD_ERROR");
        Map<String, Object> item = new HashMap<>();
        item.put("type", "input");
        item.put("key", "password");
        item.put("mandatory", true);
        item.put("error_text", error);
        TextInputLayout layout = (TextInputLayout) ViewFactory.createView(activity, item);

        ConfigurableEditText field = field(layout);
        assertFalse(field.isValid());
        assertEquals("Please enter your password.", String.valueOf(layout.getError()));

        field.setText("secret");
        assertTrue(field.isValid());
        assertNull(layout.getError());
    }

    @Test
    public void textMustMatchTheWholeRegexp() {
        ConfigurableEditText field = new ConfigurableEditText(activity);
        Map<String, Object> map = new HashMap<>();
        map.put("mandatory", true);
        field.setMap(map);
        field.setValidationRegexp("[0-9]{4}");

        field.setText("12345");
        assertFalse(field.isValid());
        field.setText("1234");
        assertTrue(field.isValid());
    }
}
