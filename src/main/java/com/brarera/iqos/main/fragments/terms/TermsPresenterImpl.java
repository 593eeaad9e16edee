/*
 * Drives both terms screens, choosing by the view's class whether to bind terms from fragment
 * arguments or fetch them from the server. It sets up the agreement checkboxes from configuration
 * and runs the accept and cancel confirmations. On accept, the codes and versions kept from
 * binding are sent to the server; after the answer, preferences are updated, the content store
 * refreshes and finishTerms navigates on the UI thread. Cancelling clears stored content and the
 * PIN and leaves for pre-sign-up. The progress popup field links the accept request to
 * finishTerms.
 */
package com.brarera.iqos.main.fragments.terms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ContentStore;
import com.brarera.iqos.helpers.popup.listener.ActionHandler;
import com.brarera.iqos.helpers.popup.dialog.NoAnimationPopupFragment;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.PopupErrorCallback;
import com.brarera.iqos.helpers.remote.request.ConsumerTermsRequest;
import com.brarera.iqos.helpers.remote.request.TermsTextRequest;
import com.brarera.iqos.helpers.remote.request.TextCodeListCallback;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM05400.R;

import java.util.ArrayList;

class TermsPresenterImpl extends BasePresenter<TermsView> implements TermsPresenter {

    /**
     * Filled from the bound bundle and sent unchanged in the acceptance request; while versions is
     * null, a positive accept choice does nothing.
     */
    private ArrayList<String> codes;
    private ArrayList<Integer> versions;
    /**
     * Created only when the acceptance request is sent; finishTerms navigates only when it is
     * non-null.
     */
    NoAnimationPopupFragment progressPopup;


    TermsPresenterImpl(TermsView view) {
        super(view);
    }

    @Nullable
    private View findOverlayHolder() {
        // Only a GlobalActivity is searched for the overlay holder; any other activity gives null.
        Activity activity = getActivity();
        return activity instanceof GlobalActivity ? activity.findViewById(R.id.overlay_holder) : null;
    }

    @Override
    public void onAttach() {
        // do nothing
    }

    @Override
    public void onDetach() {
        // do nothing
    }

    @Override
    public void loadTerms(Bundle bundle) {
        if (isTermsFragment()) {
            bindTerms(bundle);
        } else {
            fetchTerms();
        }
    }

    /**
     * Joins every text entry with a trailing newline, so ["A", "B"] gives "A\nB\n", and a null
     * text list gives an empty string. A null bundle leaves the fields and views untouched.
     */
    private void bindTerms(Bundle bundle) {
        if (bundle != null) {
            codes = bundle.getStringArrayList("code");
            versions = bundle.getIntegerArrayList("version");
            ArrayList<String> textList = bundle.getStringArrayList("text");
            StringBuilder sb = new StringBuilder();

            if (textList != null) {
                for (String text : textList) {
                    sb.append(text).append("\n");
                }
            }

            getView().getTermsText().setTextSaveStyle(sb.toString());

            // AcceptedTermsFragment returns null for these views, so only the signing screen gets
            // checkbox wiring.
            if ((getView().getCheckboxContainerInside() != null) &&
                (getView().getCheckboxContainerOutside() != null) &&
                (getView().getAgreeButton() != null)) {

                Object placement = ConfigurationManager.getInstance().getConfigItem("TERMS&COND_CHECKBOX_POSITION");

                // At most one container becomes visible: content_bottom shows the inside one,
                // screen_bottom the outside one, and null or any other value hides both.
                boolean insideBottom = placement != null && "content_bottom".equals(placement);
                boolean outsideBottom = placement != null && "screen_bottom".equals(placement);

                getView().getCheckboxContainerInside().setVisibility(insideBottom ? View.VISIBLE : View.GONE);
                getView().getCheckboxContainerOutside().setVisibility(outsideBottom ? View.VISIBLE : View.GONE);

                Object preTicked = ConfigurationManager.getInstance()
                        .getConfigItem("TERMS&COND_CHECKBOX_PRE_TICKED");
                // Only a Boolean true counts; a string such as "true" leaves both boxes unticked.
                boolean isTicked = Boolean.TRUE.equals(preTicked);

                final AppCompatCheckBox insideCheckbox = (AppCompatCheckBox) getView().getCheckboxContainerInside()
                        .findViewById(R.id.checkbox);
                final AppCompatCheckBox outsideCheckbox = (AppCompatCheckBox) getView().getCheckboxContainerOutside()
                        .findViewById(R.id.checkbox);
                final View agreeButton = getView().getAgreeButton();
                final View insideText = getView().getCheckboxContainerInside().findViewById(R.id.checkbox_text);
                final View outsideText = getView().getCheckboxContainerOutside().findViewById(R.id.checkbox_text);

                // Tapping a label toggles its checkbox, which then fires the shared listener.
                insideText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        insideCheckbox.toggle();
                    }
                });

