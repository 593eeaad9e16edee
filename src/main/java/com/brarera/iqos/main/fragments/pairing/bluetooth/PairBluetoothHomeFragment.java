/*
 * Shows the Bluetooth pairing intro: onViewCreated finds the views, wires the back, skip and start
 * buttons to the presenter, and plays a staggered entrance. The previous screen fades out while
 * the text layout, start button and a chain of three description texts fade in at fixed offsets.
 * Start and end actions pass control from one text to the next. A frame animation repaints the
 * background from its current frame until the last frame shows. showAnimationBackground fades in
 * an overlay, and its end action asks the presenter to move to the scan screen.
 */
package com.brarera.iqos.main.fragments.pairing.bluetooth;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.popup.dialog.TextPopupFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class PairBluetoothHomeFragment extends BaseFragment implements PairBluetoothHomeView {

    private static final String TAG = PairBluetoothHomeFragment.class.getSimpleName();
    /**
     * Package-private so the listeners and runnables in this package can call the presenter
     * directly.
     */
    PairBluetoothHomeContract presenter = new PairBluetoothHomePresenter(this);

    private View background;
    private View previousScreenLayout;
    /**
     * textLayout, descriptionText2 and descriptionText3 are package-private because the runnables
     * set their alpha.
     */
    View textLayout;
    private View startButton;
    private View descriptionText;
    private View  animationBackground;
    View descriptionText2;
    View descriptionText3;
    private ImageView animationContainer;
    private AnimationDrawable animationDrawable;

    private int backgroundColor;

    public PairBluetoothHomeFragment() {
        this.screenName = "PAIR_BLUETOOTH_HOME";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; all view lookup waits for onViewCreated.
        return inflater.inflate(R.layout.pair_bluetooth_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        background = view.findViewById(R.id.background);

        View backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(PairBluetoothBackListener.create(this));

        View skipButton = view.findViewById(R.id.skip_button);
        skipButton.setOnClickListener(PairBluetoothSkipListener.create(this));

        startButton = view.findViewById(R.id.start_button);
        startButton.setOnClickListener(PairBluetoothStartListener.create(this));

        previousScreenLayout = view.findViewById(R.id.previous_screen_layout);
        textLayout = view.findViewById(R.id.text_layout);

        animationContainer = (ImageView) view.findViewById(R.id.animation_container);
        animationDrawable = (AnimationDrawable) animationContainer.getDrawable();
        descriptionText = view.findViewById(R.id.description_text);
        descriptionText2 = view.findViewById(R.id.description_text_2);
        descriptionText3 = view.findViewById(R.id.description_text_3);
        animationBackground = view.findViewById(R.id.animation_bgr);

        presenter.initialize();

        startEntranceAnimations();
    }

    private void startEntranceAnimations() {
        // Moves the previous screen's layout away while fading it out. This animator and the next
        // two start at offsets 0, 400 and 800, so the content enters in steps.
        new ViewAnimator()
                .translateToOffset(0, 0.2F, 1)
                .fade(1F, 0F)
                .play(previousScreenLayout);

        new ViewAnimator()
                .setStartAction(PairBluetoothTextLayoutRunnable.create(this))
                .translateFrom(0 , 0.2F,  1)
                .setStartOffset(400)
                .fade(0,1)
                .play(textLayout);

        new ViewAnimator()
                .setStartOffset(800)
                .fade(0,1)
                .play(startButton);

        // The first description fades out at 3100 and the second fades in at 3500. The second
        // one's end action then schedules text 2 out and text 3 in.
        new ViewAnimator()
                .setStartOffset(3100)
                .fade(1F, 0)
                .play(descriptionText);

        new ViewAnimator()
                .setStartOffset(3500)
                .setStartAction(PairBluetoothDescription2Runnable.create(this))
                .setEndAction(PairBluetoothDescription3Runnable.create(this))
                .fade(0,1)
                .play(descriptionText2);

        // This is the same drawable as the animationDrawable field, fetched again from the
        // container; updateAnimationFrame reads the field.
        AnimationDrawable animationDrawable = (AnimationDrawable) animationContainer.getDrawable();
        animationDrawable.start();

        postFrameUpdate();
    }

    private void postFrameUpdate() {
        // postOnAnimation needs API 16; older versions use a plain post on the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postFrameUpdateOnAnimation();
        } else {
            animationContainer.post(PairBluetoothBleRunnable.create(this));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void postFrameUpdateOnAnimation() {
        animationContainer.postOnAnimation(PairBluetoothFrameRunnable.create(this));
    }

    // Matches the background to a pixel of the current animation frame until the last frame is shown.
    final void updateAnimationFrame() {
        // Samples pixel (5, 5) of the current frame, which must be a BitmapDrawable.
        int updatedBackgroundColor = ((BitmapDrawable) animationDrawable.getCurrent()).getBitmap().getPixel(5, 5);
        if (backgroundColor != updatedBackgroundColor) {
            this.background.setBackgroundColor(backgroundColor = updatedBackgroundColor);
        }

        // Once the last frame is showing (compared by identity), the loop ends and
        // onAnimationFinished logs it, and no further update is posted.
        if (animationDrawable.getCurrent() != animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1)) {
            postFrameUpdate();
        } else {
            onAnimationFinished();
        }
    }

    private void onAnimationFinished() {
        Log.d(TAG, "Animation finished");
    }

    @Override
    public void showAnimationBackground() {
        // The overlay is made visible before its fade from 0 to 0.95 over a duration of 1000, so
        // the fade can be seen. The end action starts the move to the scan screen.
        animationBackground.setVisibility(View.VISIBLE);
        new ViewAnimator()
                .fade(0,.95F)
                .setDuration(1000)
                .setEndAction(PairBluetoothScanRunnable.create(this))
                .play(animationBackground);
    }

    @Override
    public FragmentTransaction prepareTransaction(FragmentTransaction transaction)
    {
        // The same fade pair is used for all four transaction directions.
        return transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                R.animator.fade_in, R.animator.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded so the presenter sees resume and pause.
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void showNoBleSupportPopup() {
        Activity activity = getActivity();
        // Nothing is shown if the fragment has no activity.
        if (activity != null) {
            // Prefers the configured popup; when the configuration lacks it, falls back to a long
            // toast with fixed English text.
            if (!ConfigurationManager.getInstance().isPopupMissing("NO_BLE_SUPPORT_POPUP"))
                TextPopupFragment.newInstance("NO_BLE_SUPPORT_POPUP", true).showIn(activity);
            else
                Toast.makeText(activity, "Unfortunately your phone doesn't support Bluetooth Low Energy", Toast.LENGTH_LONG).show();
        }
    }
}
