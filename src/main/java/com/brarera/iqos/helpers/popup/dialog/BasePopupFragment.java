/*
 * Base for the app's dialog fragments whose content comes from ConfigurationManager's POPUPS
 * section. Subclasses set key from their arguments in onCreate, and getParams turns it into the
 * section and control id used to build the dialog. The class also holds the ActionListener and
 * notifies it on cancel when the subclass allows. It guards showing and dismissing against paused
 * or detached states and reports start and stop to New Relic's state monitor.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.popup.listener.ActionListener;
import com.brarera.iqos.main.activities.AbstractIQOSActivity;

import java.util.HashMap;

@Instrumented
public abstract class BasePopupFragment extends DialogFragment implements ConfigurableControl,TraceFieldInterface {
    private static final String TAG = BasePopupFragment.class.getSimpleName();
    protected static final String ARG_KEY = "KEY";
    /**
     * Null until a subclass's onCreate reads it from the arguments; this class never reads
     * arguments itself.
     */
    protected String key;

    private boolean reversed = false;
    /**
     * Held only by this instance, not in the arguments, so a fragment recreated by the system has
     * no listener until setListener is called again.
     */
    protected ActionListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return ConfigurationManager.getInstance().createSimpleDialog(getActivity(), getListener(), getParams());
    }

    @Override
    public void setUpView() {

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only subclasses that return true report cancels, and nothing happens without a listener.
        if (shouldNotifyOnCancel() && getListener() != null) {
            getListener().onCancel();
        }
    }

    protected abstract boolean shouldNotifyOnCancel();

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> sectionIds = new HashMap<>();

        sectionIds.put("section", "POPUPS");
        // The control id comes from getControlId rather than the field, so a subclass can supply a
        // different id.
        sectionIds.put("controlId", getControlId());

        return sectionIds;
    }

    public String getControlId() {
        return key;
    }

    protected ActionListener getListener() {
        return listener;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void showIn(Activity activity) {
        showInWithTag(activity, null);
    }

    public void showInWithTag(Activity activity, String tag) {
        // Showing is skipped silently for any other activity type or while the activity is paused,
        // and a failed show is only logged, so callers get no signal either way.
        if (activity instanceof AbstractIQOSActivity && !((AbstractIQOSActivity) activity).isPaused()) {
            try {
                show(activity.getFragmentManager(), tag);
            } catch (IllegalStateException e) {
                Log.e(TAG, "Failed to show", e);
            }
        }
    }

    public void dismissSafely() {
        // Without a fragment manager the fragment is not attached and there is nothing to dismiss;
        // dismissAllowingStateLoss also works after the activity has saved its state.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void setSection(String section) {

    }

    @Override
    @Nullable
    public String getSection() {
        return "POPUPS";
    }

    @Override
    public void setReversed(Boolean reversed) {
        // A null value keeps the current setting.
        if (reversed != null) {
            this.reversed = reversed.booleanValue();
        }
    }

    @Override
    public boolean isReversed() {
        return reversed;
    }

    @Override
    public void onStart() {
        super.onStart();
        // newRelic
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        // newRelic
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