                outsideText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        outsideCheckbox.toggle();
                    }
                });

                // Both checkboxes share this listener, so the agree button follows whichever box
                // changed last.
                CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        agreeButton.setEnabled(isChecked);
                    }
                };

                // The checked state is set before the listener is attached, so the initial value
                // does not run the listener; the button state is set explicitly below.
                insideCheckbox.setChecked(isTicked);
                insideCheckbox.setOnCheckedChangeListener(listener);

                outsideCheckbox.setChecked(isTicked);
                outsideCheckbox.setOnCheckedChangeListener(listener);

                // Example: with placement null and no pre-tick, no checkbox shows and the button
                // is enabled; with content_bottom and no pre-tick, it stays disabled until the
                // inside box is ticked.
                agreeButton.setEnabled(isTicked || (!insideBottom && !outsideBottom));
            }
        }
    }


    private void showOverlay(Activity activity) {
        View overlayHolder = findOverlayHolder();
        if (overlayHolder != null) {
            overlayHolder.setVisibility(View.VISIBLE);
        }

        if (activity instanceof GlobalActivity) {
            GlobalActivity globalActivity = (GlobalActivity) activity;
            // Back navigation is unlocked only when the activity reports that no overlay is shown.
            if (!globalActivity.isOverlayShown()) {
                globalActivity.setBackNavigationLocked(false);
            }
        }
    }

    @Override
    public void onBackClicked() {
        // On the signing screen, back asks to cancel the terms; on any other view it just
        // navigates back. Close behaves the same way.
        if (isTermsFragment()) {
            proceedToSignUp();
        } else {
            navigateBack();
        }
    }

    @Override
    public void onCloseClicked() {
        if (isTermsFragment()) {
            proceedToSignUp();
        } else {
            navigateBack();
        }
    }

    @Override
    public void onAgreeClicked() {
        // Agreement is marked before the popup opens; a negative choice resets it to false.
        getView().setAgreeEnabled(true);
        getView().showAcceptPopup(new ActionHandler() {
            @Override
            public void onPositive() {
                final Activity activity = getActivity();

                // Without versions from a bound bundle, or without an activity, a positive choice
                // does nothing.
                if (versions != null && activity != null) {
                    progressPopup = NoAnimationPopupFragment.newInstance("PROGRESS_TERMS_AND_COND_POPUP");
                    progressPopup.showIn(getActivity());

                    ConsumerTermsRequest API = new ConsumerTermsRequest(codes, versions,
                            new PopupErrorCallback(progressPopup, null, activity) {
                                @Override
                                public void onResponse(String locCode, int errorCode) {
                                    // After the base callback handles the response, acceptance is
                                    // recorded locally. The saved terms response is cleared, and
                                    // the content refresh continues into finishTerms.
                                    super.onResponse(locCode, errorCode);

                                    TermsPresenterImpl.this.getView().setAgreeEnabled(true);
                                    updateTermsOnServer();
                                    AppPreferences.getInstance().setTermsAccepted(true);
                                    AppPreferences.getInstance().setTermsResponse(null);

                                    final Activity activity = TermsPresenterImpl.this.getActivity();
                                    if (activity != null) {
                                        // runOnUiThread makes sure the progress popup is dismissed
                                        // on the UI thread.
                                        activity.runOnUiThread(progressPopup::dismissSafely);
                                    }
                                }
                            }, activity);
                    API.execute();
                }
            }

            @Override
            public void onNegative() {
                getView().setAgreeEnabled(false);
            }
        });
    }

    private boolean isTermsFragment() {
        // The view's concrete class picks the mode: TermsFragment binds from arguments and
        // confirms cancellation, and any other view fetches terms and navigates back directly.
        return getView() instanceof TermsFragment;
    }

    private void fetchTerms() {
        withActivity(new Consumer() {
            @Override
            public void accept(Object object) {
                final Activity activity = (Activity) object;

                // A progress popup with an empty name stays up until a result arrives;
                // navigateBack is handed to the callback below.
                final NoAnimationPopupFragment popup = NoAnimationPopupFragment.newInstance("");
                popup.showIn(activity);

                TermsTextRequest API = new TermsTextRequest(new TextCodeListCallback(popup,
                        TermsPresenterImpl.this::navigateBack, activity) {
                    // Storing, finishing and empty results are ignored here, so only onResult acts
                    // on the response.
                    @Override
                    protected void storeResponse(String response) {
                        // do nothing
                    }

                    @Override
                    protected void onFinished() {
                        // do nothing
                    }

                    @Override
                    protected void onEmpty() {
                        // do nothing
                    }

                    @Override
                    protected void onResult(final Bundle bundle) {

                        // The popup is dismissed before binding, and the bundle is bound through
                        // withActivity, the same way the request was started.
                        super.onResult(bundle);
                        popup.dismissSafely();

                        TermsPresenterImpl.this.withActivity(new Consumer() {
                            @Override
                            public void accept(Object object) {
                                bindTerms(bundle);
                            }
                        });
                    }
                }, activity);
                API.execute();
            }
        });
    }

    private void proceedToSignUp() {
        getView().setAgreeEnabled(true);
        getView().showCancelPopup(new ActionHandler() {
            @Override
            public void onPositive() {
                // Cached content and the PIN are cleared before leaving the terms. In a
                // GlobalActivity, PreSignUpActivity replaces the current activity; otherwise
                // showStep(3) is called.
                ContentStore.getInstance().clear();
                AppPreferences.getInstance().clearPin();
                Activity activity = getActivity();
                if (activity instanceof GlobalActivity) {
                    activity.startActivity(new Intent(activity, PreSignUpActivity.class));
                    activity.finish();
                } else {
                    showStep(3);
                }
            }

            @Override
            public void onNegative() {
                getView().setAgreeEnabled(false);
            }
        });
    }

    private void updateTermsOnServer() {
        // finishTerms is passed as the refresh callback, so navigation waits until the content
        // store has refreshed.
        ContentStore.getInstance().refresh(this::finishTerms);
    }

    final void finishTerms() {
        final Activity activity = getActivity();
        if (activity != null) {
            // Navigation needs both an activity and the progress popup, and the popup exists only
            // once the acceptance request has been sent.
            if (progressPopup != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressPopup.dismissSafely();
                        navigateAfterTerms(activity);
                    }
                });
            }
        }
    }

    private void navigateAfterTerms(Activity activity) {
        if (activity != null) {
            // Inside a GlobalActivity, the flow is reset and the overlay shown before a new
            // GlobalActivity is started; any other activity finishes and then starts
            // GlobalActivity.
            if (activity instanceof GlobalActivity) {
                resetFlow();
                showOverlay(activity);
            } else {
                activity.finish();
            }
            activity.startActivity(new Intent(activity, GlobalActivity.class));
        }
    }
}
