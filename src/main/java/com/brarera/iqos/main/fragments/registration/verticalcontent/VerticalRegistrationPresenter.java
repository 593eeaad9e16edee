/*
 * Drives one vertical registration step. bind passes the view's config section to every
 * ConfigurableControl and wires the apply button to validate, store the form into the shared
 * SectionNavigator map, and advance. goNext locates this step in the navigator and pushes the next
 * step's fragment onto the back stack in registration_pager. At the last step it opens
 * "VERIFY_AGE" once camera permission is held or granted. Values go to the shared map when the
 * view detaches and come back into controls on show. The advancing flag tells onHide whether to
 * step the navigator back.
 */
package com.brarera.iqos.main.fragments.registration.verticalcontent;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.interfaces.ConfigurableControl;
import com.obdefen.support.configurable.interfaces.SectionControl;
import com.obdefen.support.configurable.interfaces.Validatable;
import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.helpers.navigation.NavigationHost;
import com.brarera.iqos.helpers.navigation.ScreenFactory;
import com.brarera.iqos.helpers.permission.PermissionHost;
import com.brarera.iqos.helpers.permission.PermissionRequester;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.registration.SectionNavigator;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.store.PMIAPPM05400.R;

import java.util.ArrayList;
import java.util.List;

public class VerticalRegistrationPresenter extends BasePresenter<VerticalRegistrationView> implements VerticalPresenterContract {


    private static final int CAMERA_REQUEST_CODE = 1666;
    String section;
    String configSection;
    /**
     * Set in goNext before the next fragment replaces this one, cleared in onShow; while false,
     * leaving the step counts as going back, so onHide lowers the shared index.
     */
    private boolean advancing = false;

    public VerticalRegistrationPresenter(VerticalRegistrationView activity) {
        super(activity);
    }

    @Override
    public void onShow() {
        // Cleared on every show, so a later pause caused by back rather than apply steps the
        // navigator back.
        advancing = false;

        transferValues(getView().getContentLayout(), true);


    }

    @Override
    public void onHide() {
        if (!advancing)
            SectionNavigator.getInstance().previous();
    }

    @Override
    public void bind(final ViewGroup parentView, String pageName, String configSection) {

        this.section = pageName;
        this.configSection = configSection;
        // Every ConfigurableControl at any depth receives the section via setSection.
        applySection(parentView, getView().getConfigSection());
        ConfigurableButton btn = ((ConfigurableButton) parentView.findViewById(R.id.apply_button));

        btn.setOnClickListener(view -> {
            // Advances only when validation passes and the values were stored.
            if (saveValues()) {
                goNext();
            }
        });
        parentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detach happens when this step is replaced or popped, so edits are kept in the
                // shared map even when the user leaves with back instead of apply.
                transferValues(parentView, false);
            }
        });

    }

    void applySection(ViewGroup parent, String section) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);

            // Groups are searched recursively, and a ViewGroup that is itself a
            // ConfigurableControl is also configured.
            if (v instanceof ViewGroup) {
                applySection((ViewGroup) v, section);
            }
            if (v instanceof ConfigurableControl) {
                ((ConfigurableControl) v).setSection(section);
            }

        }
    }

    final void goNext() {
        // Re-syncs the shared index to this step before testing hasNext, since back presses may
        // have moved it. section is the screen name, so entries must use it as section_link. For
        // [A:x, V:y, V:z], the V:y step selects index 1; 3 > 2, so it advances to index 2.
        SectionNavigator.getInstance().selectSection(section, configSection);
        if (SectionNavigator.getInstance().hasNext()) {
            // Set before the transaction so the pause of this fragment does not make onHide step
            // the index back.
            advancing = true;


            SectionNavigator.getInstance().next();
            BaseFragment contentFragment = ScreenFactory.create(SectionNavigator.getInstance().getSectionLink());
            Bundle extras = new Bundle();
            extras.putString("config_section", SectionNavigator.getInstance().getConfigSection());
            contentFragment.setArguments(extras);

            Log.v("register", SectionNavigator.getInstance().getSectionLink() + ":" + SectionNavigator.getInstance().getConfigSection());

            // The back stack entry is named "configSection:sectionLink"; a null config section
            // appears as the text "null".
            getFragmentManager().beginTransaction().replace(R.id.registration_pager, contentFragment).addToBackStack(SectionNavigator.getInstance().getConfigSection() + ":"
                + SectionNavigator.getInstance().getSectionLink()).commit();
        } else {
            // Below Android M the camera permission is granted at install time, so no runtime
            // check is needed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                ((NavigationHost) getActivity()).navigate("VERIFY_AGE", null);
            } else {
                // Otherwise navigation to "VERIFY_AGE" happens only in the requester's callback,
                // and only when no permission was denied.
                requestCameraPermission();
            }

        }

    }

    private void requestCameraPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);

        new PermissionRequester((PermissionHost) getActivity())
            .withFallbackPermissions(permissions)
            .withCallback(deniedPermissions -> {
                // if the user hasn't denied future camera permissions, send them to age verify page
                if (deniedPermissions.isEmpty()) {
                    ((NavigationHost) getActivity()).navigate("VERIFY_AGE", null);
                }
            }).checkAndRequest();
    }

    @Override
    public boolean saveValues() {
        ContainerLinearLayout layout = getView().getContentLayout();
        // An invalid form shows its error and keeps the user on this step.
        if (!layout.isValid()) {
            layout.showValidationError();
            return false;
        }
        // putAll merges into the shared map: keys from other steps stay, while repeated keys are
        // overwritten by this form.
        SectionNavigator.getInstance().getValues().putAll(layout.getValuesMap());
        return true;

    }


    void transferValues(ViewGroup parent, boolean read) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Only leaf views are read or written; a ViewGroup is recursed into and never treated
            // as a control itself.
            if (parent.getChildAt(i) instanceof ViewGroup) {
                transferValues((ViewGroup) parent.getChildAt(i), read);
            } else {
                if (read) {
                    restoreValue(parent.getChildAt(i));
                } else {
                    saveValue((parent.getChildAt(i)));
                }
            }
        }
    }

    void restoreValue(View v) {
        if (v instanceof Validatable) {
            // Validatable views must also implement SectionControl or the cast throws. Null keys
            // are skipped, and a key missing from the map leaves the control's current value.
            if (((SectionControl) v).getKey() != null) {

                if (SectionNavigator.getInstance().getValues().containsKey(((SectionControl) v).getKey())) {
                    ((Validatable) v).setValue(SectionNavigator.getInstance().getValues().get(((SectionControl) v).getKey()));

                }
            }
        }


    }

    void saveValue(View v) {
        if (v instanceof Validatable) {
            // Unlike restoreValue, a null key is not skipped, and the value is cast to String.
            SectionNavigator.getInstance().getValues().put(((SectionControl) v).getKey(), (String) ((Validatable) v).getValue());
        }
    }


}
