package com.obdefen.support.configurable.views;

import android.app.Activity;
import android.graphics.Color;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.device.DevicePreferences;
import com.brarera.iqos.helpers.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigurableTextViewTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DevicePreferences.getInstance().attach(activity.getApplicationContext());
        AppPreferences.getInstance().attach(activity.getApplicationContext());
        ConfigurationManager.getInstance().init(activity);
    }

    @Test
    public void showsItsSectionControlsTextInItsStyleAndKeepsTheStyleForNewText() {
        ConfigurableTextView view = new ConfigurableTextView(activity);
        view.setSectionAndControl("LOGIN", "VALIDATIONERRORTEXTVIEW");
        view.setUpView();

        assertEquals("Please enter a valid e-mail and password.", view.getText().toString());
        assertEquals(Color.parseColor("#D32F2F"), view.getCurrentTextColor());

        view.setTextSaveStyle("Wrong password");
        assertEquals("Wrong password", view.getText().toString());
        assertEquals(Color.parseColor("#D32F2F"), view.getCurrentTextColor());
    }
}
