/*
 * Runs a dashboard panel with two consumption counters side by side, where the share of one in
 * their total sets the weights of two pairs of segment views and a gradient. onViewCreated builds
 * both counters from the content view and reads gradient stops, the goal percent and, in demo
 * mode, a fixed progress from the section config; it then applies that progress or starts a
 * profile load. Leaving edit mode submits any changed counts, saves them, reloads the profile, and
 * applyProfile turns the profile into counter values and a progress fraction for setProgress.
 * mProgress and mGoalReached are shared by the animation and activation code, so mGoalReached must
 * be updated before setProgress runs.
 */
package com.brarera.iqos.main.fragments.dashboard.counters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.FeatureFlags;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.datamanager.ContentDataManager;
import com.brarera.iqos.helpers.datamanager.ContentFilter;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.webservices.callbacks.PopupErrorCallback;
import com.brarera.iqos.helpers.webservices.requests.SaveCountsRequest;
import com.brarera.iqos.helpers.webservices.requests.SubmitCountsRequest;
import com.brarera.iqos.main.fragments.dashboard.CounterController;
import com.brarera.iqos.main.fragments.dashboard.DashboardView;
import com.brarera.store.PMIAPPM05400.R;

import java.util.Map;

/**
 * Presenter behind the counters panel; it also serves as the CounterController through which edit
 * mode, progress and counts are driven.
 */
class CountersPresenter extends BasePresenter<ProgressView> implements CounterController {

    private static final String TAG = CountersPresenter.class.getName();


    /**
     * Both counters stay null until onViewCreated, and animateIn and onEditModeChanged do nothing
     * while ccCounter is still null.
     */
    ConsumptionCounter ccCounter;
    ConsumptionCounter hsCounter;
    /**
     * Created only in saveCounts when a count changed, handed to every PopupErrorCallback, and
     * dismissed in applyProfile or on a successful profile load.
     */
    NoAnimationPopupFragment progressDialog;
    private boolean mGoalReached = false;
    /**
     * gradientMin and gradientMax map progress 0..1 onto the gradient scale; the defaults 0 and 1
     * leave progress unchanged.
     */
    private float gradientMin = 0f;
    private float gradientMax = 1f;
    /**
     * Thresholds compared with mProgress in updateActivation; with the defaults a progress of 0.5
     * makes the hs counter interactive (0.4 <= 0.5) but not the cc one (0.91 > 0.5).
     */
    private float hsColorPosition = 0.4f;
    private float ccColorPosition = 0.91f;
    /**
     * Held in percent units to match getCSAvg; a config value of 0.75 becomes 75.
     */
    private float mConvertedPercent = 98f;
    /**
     * Fraction of the hs count in the total, 0 when nothing is counted.
     */
    private float mProgress = 0f;

