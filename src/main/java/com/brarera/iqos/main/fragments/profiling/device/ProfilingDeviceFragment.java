/*
 * Shows a profiling screen with three texts and three images, hands its skip and sync buttons to a
 * presenter, and plays an entrance animation. onCreateView inflates the layout, caches the views
 * and the display density, wires the buttons and calls presenter.attach(). onViewCreated then
 * starts the animations, which read the cached views and density, so it depends on onCreateView
 * having run first.
 */
package com.brarera.iqos.main.fragments.profiling.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.main.fragments.ActivityStateFragment;
import com.brarera.store.PMIAPPM05400.R;

public class ProfilingDeviceFragment extends ActivityStateFragment implements DeviceView {

    /**
     * Built together with the fragment so it already exists when onCreateView wires the buttons to
     * it; it gets this fragment as its view.
     */
    DevicePresenter presenter = new DevicePresenterImpl(this);

    private ConfigurableTextView titleText;
    private ConfigurableTextView subtitleText;
    private ConfigurableTextView footerText;
    private ConfigurableImageView holderImage;
    private ConfigurableImageView chargerImage;
    private ConfigurableImageView backgroundImage;
    /**
     * Display density, used to turn the animation offsets into pixels; it stays 0 until
     * onCreateView reads it, which would make every offset zero.
     */
    private float scale;

    public ProfilingDeviceFragment() {
        // screenName is a field of ActivityStateFragment, set here to identify this screen.
        screenName = "PROFILING_DEVICE";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profiling_device, container, false);

        // Read before the animations run, since every offset in runEntranceAnimations is
        // multiplied by it.
        scale = ConfigurationManager.getInstance().getDensity();
        titleText = (ConfigurableTextView) view.findViewById(R.id.text1);
        subtitleText = (ConfigurableTextView) view.findViewById(R.id.text2);
        footerText = (ConfigurableTextView) view.findViewById(R.id.text3);
        holderImage = (ConfigurableImageView) view.findViewById(R.id.holder);
        chargerImage = (ConfigurableImageView) view.findViewById(R.id.charger);
        backgroundImage = (ConfigurableImageView) view.findViewById(R.id.background);

        view.findViewById(R.id.skip_button).setOnClickListener(v -> presenter.onSkipClicked());
        view.findViewById(R.id.sync_button).setOnClickListener(v -> presenter.onSyncClicked());

        // Runs once the views are cached but before onViewCreated starts the entrance animation.
        presenter.attach();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startEntranceAnimation();
    }

    @Override
    public void startEntranceAnimation() {
        runEntranceAnimations();
    }

    /**
     * Four 800 ms animations start together: the background fades to 0.95 rather than full
     * opacity, the three texts fade in from a vertical offset of 15, the charger from -30 and the
     * holder from 30, each offset scaled by density, so at density 2 the charger starts from -60
     * px.
     */
    private void runEntranceAnimations() {
        new ViewAnimator().fade(0f, 0.95f)
                .setDuration(800)
                .play(backgroundImage);

        new ViewAnimator().translateFrom(0, 15 * scale, 0).fade(0f, 1f)
                .setDuration(800)
                .play(titleText, subtitleText, footerText);

        new ViewAnimator().translateFrom(0, -30 * scale, 0).fade(0f, 1f)
                .setDuration(800)
                .play(chargerImage);

        new ViewAnimator().translateFrom(0, 30 * scale, 0).fade(0f, 1f)
                .setDuration(800)
                .play(holderImage);
    }
}
