/*
 * Left menu screen listing devices, with a bottom button, a profile link and a no-devices
 * placeholder. onCreateView wires the two clicks to the presenter and starts it once every view is
 * found; resume and view teardown are forwarded too, and the presenter reads the views back
 * through the getters.
 */
package com.brarera.iqos.main.fragments.menu.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class DeviceMenuFragment extends BaseFragment implements DeviceMenuView {
    /**
     * Built with the fragment before any view exists, so it must not use the getters until
     * onCreateView calls start.
     */
    DevicePresenterContract presenter = new DevicePresenter((this));
    private ListView listView;
    private ConfigurableButton bottomButton;
    private ConfigurableTextView viewProfileLink;
    private View noDevicesView;

    public DeviceMenuFragment() {
        // The presenter looks up its DEVICE section under this screen name.
        screenName = "MENU_LEFT";
    }

    @Override
    public boolean allowsBackNavigation() {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_device, container, false);

        listView = (ListView) view.findViewById(R.id.list);

        bottomButton = (ConfigurableButton) view.findViewById(R.id.bottom_button);
        // What a click does comes from the action map the presenter reads for this button in
        // start.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onBottomButtonClick();
            }
        });

        viewProfileLink = (ConfigurableTextView) view.findViewById(R.id.view_profile_link);
        viewProfileLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onProfileClick();
            }
        });

        noDevicesView = view.findViewById(R.id.no_devices);

        // Must come after all the findViewById calls, because start reads the button and link
        // params and installs the list adapter.
        presenter.start();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the broadcast receiver the presenter registered in start.
        presenter.stop();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public ConfigurableButton getBottomButton() {
        return bottomButton;
    }

    @Override
    public View getNoDevicesView() {
        return noDevicesView;
    }

    @Override
    public ConfigurableTextView getViewProfileLink() {
        return viewProfileLink;
    }
}
