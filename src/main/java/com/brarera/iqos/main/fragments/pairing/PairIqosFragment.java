/*
 * Shows the device pairing screen: it inflates the layout, hands its button views to a presenter
 * through getters, and plays an intro frame animation. While the frames run, an update is posted
 * for each frame, on the animation timeline from API 16 and through a plain post before that.
 * updateBackgroundColor repaints the background from the current frame and posts the next update
 * until the last frame is showing. The host's back-press action points at resumeRunnable only
 * while the fragment is resumed, because onPause clears it again. The presenter binds
 * configuration into the button views, so initialize has to run after they are looked up.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class PairIqosFragment extends BaseFragment implements PairIqosView {

    /**
     * Created together with the fragment; the click listeners and handleBackPress reach the
     * presenter through this package-private field.
     */
    PairIqosPresenterContract presenter = new PairIqosPresenter(this);

    private View background;
    private View backButton;
    private View skipButton;

    private ConfigurableButton manualButton;
    private ConfigurableTextView manualButtonText;
    private ConfigurableImageView manualButtonAccessoryImage;

    private ConfigurableButton pairBluetoothButton;
    private ConfigurableTextView pairBluetoothButtonText;
    private ConfigurableImageView pairBluetoothButtonAccessoryImage;

    private ImageView animationContainer;
    private AnimationDrawable animationDrawable;

    /**
     * Last colour written to the background. It starts at 0, so the first sampled frame repaints
     * the background unless its pixel is 0 (transparent black).
     */
    private int backgroundColor;
    /**
     * Set as the activity's back-press action in onResume and removed in onPause.
     */
    Runnable resumeRunnable = PairIqosBackClickListener.create(this);

    public PairIqosFragment() {
        this.screenName = "PAIR_IQOS";
    }

    // Back press action: clears itself and finishes pairing.
    static void handleBackPress(PairIqosFragment fragment) {
        Activity activity = fragment.getActivity();
        // Only a GlobalActivity has a back-press action to clear; with any other host, or with no
        // activity, this method does nothing.
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackPressAction(null);
            fragment.presenter.finishPairing();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pair_iqos, container, false);

        background = view.findViewById(R.id.background);

        backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(PairIqosBackListener.create(this));
        skipButton = view.findViewById(R.id.skip_button);
        skipButton.setOnClickListener(PairIqosSkipListener.create(this));

        manualButton = (ConfigurableButton) view.findViewById(R.id.manual_button_background);
        manualButtonText = (ConfigurableTextView) view.findViewById(R.id.manual_button_text);
        manualButtonAccessoryImage = (ConfigurableImageView) view.findViewById(R.id.manual_button_accessory_image);
        pairBluetoothButton = (ConfigurableButton) view.findViewById(R.id.pair_bluetooth_button_background);
        pairBluetoothButtonText = (ConfigurableTextView) view.findViewById(R.id.pair_bluetooth_button_text);
        pairBluetoothButtonAccessoryImage = (ConfigurableImageView) view.findViewById(R.id.pair_bluetooth_button_accessory_image);

        animationContainer = (ImageView) view.findViewById(R.id.animation_container);
        // The image in the layout must hold an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) animationContainer.getDrawable();

        // Runs only after every button view has been looked up, because the presenter binds
        // configuration into them through the getters.
        presenter.initialize();

        startAnimation();

        return view;
    }

    private void startAnimation() {
        // The back and skip buttons fade in after a start offset of 1200, while the frame
        // animation below starts at once.
        new ViewAnimator()
                .fade(0, 1)
                .setStartOffset(1200)
                .play(backButton, skipButton);

        animationDrawable.start();

        // Starts the per-frame background sync, which updateBackgroundColor keeps going.
        postFrameUpdate();
    }

    private void postFrameUpdate() {
        // postOnAnimation exists only from API 16 (Jelly Bean); older devices fall back to a plain
        // post on the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postFrameUpdateOnAnimation();
        } else {
            animationContainer.post(PairIqosFadeInRunnable.create(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getActivity can be null or a different host; only a GlobalActivity receives the action.
        Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackPressAction(resumeRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        // Clearing the action here stops back presses from reaching this fragment once it has left
        // the foreground.
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackPressAction(null);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void postFrameUpdateOnAnimation() {
        animationContainer.postOnAnimation(PairIqosFrameRunnable.create(this));
    }

    // Matches the background to a pixel of the current animation frame until the last frame is shown.
    final void updateBackgroundColor() {
        // Samples the pixel at (5, 5) of the current frame; every frame must be a BitmapDrawable
        // for this cast to hold.
        int updatedBackgroundColor = ((BitmapDrawable) animationDrawable.getCurrent()).getBitmap().getPixel(5, 5);
        // Repaints only when the sampled colour changes, so runs of identical frames cause no
        // extra background updates.
        if (backgroundColor != updatedBackgroundColor) {
            this.background.setBackgroundColor(backgroundColor = updatedBackgroundColor);
        }

        // Compares by identity with the last frame. For a 10-frame animation, updates keep being
        // posted until getCurrent returns getFrame(9), and then the loop stops.
        if (animationDrawable.getCurrent() != animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1)) {
            postFrameUpdate();
        }
    }

    @Override
    public FragmentTransaction prepareTransaction(FragmentTransaction transaction)
    {
        // The same fade pair is used for enter, exit, pop-enter and pop-exit.
        return transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                R.animator.fade_in, R.animator.fade_out);
    }

    /**
     * The getters hand the bound views to the presenter; each returns null until onCreateView has
     * run.
     */
    @Override
    public ConfigurableButton getManualButton() {
        return manualButton;
    }

    @Override
    public ConfigurableTextView getManualButtonText() {
        return manualButtonText;
    }

    @Override
    public ConfigurableImageView getManualButtonAccessoryImage() {
        return manualButtonAccessoryImage;
    }

    @Override
    public ConfigurableButton getPairBluetoothButton() {
        return pairBluetoothButton;
    }

    @Override
    public ConfigurableTextView getPairBluetoothButtonText() {
        return pairBluetoothButtonText;
    }

    @Override
    public ConfigurableImageView getPairBluetoothButtonAccessoryImage() {
        return pairBluetoothButtonAccessoryImage;
    }
}
