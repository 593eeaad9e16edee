/*
 * Sizes and animates the progress-bar overlay so that a window opens between the host activity's
 * name text and progress bar. attach finds the notification tile container, keeps a
 * ProgressHierarchyListener on it while the fragment's content view is attached, and lays out the
 * overlay once; each child added to the container reruns initPosition. initPosition starts both
 * backgrounds meeting at the middle of the gap, then over 500 ms shrinks the top one and moves the
 * bottom one down by the same amount, so the gap opens from the centre. The location array is
 * scratch space for getScreenY.
 */
package com.brarera.iqos.main.fragments.profiling.progress;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.main.fragments.profiling.ProfilingPresenter;
import com.brarera.iqos.main.fragments.profiling.ProfilingView;
import com.brarera.store.PMIAPPM05400.R;

class ProgressBarPresenter extends BasePresenter<ProfilingView>
        implements ProfilingPresenter {
    
    static final String TAG = ProgressBarPresenter.class.getSimpleName();
    private int[] location = new int[2];

    ProgressBarPresenter(ProfilingView view) {
        super(view);
    }

    @Override
    public void attach() {
        Activity activity = getActivity();
        final ViewGroup container = (ViewGroup) activity.findViewById(R.id.notification_tile_container);

        // With no tile container, no listener is installed and nothing is positioned.
        if (container == null) {
            return;
        }

        // Installed now as well as on each attach; the container keeps a single hierarchy
        // listener, so installing again replaces it.
        addHierarchyListener(container);
        getView().getContentView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                addHierarchyListener(container);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Cleared on detach so the container stops calling into this presenter while the
                // fragment's view is off the window.
                removeHierarchyListener(container);
            }
        });

        initPosition();
    }

    private void addHierarchyListener(ViewGroup container) {
        container.setOnHierarchyChangeListener(new ProgressHierarchyListener(this));
    }

    private void removeHierarchyListener(ViewGroup container) {
        container.setOnHierarchyChangeListener(null);
    }

    /**
     * Package-private so ProgressHierarchyListener can call it; every run recomputes all sizes
     * from current screen positions.
     */
    final void initPosition() {
        Log.d(TAG, "Init position");
        Activity activity = getActivity();
        // getActivity returns null once the fragment is detached, which a posted call can hit.
        if (activity == null) {
            Log.e(TAG, "Activity is null");
            return;
        }

        float density = ConfigurationManager.getInstance().getDensity();

        View nameText = activity.findViewById(R.id.name_text);
        // Without the name text nothing is measured or animated.
        if (nameText != null) {

            int nameTextY = getScreenY(nameText);
            int progressY = getScreenY(activity.findViewById(R.id.progress_bar));

            Log.d(TAG, "Name view Y: " + nameTextY);
            Log.d(TAG, "Progress bar Y: " + progressY);

            final View topBackground = getView().getTopBackgroundView();
            final View bottomBackground = getView().getBottomBackgroundView();

            // Example at density 2: name text at Y 400 and 40 px tall gives height1 310, progress
            // bar at Y 700 gives startMargin 690, so the gap is 380 and each background moves 190.
            int height1 = (int) (nameTextY - 25 * density - nameText.getHeight());
            int startMargin = (int) (progressY - 5 * density);
            // Integer division rounds down, so with an odd gap each half is one pixel short of a
            // true half.
            int animationPass2Mod = (startMargin - height1) / 2;

            // Both backgrounds start where the middle of the gap lies, 500 in the example, leaving
            // it closed.
            int topBackgroundHeight = height1 + animationPass2Mod;
            final RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topBackground.getLayoutParams();
            topLp.height = topBackgroundHeight;
            topBackground.setLayoutParams(topLp);

            final RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomBackground.getLayoutParams();
            bottomLp.topMargin = topBackgroundHeight;
            bottomBackground.setLayoutParams(bottomLp);

            View windowView = getView().getWindowView();
            RelativeLayout.LayoutParams windowLp = (RelativeLayout.LayoutParams) windowView.getLayoutParams();
            // The window covers the full gap, 380 px in the example, and is uncovered as the
            // backgrounds move apart.
            windowLp.height = startMargin - height1;
            windowView.setLayoutParams(windowLp);

            Animation animationTop = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // The top height shrinks from topBackgroundHeight to height1, 500 to 310 in
                    // the example.
                    topLp.height = (topBackgroundHeight - (int) (animationPass2Mod * interpolatedTime));
                    topBackground.setLayoutParams(topLp);
                }
            };
            animationTop.setDuration(500);

            Animation animationBottom = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // The bottom margin grows from topBackgroundHeight by the same amount, 500 to
                    // 690 in the example, mirroring the top animation.
                    bottomLp.topMargin = (topBackgroundHeight + (int) (animationPass2Mod * interpolatedTime));
                    bottomBackground.setLayoutParams(bottomLp);
                }
            };
            
            animationBottom.setDuration(500);
            // Both animations last 500 ms and are started back to back on separate views, so they
            // run together.
            bottomBackground.startAnimation(animationBottom);
            topBackground.startAnimation(animationTop);
        }
    }

    private int getScreenY(View view) {
        // Clears the Y slot first because the array is shared across calls; results are screen
        // pixels.
        location[1] = 0;

        view.getLocationOnScreen(location);

        return location[1];
    }
}
