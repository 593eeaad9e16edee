/*
 * Hosts the profile development hub: it inflates the layout once and keeps it, binds the close
 * button and three tile images to listeners that call the presenter, and exposes the tiles to the
 * presenter through DevelopmentView. The presenter's resume and pause run only while the fragment
 * is both resumed and marked visible, whether the trigger is the lifecycle or the pager changing
 * the visibility hint.
 */
package com.brarera.iqos.main.fragments.profile.development;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class ProfileDevelopmentFragment extends BaseFragment implements DevelopmentView {

    /**
     * Cached across view recreation: later onCreateView calls return this same view instead of
     * inflating again.
     */
    private View developmentView;
    private ConfigurableImageView tileImage1;
    private ConfigurableImageView tileImage2;
    private ConfigurableImageView tileImage3;

    /**
     * Read by the click listeners in this package; created once in the constructor and kept for
     * the fragment's lifetime.
     */
    DevelopmentPresenter presenter;

    public ProfileDevelopmentFragment() {
        presenter = new DevelopmentPresenterImpl(this);
        screenName = "PROFILE_DEVELOPMENT";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (developmentView == null) {
            developmentView = inflater.inflate(R.layout.profile_development_main, container, false);
        }
        return developmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners and tile references are set again each time a view is created, including when
        // the cached view is handed back.
        view.findViewById(R.id.close_button).setOnClickListener(CloseButtonListener.create(this));
        tileImage1 = (ConfigurableImageView) view.findViewById(R.id.tile_image_1);
        tileImage1.setOnClickListener(Tile1ClickListener.create(this));
        tileImage2 = (ConfigurableImageView) view.findViewById(R.id.tile_image_2);
        tileImage2.setOnClickListener(Tile2ClickListener.create(this));
        tileImage3 = (ConfigurableImageView) view.findViewById(R.id.tile_image_3);
        tileImage3.setOnClickListener(Tile3ClickListener.create(this));

        presenter.initialize();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden pager tab skips the presenter, so only the visible hub refreshes tiles and
        // touches the back lock.
        if (getUserVisibleHint()) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getUserVisibleHint()) {
            presenter.onPause();
        }
    }

    /**
     * The profile's pager shows or hides this tab: the hub refreshes (and locks Back) as it is
     * shown, and lets Back go as it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored; onResume checks it later, so the presenter is not
        // called twice for one showing.
        if (isResumed()) {
            if (isVisibleToUser) {
                presenter.onResume();
            } else {
                presenter.onPause();
            }
        }
    }

    @Override
    public ConfigurableImageView getTileImage1() {
        return tileImage1;
    }

    @Override
    public ConfigurableImageView getTileImage2() {
        return tileImage2;
    }

    @Override
    public ConfigurableImageView getTileImage3() {
        return tileImage3;
    }

    @Override
    public FragmentTransaction prepareTransaction(final FragmentTransaction fragmentTransaction) {
        return fragmentTransaction;
    }
}
