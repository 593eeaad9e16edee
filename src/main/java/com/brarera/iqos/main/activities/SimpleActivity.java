/*
 * Hosts one section fragment, built by ScreenFactory from the "section_link" and "config_section"
 * extras, in the holder container. Pressing back closes the whole activity.
 */
package com.brarera.iqos.main.activities;

import android.os.Bundle;

import com.newrelic.agent.android.NewRelic;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.navigation.ScreenFactory;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

import java.util.Map;

/**
 * Hosts a single section fragment; pressing back closes the activity.
 */
public class SimpleActivity extends AbstractIQOSActivity {

    private static final String TAG = SimpleActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName(TAG);

        setContentView(R.layout.simple_screen);
        // A fragment already in the holder means the fragment manager restored one, so no second
        // fragment is added.
        if (getFragmentManager().findFragmentById(R.id.holder) == null) {
            String link = getIntent().getStringExtra("section_link");
            String section = getIntent().getStringExtra("config_section");
            BaseFragment contentFragment = ScreenFactory.create(link, section);

            Map<String, Object> config = ConfigurationManager.getInstance().getSectionConfig(contentFragment.getConfigSection());

            // The back stack is skipped only when the fragment's section config holds Boolean true
            // under "no_screen_stack". A missing config or any other value adds the transaction
            // under "HOME".
            if (config != null && Boolean.TRUE.equals(config.get("no_screen_stack"))) {
                newTransaction().replace(R.id.holder, contentFragment).commit();
            } else {
                newTransaction().replace(R.id.holder, contentFragment).addToBackStack("HOME").commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs directly, so back never pops the "HOME" entry first.
        finish();
    }

}
