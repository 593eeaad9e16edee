/*
 * Fills the milestone views from the fragment arguments and handles leaving the screen.
 * bindContent keeps any ContentInfo argument in contentInfo. onButtonClick later uses it to start
 * a pairing task for the first content item, and the long-press path uses it to open the content
 * approval screen for test users. Whether this is the pairing milestone, decided by the view's
 * screen name, chooses how far refreshState unwinds the back stack. bindContent locks back
 * navigation in a GlobalActivity host, and refreshState unlocks it and clears the overlay flag.
 */
package com.brarera.iqos.main.fragments.milestone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.data.content.ContentInfo;
import com.brarera.iqos.data.content.ContentItem;
import com.brarera.iqos.data.content.StoredItem;
import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.helpers.remotemedia.view.ViewMediaLoader;
import com.brarera.iqos.helpers.remote.sync.PairingTask;
import com.brarera.iqos.helpers.webservices.callbacks.BaseWebServiceCallback;
import com.brarera.iqos.main.activities.debug.ContentApprovalActivity;
import com.brarera.iqos.main.activities.main.GlobalActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MilestonePresenter extends BasePresenter<MilestoneView> implements MilestoneContract {

    /**
     * Stays null when the CONTENT_INFO argument is missing or of another type; the button then
     * skips pairing, and a long press passes null on.
     */
    private ContentInfo contentInfo;

    MilestonePresenter(MilestoneView view) {
        super(view);
    }

    @Override
    public void bindContent() {
        Bundle args = getView().getArguments();
        // Without arguments no text or background is set, but back navigation is still locked
        // below.
        if (args != null) {
            Object info = args.get("CONTENT_INFO");
            if (info instanceof ContentInfo) {
                contentInfo = (ContentInfo) info;
            }

            String upperTextValue = args.getString("upper_text");
            getView().getUpperText().setTextSaveStyle(upperTextValue);

            String titleValue = args.getString("title_text");
            getView().getTitleText().setTextSaveStyle(titleValue);

            String descriptionValue = args.getString("description_text");
            getView().getDescriptionText().setTextSaveStyle(descriptionValue);

            // A string image argument is loaded as remote media; anything else falls back to the
            // BACKGROUND map of the MILESTONE config section, if one is present.
            Object background = args.get("image");
            if (background instanceof String) {
                ViewMediaLoader.into(getView().getBackground()).load((String) background);
            } else {
                Map<String, Object> config = ConfigurationManager.getInstance().getSectionConfig("MILESTONE");
                if (config != null) {
                    background = config.get("BACKGROUND");
                    if (background instanceof Map) {
                        getView().getBackground().setControlMap((Map) background);
                    }
                }
            }
        }

        final Activity activity = getActivity();
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setBackNavigationLocked(true);
        }
    }

    @Override
    public void onButtonClick() {
        Activity activity = getActivity();
        // Pairing starts only when this is not the pairing milestone, the host is a
        // GlobalActivity, contentInfo is set with a non-empty item list, and the user is not a
        // test user; with no profile, the user counts as not a test user.
        if (!isPairingMilestone()) {
            if (activity instanceof GlobalActivity) {
                final ConsumerProfile profile = ConsumerDataStore.getInstance().getConsumerProfile();
                if (contentInfo != null && (profile == null || !profile.isTestUser())) {
                    if (!contentInfo.getItems().isEmpty()) {
                        // Only the first content item is paired.
                        ContentItem item = (ContentItem) contentInfo.getItems().get(0);
                        PairingTask pairingTask = new PairingTask(item.getItemId(), contentInfo.getContentId(), item
                                .getVersion(), new BaseWebServiceCallback() {
                            @Override
                            public void onError(String errorMessage, int errorCode) {
                                super.onError(errorMessage, errorCode);
                                // On a pairing error, the content id is removed from the stored
                                // user content.
                                removeStoredItem(contentInfo.getContentId());
                            }
                        }, activity);
                        pairingTask.execute();
                    }
                }
            }
        }
        // Runs on every click, including when pairing was skipped.
        refreshState(activity);

    }

    @Override
    public void refreshState(Activity activity) {
        // Read before any pop, so the removeOverlay check below sees the stack depth from when
        // refreshState was called.
        int currentBackStack = getFragmentManager().getBackStackEntryCount();
        if (isPairingMilestone()) {
            // The pairing milestone unwinds two levels and refreshes the content fragment, while
            // other milestones go back to the root.
            popBackStack(2);
            if (activity instanceof GlobalActivity) {
                ((GlobalActivity) activity).updateContent();
                ((GlobalActivity) activity).setBackNavigationLocked(false);
                ((GlobalActivity) activity).refreshContentFragment();
            }
        } else {
            popToRoot();
            if (activity instanceof GlobalActivity) {
                if (currentBackStack == 1) {
                    ((GlobalActivity) activity).removeOverlay();
                }
                ((GlobalActivity) activity).updateContent();
                ((GlobalActivity) activity).setBackNavigationLocked(false);
            }
        }

        // Runs on both branches and turns off the overlay flag set in MilestoneFragment.onResume.
        if (activity instanceof GlobalActivity) {
            ((GlobalActivity) activity).setOverlayShown(false);
        }
    }

    /**
     * Parses the stored user content ids as a JSON list of StoredItem, drops every entry whose id
     * equals contentId, writes the list back, and calls removeUserContent with the remaining list.
     * For example, stored ids a, b, a with contentId a leave [b]. If the JSON parses to null,
     * nothing is written.
     */
    private void removeStoredItem(String contentId) {
        Gson gson = new Gson();
        String jsonStarredId = ConsumerDataStore.getInstance().getUserContentIds();

        // The anonymous TypeToken subclass keeps the generic element type so Gson builds
        // StoredItem objects.
        Type listType = new TypeToken<ArrayList<StoredItem>>() {
        }.getType();
        List<StoredItem> posts = gson.fromJson(jsonStarredId, listType);
        if (posts != null) {
            for (Iterator<StoredItem> iter = posts.listIterator(); iter.hasNext(); ) {
                StoredItem item = iter.next();
                if (contentId.equals(item.getId())) {
                    iter.remove();
                }
            }

            jsonStarredId = gson.toJson(posts);
            ConsumerDataStore.getInstance().setUserContentIds(jsonStarredId);
            ConsumerDataStore.getInstance().removeUserContent(posts);
        }

    }

    private boolean isPairingMilestone() {
        return "PAIRING_MILESTONE".equals(getView().getScreenName());
    }

    /**
     * Opens ContentApprovalActivity with the content info as an extra, but only for a test-user
     * profile with an attached activity; otherwise it does nothing.
     */
    private void showContentApproval(ContentInfo contentInfo) {
        final Activity activity = getActivity();
        final ConsumerProfile profile = ConsumerDataStore.getInstance().getConsumerProfile();
        if (profile != null && profile.isTestUser() && activity != null) {
            Intent intent = new Intent(activity, ContentApprovalActivity.class);
            intent.putExtra("CONTENT_INFO", contentInfo);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean onBackgroundLongClick() {
        showContentApproval(contentInfo);
        // Returns false, so the long press is never reported as consumed, even when the approval
        // screen opened.
        return false;
    }

}
