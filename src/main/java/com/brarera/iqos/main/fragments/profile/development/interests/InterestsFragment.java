/*
 * Shows the interests cloud: it inflates the layout, finds the cloud container and error text,
 * hides the error, wires the Next and Back buttons, and then asks the presenter to build the
 * tiles. Every resume and pause is forwarded to the presenter unconditionally, and fragment
 * transactions are returned unchanged.
 */
package com.brarera.iqos.main.fragments.profile.development.interests;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.iqos.views.DynamicCloudLayout;
import com.brarera.store.PMIAPPM05400.R;

/**
 * A fragment to show a list of all the areas in which a user is interested to participate.
 */
public class InterestsFragment extends ActivityStateFragment implements InterestsView {
    /**
     * Package-private so the Next and Back listeners in this package can reach it; one presenter
     * per fragment instance.
     */
    InterestsPresenter presenter;
    private DynamicCloudLayout interestsContainer;
    private View errorText;

    public InterestsFragment() {
        presenter = new InterestsPresenterImpl(this);
        screenName = "INTERESTS";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.interests, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        interestsContainer = (DynamicCloudLayout) view.findViewById(R.id.interests_container);
        errorText = view.findViewById(R.id.error_text);
        // Starts hidden; the presenter shows it when Next is pressed with fewer than the minimum
        // number of tiles selected.
        errorText.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.next_button).setOnClickListener(NextButtonListener.create(this));
        view.findViewById(R.id.back_button).setOnClickListener(BackButtonListener.create(this));

        // Must run after the container is stored, because initialize builds the tiles into it
        // through the view interface.
        presenter.initialize();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        presenter.onPause();
    }

    @Override
    public DynamicCloudLayout getInterestsContainer() {
        return interestsContainer;
    }

    @Override
    public FragmentTransaction prepareTransaction(final FragmentTransaction fragmentTransaction) {
        return fragmentTransaction;
    }

    @Override
    public View getErrorText() {
        return errorText;
    }

}
