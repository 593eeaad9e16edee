/*
 * Hosts the PIN pad screen: it builds a keypad grid whose adapter reports each entered PIN to a
 * FingerprintPinPresenter, and it hands the page indicator, adapter and fingerprint icon back to
 * that presenter through PinEntryView. View creation locks back navigation and marks the screen
 * started. Each resume asks the presenter for a fingerprint scan, and the back button cancels the
 * scan and logs out.
 */
package com.brarera.iqos.main.fragments.pinentry;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.main.fragments.pin.PinEntryPresenter;
import com.brarera.iqos.main.fragments.pin.PinGridAdapter;
import com.brarera.iqos.main.fragments.pin.PinGridAdapter.PinKeyListener;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;
import com.brarera.store.PMIAPPM05400.R;

public class EnterPinFragment extends ActivityStateFragment implements PinEntryView
{
    /**
     * Twelve keypad cells in reading order; the two null entries sit on either side of "0".
     */
    public static final String[] keypadLabels = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", null, "0", null};
    private ConfigurableIndependentPageIndicator pageIndicator;
    private GridView gridView;
    private PinGridAdapter pinAdapter;
    private View fingerprintImageView;

    /**
     * Created with the fragment as its view before onCreateView runs, so the view getters return
     * null until the layout is inflated.
     */
    PinEntryPresenter presenter = new FingerprintPinPresenter(this);

    public EnterPinFragment()
    {
        this.screenName = "ENTER_PIN_SCREEN";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        View rootView = inflater.inflate(R.layout.enter_pin_layout, container, false);
        pageIndicator = (ConfigurableIndependentPageIndicator) rootView.findViewById(R.id.page_indicator);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        pinAdapter = new PinGridAdapter(inflater.getContext(), R.layout.pin_cell, keypadLabels, gridView, getConfigSection(), pageIndicator);
        pinAdapter.setOnPinKeyListener(new PinKeyListener() {
            @Override
            public void onPinEntered(String pin)
            {
                presenter.onPinEntered(pin);
            }
        });
        gridView.setAdapter(pinAdapter);

        fingerprintImageView = rootView.findViewById(R.id.fingerprint_image_view);
        rootView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                presenter.cancelFingerprint();
            }
        });

        // Called only after the adapter and listeners are wired; back navigation stays locked
        // until the presenter finishes authentication and unlocks it.
        presenter.onScreenStarted();
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity)
        {
            ((GlobalActivity)activity).setBackNavigationLocked(true);
        }

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, so returning to the screen restarts the fingerprint scan; the
        // presenter cancels any earlier scan before it starts a new one.
        presenter.requestFingerprint();
    }

    @Override
    public ConfigurableIndependentPageIndicator getPageIndicator()
    {
        return pageIndicator;
    }

    @Override
    public PinGridAdapter getPinAdapter()
    {
        return pinAdapter;
    }

    @Override
    public View getFingerprintImageView()
    {
        return fingerprintImageView;
    }
}
