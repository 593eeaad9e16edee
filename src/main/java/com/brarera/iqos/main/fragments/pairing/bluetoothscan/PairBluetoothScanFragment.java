/*
 * Screen shown during the Bluetooth pairing scan. It inflates the layout, fades the background,
 * starts a looping frame animation after a short delay, and passes every lifecycle event to a
 * PairBluetoothScanPresenter. The presenter drives the screen back through the
 * PairBluetoothScanView methods: it shows result popups, or calls animateImagesOut, which slides
 * the two images away, fades the texts and then runs the caller's action. instanceStateSaved
 * tracks the saved-state window and is exposed to the presenter. animateImagesOut depends on
 * animationDrawable, which is set only once the delayed StartAnimationRunnable has run.
 */
package com.brarera.iqos.main.fragments.pairing.bluetoothscan;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.popup.PopupDisplay;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;
import com.brarera.iqos.helpers.popup.dialog.BasePopupFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class PairBluetoothScanFragment extends BaseFragment implements PairBluetoothScanView {

    private static final String TAG = PairBluetoothScanFragment.class.getSimpleName();
    /**
     * Multiplied by the duration of frame 1 of the scan animation to get the start delay in
     * animateImagesOut; with a 40 ms frame, for example, the images start moving after 87 × 40 =
     * 3480 ms.
     */
    public static final int SCAN_DURATION_FACTOR = 87;

    /**
     * Created together with the fragment and given this fragment as its view, so every lifecycle
     * callback below can forward to it from the start.
     */
    PairBluetoothScanPresenter presenter = new PairBluetoothScanPresenter(this);
    /**
     * Stays null until StartAnimationRunnable runs, 600 ms after onViewCreated; animateImagesOut
     * dereferences it without a check.
     */
    AnimationDrawable animationDrawable;
    ImageView animationView;
    private View leftImage;
    private View rightImage;
    View titleText;
    View descriptionText;
    private View animationBackground;
    private BasePopupFragment multipleBleFoundPopup;
    private BasePopupFragment noBleFoundPopup;
    private BasePopupFragment noLocationsPopup;
    /**
     * Set in onSaveInstanceState and cleared again in onResume and onViewStateRestored; the
     * presenter reads it through isInstanceStateSaved.
     */
    private boolean instanceStateSaved;

    public PairBluetoothScanFragment() {
        screenName = "PAIR_BLUETOOTH_SCAN";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pair_bluetooth_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cancel_button).setOnClickListener(CancelClickListener.create(this));
        leftImage = view.findViewById(R.id.left_image);
        rightImage = view.findViewById(R.id.right_image);
        titleText = view.findViewById(R.id.title_text);
        descriptionText = view.findViewById(R.id.description_text);
        animationBackground = view.findViewById(R.id.animation_bgr);
        animationView = (ImageView) view.findViewById(R.id.animation_view);
        animateBackgroundFade();
        startGifAnimation();
        // Called last, so the presenter starts only after every view field above has been
        // assigned.
        presenter.onViewCreated();
    }

    private void animateBackgroundFade() {
        final ViewAnimator viewAnimator = new ViewAnimator();
        // Fades the background overlay from 0.8 opacity to fully transparent over one second.
        viewAnimator.fade(0.8f, 0.0f).setDuration(1000).play(animationBackground);
    }

    private void startGifAnimation() {
        // The drawable is loaded 600 ms after the view is created rather than at once, so
        // animationDrawable is null during that window.
        animationView.postDelayed(StartAnimationRunnable.create(this), 600);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here because a resumed fragment can again change its state safely.
        instanceStateSaved = false;
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void animateImagesOut(Runnable runnable) {
        // The images wait for SCAN_DURATION_FACTOR frames of the scan animation, measured with the
        // duration of frame 1, before they start to move.
        int offset = animationDrawable.getDuration(1) * SCAN_DURATION_FACTOR;
        // Switching to one-shot makes the running animation stop on its last frame instead of
        // looping again.
        animationDrawable.setOneShot(true);
        // The ratio is mirrored in right-to-left layouts, so the images move the other way.
        float ratio = ConfigurationManager.isRightToLeft(getActivity()) ? -0.5f : 0.5f;
        final ViewAnimator viewAnimatorLeft = new ViewAnimator();
        viewAnimatorLeft.fade(1.0f, 0.0f).translateToOffset(ratio, 0.0f, 1).setDuration(500).setStartOffset(offset).play(leftImage);
        final ViewAnimator viewAnimatorRight = new ViewAnimator();
        // The right image moves opposite to the left one over 1000 ms, twice the left image's 500
        // ms, so its end action starts the text fade. The caller's runnable therefore runs only
        // after both images and both texts have finished.
        viewAnimatorRight.translateToOffset(-ratio, 0.0f, 1).setDuration(1000).setStartOffset(offset).setEndAction(TextsFadeOutRunnable.create(this, runnable)).play(rightImage);
    }

    // Fades out the title and description, then runs the given action
    static void fadeOutTexts(PairBluetoothScanFragment fragment, Runnable runnable) {
        final ViewAnimator viewAnimator = new ViewAnimator();
        // Both texts share one animator, and the runnable runs as its end action once the 500 ms
        // fade is over.
        viewAnimator.fade(1.0f, 0.0f).setDuration(500).setEndAction(runnable).play(fragment.titleText, fragment.descriptionText);
    }

    @Override
    public void showNoBleFoundPopup(ActionHandler actionHandler) {
        // The popup is kept so that dismissPopups can close it later.
        noBleFoundPopup = PopupDisplay.showPopup(getActivity(), "NO_BLE_FOUNDED_POPUP", "Application can not find any iQOS device near you. Please try again.", actionHandler);
    }

    @Override
    public void showMultipleBleFoundPopup(ActionHandler actionHandler) {
        multipleBleFoundPopup = PopupDisplay.showPopup(getActivity(), "MULTIPLE_BLE_FOUNDED_POPUP", "Application found multiple iQOS devices in pairing mode near you. Please make sure you have one iQOS device near you and try again." , actionHandler);
    }

    @Override
    public boolean showNoLocationsPopup(ActionHandler actionHandler) {
        // Checked before the popup is shown, which it always is. The return value only reports
        // whether this popup key has configuration.
        boolean popupConfigured = !ConfigurationManager.getInstance().isPopupMissing("NO_LOCATIONS_FOR_SCAN_SUPPORT_POPUP");
        String popupText = "To start scanning BLE devices you need to enable location services. Please turn on location services to connect to your charger.";
        noLocationsPopup = PopupDisplay.showPopup(getActivity(), "NO_LOCATIONS_FOR_SCAN_SUPPORT_POPUP", popupText, actionHandler);
        return popupConfigured;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceStateSaved = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        instanceStateSaved = false;
    }

    @Override
    public boolean isInstanceStateSaved() {
        return instanceStateSaved;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public FragmentTransaction prepareTransaction(FragmentTransaction transaction) {
        // Returns the transaction unchanged and adds no custom animations.
        return transaction;
    }

    @Override
    public void dismissPopups() {
        // Each reference is set to null after dismissal, so a repeated call skips the popups that
        // are already closed.
        if (noBleFoundPopup != null) {
            noBleFoundPopup.dismissSafely();
            noBleFoundPopup = null;
        }
        if (multipleBleFoundPopup != null) {
            multipleBleFoundPopup.dismissSafely();
            multipleBleFoundPopup = null;
        }
    }
}
