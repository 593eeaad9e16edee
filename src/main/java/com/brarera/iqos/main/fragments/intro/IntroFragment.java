/*
 * Shows the intro layout and marks the intro as shown as soon as its view is built. The intro
 * button forwards clicks to the presenter, and the presenter is then asked to bind the view.
 */
package com.brarera.iqos.main.fragments.intro;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

@Deprecated
public class IntroFragment extends BaseFragment implements IntroScreen {

    IntroPresenter presenter;

    public IntroFragment() {
        presenter = new IntroPresenterImpl(this);
        screenName = "INTRO";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The flag is set while the view is created, before the user taps anything, so just
        // reaching this screen counts as having seen the intro.
        AppPreferences.getInstance().setIntroShown(true);

        View view = inflater.inflate(R.layout.intro_screen, container, false);

        // Set the listener(s)
        view.findViewById(R.id.intro_button).setOnClickListener(v -> presenter.onIntroButtonClicked());

        // Bind the view
        presenter.bindView();

        return view;
    }

    /**
     * Returns the transaction unchanged, adding no animations or extra operations.
     */
    @Override
    public FragmentTransaction prepareTransaction(FragmentTransaction transaction) {
        return transaction;
    }

}