    CountersPresenter(ProgressView view) {
        super(view);
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onViewCreated() {
        String sectionName = getView().getConfigSection();
        ccCounter = new ConsumptionCounter(sectionName);
        hsCounter = new ConsumptionCounter(sectionName);
        View view = getView().getContentView();

        ccCounter.setup(
                view.findViewById(R.id.positive_cc),
                view.findViewById(R.id.negative_cc),
                (ConfigurableTextView) view.findViewById(R.id.value_text_cc),
                (ConfigurableTextView) view.findViewById(R.id.value_mock_text_cc),
                view.findViewById(R.id.image_cc),
                view.findViewById(R.id.description_cc),
                "CIGARETTES_COUNTER");
        hsCounter.setup(view.findViewById(R.id.positive_hs),
                view.findViewById(R.id.negative_hs),
                (ConfigurableTextView) view.findViewById(R.id.value_text_hs),
                (ConfigurableTextView) view.findViewById(R.id.value_mock_text_hs),
                view.findViewById(R.id.image_hs),
                view.findViewById(R.id.description_hs),
                "HS_COUNTER");
        // Counters start hidden with no animation; animateIn or edit handling shows them later.
        ccCounter.hide(false);
        hsCounter.hide(false);

        Map<String, Object> secDetails = ConfigurationManager.getInstance().getSectionConfig(sectionName);

        // Each gradient key overrides its default only when it is present and a Double; any other
        // type keeps the default.
        if (secDetails.containsKey("BACKGROUND")) {
            Map backgroundConfig = (Map) secDetails.get("BACKGROUND");
            if (backgroundConfig.containsKey("GRADIENT")) {
                Object positionsMin = ((Map) backgroundConfig.get("GRADIENT")).get("positions_min");
                Object positionsMax = ((Map) backgroundConfig.get("GRADIENT")).get("positions_max");
                Object positionHs = ((Map) backgroundConfig.get("GRADIENT")).get("position_color_hs");
                Object positionCc = ((Map) backgroundConfig.get("GRADIENT")).get("position_color_cc");

                if (positionsMin != null && positionsMin instanceof Double) {
                    gradientMin = ((Double) positionsMin).floatValue();
                }
                if (positionsMax != null && positionsMax instanceof Double) {
                    gradientMax = ((Double) positionsMax).floatValue();
                }
                if (positionHs != null && positionHs instanceof Double) {
                    hsColorPosition = ((Double) positionHs).floatValue();
                }
                if (positionCc != null && positionCc instanceof Double) {
                    ccColorPosition = ((Double) positionCc).floatValue();
                }
            }
        }

        Object convertedPercent = secDetails.get("converted_percent");
        if (convertedPercent != null && convertedPercent instanceof Double) {
            mConvertedPercent = ((Double) convertedPercent).floatValue() * 100f;
        }

        // In demo mode the progress comes straight from config and no profile is loaded; otherwise
        // loadProfile runs with wasEdited false, which refreshes the dashboard but does not apply
        // the profile.
        if (FeatureFlags.isDemoMode()) {
            Object progressConfig = secDetails.get("progress");
            if (progressConfig != null && progressConfig instanceof Double) {
                setProgress(((Double) progressConfig).floatValue());
            }
        } else {
            loadProfile(getActivity(), false);
        }

        // The goal counts as reached once the profile's average hits the configured percent
        ConsumerProfile profile = ConsumerDataStore.getInstance().getConsumerProfile();
        // With no profile, mGoalReached keeps its current value, false on first creation.
        if (profile != null) {
            mGoalReached = profile.getCSAvg() >= mConvertedPercent;
        }
        // With the goal reached, the goal container and the cc segment start hidden so animateIn
        // can grow the container from zero height.
        if (mGoalReached) {
            getView().getGoalContainer().setVisibility(View.GONE);
            getView().getCcLabelWeightView().setVisibility(View.GONE);
            getView().getCcWeightView().setVisibility(View.GONE);
            getView().getGoalIndicator().setActivated(mGoalReached);
        }
        // Rotating the whole content view by 180 degrees reverses the left-to-right order of the
        // segments for right-to-left layouts.
        if (ConfigurationManager.isRightToLeft(getActivity())) {
            view.setRotation(180);
            view.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        detachView();
    }

    @Override
    public void animateIn() {
        if (ccCounter != null) {
            startSegmentAnimations();
            if (mGoalReached) {
                // Target height is 150 scaled by screen density, so a density of 2 gives 300
                // pixels.
                final int max = (int) (ConfigurationManager.getInstance().getDensity() * 150f);
                getView().getGoalContainer().setAlpha(0f);
                // Chained: the goal container grows from 0 to max, then fades in, and the counters
                // are shown as the fade starts.
                new ViewAnimator()
                        .setAnimation(new HeightAnimation(0f, max, getView().getGoalContainer()))
                        .setEndAction(() -> new ViewAnimator()
                                .fade(0f, 1f)
                                .setStartAction(() -> {
                                    getView().getGoalContainer().setAlpha(1f);
                                    ccCounter.show();
                                    hsCounter.show();
                                })
                                .play(new View[]{getView().getGoalContainer()}))
                        .play(new View[]{getView().getGoalContainer()});
                // Set visible after the animation is queued, since onViewCreated left it GONE.
                getView().getGoalContainer().setVisibility(View.VISIBLE);
            } else {
                ccCounter.show();
                hsCounter.show();
            }
        }
    }

    /**
     * Moves each segment from its current split back to weight 1; with mProgress 0.3 the cc views
     * go 0.7 to 1 and the hs views 0.3 to 1, ending at equal widths.
     */
    private void startSegmentAnimations() {
        getView().getCcWeightView().startAnimation(new WeightAnimation(1f - mProgress, 1f, getView().getCcWeightView()));
        getView().getCcLabelWeightView().startAnimation(new WeightAnimation(1f - mProgress, 1f, getView().getCcLabelWeightView()));
        getView().getHsWeightView().startAnimation(new WeightAnimation(mProgress, 1f, getView().getHsWeightView()));
        getView().getHsLabelWeightView().startAnimation(new WeightAnimation(mProgress, 1f, getView().getHsLabelWeightView()));
        getView().getCcWeightView().setVisibility(View.VISIBLE);
        getView().getCcLabelWeightView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onEditModeChanged(boolean animated, boolean goalAchieved) {
        if (ccCounter != null) {
            if (!animated) {
                saveCounts();
            }
            if (!goalAchieved) {
                ccCounter.hide(animated);
                hsCounter.hide(animated);
                setProgress(mProgress);
            }
        }
    }

    /**
     * The cc counter's interactivity is only updated while the goal is not reached; otherwise it
     * keeps its last state.
     */
    private void updateActivation() {
        getView().getGoalIndicator().setActivated(mGoalReached);
        if (!mGoalReached) {
            ccCounter.setInteractive(ccColorPosition <= mProgress);
        }
        hsCounter.setInteractive(hsColorPosition <= mProgress);
    }

    private void saveCounts() {
        // -1 marks a counter whose value equals its saved value; with cc 5 saved 5 and hs 3 saved
        // 2, cc becomes -1 and only the changed hs is sent. If both are -1, no dialog or request
        // is made.
        Integer cc = ccCounter.getValue().equals(ccCounter.getSavedValue()) ? -1 : ccCounter.getValue();
        Integer hs = hsCounter.getValue().equals(hsCounter.getSavedValue()) ? -1 : hsCounter.getValue();
        if (cc != -1 || hs != -1) {
            progressDialog = NoAnimationPopupFragment.newInstance("");
            progressDialog.showIn(getActivity());
            submitCounts(cc, hs);
        }
    }

    @Override
    public Integer getCcCount() {
        return ccCounter.getValue();
    }

    @Override
    public Integer getHsCount() {
        return hsCounter.getValue();
    }

    /**
     * Does nothing without an activity; on success the flow continues in finishSubmit, while
     * errors and failures only get the base PopupErrorCallback handling.
     */
    private void submitCounts(int cc, int hs) {
        Activity activity = getActivity();
        if (activity != null) {
            new SubmitCountsRequest(cc, hs, new PopupErrorCallback(progressDialog, null, activity) {
                @Override
                public void onSuccess(String errMsg, int errCode) {
                    super.onSuccess(errMsg, errCode);
                    finishSubmit(activity);
                }

                @Override
                public void onError(String errMsg, int errCode) {
                    super.onError(errMsg, errCode);
                }

                @Override
                public void onFailure(Exception e) {
                    super.onFailure(e);
                }
            }, activity).execute();
        }
    }

    /**
     * Runs with the activity the submit started in, as the screen may have closed since.
     */
    private void finishSubmit(Activity activity) {
        // The -1 markers are recomputed from the counters' current values, not taken from the
        // values submitCounts sent.
        Integer cc = ccCounter.getValue().equals(ccCounter.getSavedValue()) ? -1 : ccCounter.getValue();
        Integer hs = hsCounter.getValue().equals(hsCounter.getSavedValue()) ? -1 : hsCounter.getValue();
        new SaveCountsRequest(cc, hs, new PopupErrorCallback(progressDialog, null, activity) {
            @Override
            public void onSuccess(String errMsg, int errCode) {
                super.onSuccess(errMsg, errCode);
                // The response string is stored in ContentStore before the profile is reloaded
                // with wasEdited true, so applyProfile runs on the new data.
                ContentStore.getInstance().save(errMsg);
                loadProfile(activity, true);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // In demo mode a failed save still reloads the profile, so the panel updates
                // anyway.
                if (FeatureFlags.isDemoMode()) {
                    loadProfile(activity, true);
                }
            }
        }, activity).execute();
    }

    @Override
    public void setProgress(final float progress) {
        mProgress = progress;
        // With gradientMin 0.1, gradientMax 0.9 and progress 0.25, absolute is 0.1 + 0.8 * 0.25 =
        // 0.3.
        float absolute = gradientMin + (gradientMax - gradientMin) * progress;
        getView().getGradientView().setGradientScale(1f, mGoalReached ? 2f : absolute);
        // When the goal is reached the segments go all the way to hs weight 1 and cc weight 0,
        // whatever the progress.
        final float animateTo = mGoalReached ? 1f : mProgress;
        if (mGoalReached) {
            final int max = (int) (ConfigurationManager.getInstance().getDensity() * 150f);
            // A visible goal container fades out first, then collapses while the segments animate;
            // a hidden one collapses at once.
            if (getView().getGoalContainer().getVisibility() == View.VISIBLE) {
                new ViewAnimator()
                        .fade(1f, 0f)
                        .setEndAction(() -> {
                            getView().getGoalContainer().setAlpha(0f);
                            new ViewAnimator()
                                    .setAnimation(new HeightAnimation(max, 0f, getView().getGoalContainer()))
                                    .play(new View[]{getView().getGoalContainer()});
                            animateSegments(animateTo);
                        })
                        .play(new View[]{getView().getGoalContainer()});
            } else {
                new ViewAnimator()
                        .setAnimation(new HeightAnimation(max, 0f, getView().getGoalContainer()))
                        .play(new View[]{getView().getGoalContainer()});
                animateSegments(animateTo);
            }
        } else {
            animateSegments(animateTo);
        }
        updateActivation();
        // Only hides the empty view; showing it is left to applyProfile when the total is zero.
        if (mProgress > 0f) {
            getView().getEmptyView().setVisibility(View.GONE);
        }
    }

    /**
     * Segments start from equal weight 1 and end at the split; with animateTo 0.3 the cc views go
     * 1 to 0.7 and the hs views 1 to 0.3.
     */
    private void animateSegments(float animateTo) {
        getView().getCcWeightView().startAnimation(new WeightAnimation(1f, 1f - animateTo, getView().getCcWeightView()));
        getView().getCcLabelWeightView().startAnimation(new WeightAnimation(1f, 1f - animateTo, getView().getCcLabelWeightView()));
        getView().getHsWeightView().startAnimation(new WeightAnimation(1f, animateTo, getView().getHsWeightView()));
        getView().getHsLabelWeightView().startAnimation(new WeightAnimation(1f, animateTo, getView().getHsLabelWeightView()));
    }

    @Override
    public void refreshProfile() {
        applyProfile(ConsumerDataStore.getInstance().getConsumerProfile());
    }

    /**
     * Closes any open progress dialog, then rebuilds goal state, counter values and progress from
     * the given profile, which may be null.
     */
    private void applyProfile(ConsumerProfile profile) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (profile != null) {
            mGoalReached = profile.getCSAvg() >= mConvertedPercent;
        }
        // A missing profile or missing value yields 0 for that counter.
        float ccValue = getCcValue(profile);
        float hsValue = getHsValue(profile);
        float total = ccValue + hsValue;


        // Progress uses the counters' values after setValue, so cc 6 and hs 2 give 2 / 8 = 0.25.
        // The gradient set here is replaced by setProgress's own scale.
        if (total > 0) {
            getView().getGradientView().setGradientScale(1f, hsValue / total);
            ccCounter.setValue(ccValue);
            hsCounter.setValue(hsValue);
            setProgress(hsCounter.getValue() / (float) (ccCounter.getValue() + hsCounter.getValue()));
            getView().getEmptyView().setVisibility(View.GONE);
        } else {
            // setProgress calls updateActivation, so both counters are made non-interactive after
            // it; putting that first would let updateActivation undo it.
            setProgress(0f);
            getView().getEmptyView().setVisibility(View.VISIBLE);
            ccCounter.setInteractive(false);
            hsCounter.setInteractive(false);
            ccCounter.setValue(ccValue);
            hsCounter.setValue(hsValue);
        }
    }

    /**
     * Interpolates a LinearLayout weight linearly from start to end over 400 ms; the target view's
     * layout params must be LinearLayout.LayoutParams or the cast fails.
     */
    private class WeightAnimation extends Animation {
        private final float startValue;
        private final float delta;
        private View view;

        WeightAnimation(float start, float end, final View view) {
            startValue = start;
            delta = end - start;
            this.view = view;
            setDuration(400);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, final Transformation transformation) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // With start 0.7 and end 1, halfway through the weight is 0.85.
            lp.weight = startValue + delta * interpolatedTime;
            view.setLayoutParams(lp);
        }

        @Override
        public boolean willChangeBounds() {
            // Returning true tells the framework each step changes the view's size, as
            // setLayoutParams triggers a new layout.
            return true;
        }
    }

    /**
     * Same interpolation as WeightAnimation, but applied to the view's height in pixels.
     */
    private class HeightAnimation extends Animation {
        private final float startValue;
        private final float delta;
        private View view;

        HeightAnimation(float start, float end, final View view) {
            startValue = start;
            delta = end - start;
            this.view = view;
            setDuration(400);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, final Transformation transformation) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The height is truncated to int; going from 0 to 300, halfway gives 150.
            lp.height = (int) (startValue + delta * interpolatedTime);
            view.setLayoutParams(lp);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Unboxes the profile's cc dashboard count to a float, falling back to 0 with an error log
     * when the profile or the value is null.
     */
    private float getCcValue(ConsumerProfile profile) {
        if (profile != null) {
            Integer value = profile.getCcDashboard();
            if (value != null) {
                Log.d(TAG, "Using ccDashboard");
                return value;
            }
        }
        Log.e(TAG, "Using 0 for CC value");
        return 0f;
    }

    /**
     * Same fallback as getCcValue, using the profile's hs dashboard count.
     */
    private float getHsValue(ConsumerProfile profile) {
        if (profile != null) {
            Integer value = profile.getHsDashboard();
            if (value != null) {
                Log.d(TAG, "Using hsDashboard");
                return value;
            }
        }
        Log.e(TAG, "Using 0 for HS value");
        return 0f;
    }

    /**
     * Loads the consumer profile through ContentDataManager; on success it refreshes the dashboard
     * and hides both counters, and applies the profile only when wasEdited is true.
     */
    private void loadProfile(Activity activity, boolean wasEdited) {
        new ContentDataManager(activity, ContentFilter.ContentType.CONSUMER_PROFILE).load(
                new PopupErrorCallback(progressDialog, null, activity) {
                    @Override
                    public void onSuccess(String errMsg, final int errCode) {
                        super.onSuccess(errMsg, errCode);
                        // dismissSafely is used here, while applyProfile uses dismiss and also
                        // clears the field.
                        if (progressDialog != null) {
                            progressDialog.dismissSafely();
                        }
                        // The profile is read back from ConsumerDataStore after the load; if it is
                        // null, no UI work is posted.
                        ConsumerProfile consumerProfile = ConsumerDataStore.getInstance().getConsumerProfile();
                        if (consumerProfile != null) {
                            // All view changes go through runOnUiThread, since they touch views
                            // from within the load callback.
                            CountersPresenter.this.runOnUiThread(() -> {
                                DashboardView dashboard = CountersPresenter.this.getView().getDashboard();
                                if (dashboard != null) {
                                    dashboard.refresh();
                                }
                                ccCounter.hide(false);
                                hsCounter.hide(false);
                                // Only a reload after an edit applies the profile; the initial
                                // load from onViewCreated just refreshes the dashboard and hides
                                // the counters.
                                if (wasEdited) {
                                    applyProfile(consumerProfile);
                                }
                            });
                        }
                    }
                });
    }


}
