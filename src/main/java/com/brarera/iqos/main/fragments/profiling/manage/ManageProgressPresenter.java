/*
 * Sizes and animates the manage-progress overlay against views of the host activity. attach finds
 * the notification tile container, keeps a ManageHierarchyListener on it while the fragment's
 * content view is attached, and lays out the overlay once; each child added to the container
 * reruns initPosition. initPosition reads the screen Y of the name text, progress bar and manage
 * button, sizes the top background, the window and the bottom background from them, slides the
 * bottom background down over 500 ms and fades in three texts. The location array is shared
 * scratch space for getScreenY.
 */
package com.brarera.iqos.main.fragments.profiling.manage;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.main.fragments.profiling.ProfilingPresenter;
import com.brarera.iqos.main.fragments.profiling.ProfilingView;
import com.brarera.store.PMIAPPM05400.R;

class ManageProgressPresenter extends BasePresenter<ProfilingView>
        implements ProfilingPresenter {

    static final String TAG = ManageProgressPresenter.class.getSimpleName();
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the Y value.
     */
    private int[] location = new int[2];

    ManageProgressPresenter(ProfilingView view) {
        super(view);
    }

    @Override
    public void attach() {
        Activity activity = getActivity();
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.notification_tile_container);

        // With no tile container in the activity, no listener is installed and nothing is
        // positioned.
        if (container != null) {
            // Installed at once as well as on each attach; setOnHierarchyChangeListener holds a
            // single listener, so a second install replaces the first instead of adding to it.
            addHierarchyListener(container);
            getView().getContentView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    addHierarchyListener(container);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    // Cleared on detach so the container stops calling into this presenter while
                    // the fragment's view is off the window.
                    removeHierarchyListener(container);
                }
            });

            initPosition();
        }
    }

    private void addHierarchyListener(ViewGroup container) {
        container.setOnHierarchyChangeListener(new ManageHierarchyListener(this));
    }

    private void removeHierarchyListener(ViewGroup container) {
        container.setOnHierarchyChangeListener(null);
    }

    /**
     * Package-private so ManageHierarchyListener can call it; every run recomputes all sizes from
     * current screen positions.
     */
    final void initPosition() {
        Log.d(TAG, "Init position");
        Activity activity = getActivity();
        // getActivity returns null once the fragment is detached, which a posted call can hit, so
        // it returns early.
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            return;
        }

        float density = ConfigurationManager.getInstance().getDensity();

        View nameText = activity.findViewById(R.id.name_text);
        // Without the name text nothing is measured or animated.
        if (nameText != null) {

            int nameTextY = getScreenY(nameText);
            View manageBtn = activity.findViewById(R.id.manage_my_progress_button);

            int progressY = getScreenY(activity.findViewById(R.id.progress_bar));

            int manageBtnY = getScreenY(manageBtn);

            Log.d(TAG, "Name view Y: " + nameTextY);
            Log.d(TAG, "Manage progress button Y: " + manageBtnY);

            final View topBackground = getView().getTopBackgroundView();
            final View bottomBackground = getView().getBottomBackgroundView();

            // Example at density 2: name text at Y 400 and 40 px tall gives height1 400-50-40 =
            // 310; button at Y 900 and 80 px tall gives endMargin 900+30+40 = 970; progress bar at
            // Y 700 gives startMargin 690, so the bottom background has 280 px to travel.
            int height1 = (int) (nameTextY - 25 * density - nameText.getHeight());
            int endMargin = (int) (manageBtnY + 15 * density + manageBtn.getHeight() / 2);
            int startMargin = (int) (progressY - 5 * density);
            int animationPass2Mod = endMargin - startMargin;

            // The params are changed and set back so the view lays itself out again; the cast
            // needs the view to sit in a RelativeLayout.
            final RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topBackground.getLayoutParams();
            topLp.height = height1;
            topBackground.setLayoutParams(topLp);

            final RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomBackground.getLayoutParams();
            bottomLp.topMargin = startMargin;
            bottomBackground.setLayoutParams(bottomLp);

            View windowView = getView().getWindowView();
            RelativeLayout.LayoutParams windowLp = (RelativeLayout.LayoutParams) windowView.getLayoutParams();
            // The window runs from the bottom edge of the top background down to endMargin, where
            // the bottom background comes to rest; 660 px in the example above.
            windowLp.height = endMargin - height1;
            windowView.setLayoutParams(windowLp);

            Animation anim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // interpolatedTime goes from 0 to 1, so topMargin moves from startMargin to
                    // endMargin, 690 to 970 in the example, reusing the captured bottomLp on every
                    // frame.
                    bottomLp.topMargin = (startMargin + (int) (animationPass2Mod * interpolatedTime));
                    bottomBackground.setLayoutParams(bottomLp);
                }
            };

            anim.setDuration(500);
            // The Animation only drives applyTransformation; the slide itself is done by changing
            // layout params on each frame.
            bottomBackground.startAnimation(anim);

            // Fade in the texts
            View content = getView().getContentView();
            new ViewAnimator().fade(0f, 1f).setDuration(500).play(
                    content.findViewById(R.id.text1),
                    content.findViewById(R.id.text2),
                    content.findViewById(R.id.text3)
            );
        }
    }

    private int getScreenY(View view) {
        // Clears the Y slot first because the array is shared across calls; results are screen
        // pixels, which is why the offsets above are scaled by density.
        location[1] = 0;

        view.getLocationOnScreen(location);

        return location[1];
    }


}
