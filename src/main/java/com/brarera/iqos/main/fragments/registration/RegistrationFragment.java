/*
 * Hosts a step-by-step registration flow whose steps come from configuration. On the first view
 * creation it reads the "ITEMS" list for this screen and resets the shared SectionNavigator to the
 * first entry. It then builds that entry's fragment through ScreenFactory and places it in
 * registration_pager once the view exists. While resumed it makes a FragmentNavigator activity use
 * registration_pager as its holder, and sets the holder back to 0 on pause. The presenter wires
 * the back button, which it finds through getBackButton in rootView.
 */
package com.brarera.iqos.main.fragments.registration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.navigation.FragmentNavigator;
import com.brarera.iqos.helpers.navigation.ScreenFactory;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

import java.util.List;
import java.util.Map;

@Deprecated
public class RegistrationFragment extends BaseFragment implements RegistrationView {

    @Override
    public boolean allowsBackNavigation() {
        // Returns false so this screen reports back navigation as not allowed; the layout's own
        // back button is bound separately in onCreateView.
        return false;
    }


    View rootView;
    BaseFragment contentFragment;
    RegistrationPresenterContract presenter = new RegistrationPresenter(this);

    public RegistrationFragment() {
        screenName = "REGISTRATION";
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so the section list and first content fragment are
        // built only once per fragment instance; a returning view reuses them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.registration_container, container, false);
            // Must follow inflation, because the presenter reaches the button through
            // getBackButton, which searches rootView.
            presenter.bindBackButton();

            // Unchecked cast: each item must be a string map holding "section_link" and,
            // optionally, "config_section", as SectionNavigator reads them.
            List<Map<String, String>> items = (List<Map<String, String>>) ConfigurationManager.getInstance()
                .getSectionConfig(screenName)
                .get("ITEMS");

            // reset sets the index to 0 before the list is installed, so the first content shown
            // is always the first configured item.
            SectionNavigator.getInstance().reset().setSections(items);
            contentFragment = ScreenFactory.create(SectionNavigator.getInstance().getSectionLink());
            Bundle extras = new Bundle();
            extras.putString("config_section", SectionNavigator.getInstance().getConfigSection());
            contentFragment.setArguments(extras);
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only activities implementing FragmentNavigator are told about the container; any other
        // host activity is left untouched.
        if (getActivity() instanceof FragmentNavigator) {
            ((FragmentNavigator) getActivity()).setHolderId(R.id.registration_pager);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof FragmentNavigator) {
            ((FragmentNavigator) getActivity()).setHolderId(0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first section is added without addToBackStack, unlike the later sections added in
        // goNext, so it has no back stack entry of its own. It is added only once: when the view
        // comes back, it is already there (shown, or held by the back stack goNext built).
        if (contentFragment.getFragmentManager() == null) {
            getFragmentManager().beginTransaction().replace(R.id.registration_pager, contentFragment).commit();
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public View getBackButton() {
        return rootView.findViewById(R.id.back_button);
    }
}
