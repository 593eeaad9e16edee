/*
 * Shows one registration step as a vertical form built from a layout. The "config_section"
 * argument is passed to the presenter to configure the controls. The view is inflated once and
 * reused. On resume the children animate in and the presenter writes saved values back into the
 * fields. On pause the presenter steps the shared navigator back unless it is moving forward.
 */
package com.brarera.iqos.main.fragments.registration.verticalcontent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class VerticalRegistrationFragment extends BaseFragment implements VerticalRegistrationView {


    View rootView;
    ContainerLinearLayout contentLayout;
    VerticalPresenterContract presenter = new VerticalRegistrationPresenter(this);

    public VerticalRegistrationFragment() {
        screenName = "VERTICAL_LINEAR_CONTENT";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Arguments must be present; RegistrationFragment and the presenter's goNext always
            // supply a Bundle with this key, though its value may be null.
            configSection = getArguments().getString("config_section");
            rootView = inflater.inflate(R.layout.rrp_registration, container, false);

            contentLayout = (ContainerLinearLayout) rootView.findViewById(R.id.dynamic_content);
            presenter.bind((ViewGroup) rootView, screenName, configSection);


        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        animateFields();
        // Saved values are restored on every resume, so fields refilled after a back press show
        // what was entered earlier.
        presenter.onShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onHide();

    }

    void animateFields() {
        // The root from onCreateView; null if no view exists yet, in which case nothing animates.
        ViewGroup layout = (ViewGroup) getView();
        if (layout != null) {
            View[] views = new View[layout.getChildCount()];
            View[] belows = new View[layout.getChildCount()];
            // Both arrays have one slot per child and each index is filled in exactly one of them,
            // leaving null in the other.
            for (int i = 0; i < views.length; i++) {
                // EditText and ViewGroup children slide in and fade from 0.4 to 1; all other
                // children only fade.
                if (layout.getChildAt(i) instanceof EditText || layout.getChildAt(i) instanceof ViewGroup) {
                    views[i] = layout.getChildAt(i);
                } else {
                    belows[i] = layout.getChildAt(i);
                }
            }
            // The start offset is half the margin dimension, negated: a 32px dimension gives -16.
            new ViewAnimator().translateFrom(-getResources().getDimension(R.dimen.rrp_left_right_text_margin) / 2, 0, 0).fade(0.4f, 1).play(views);
            new ViewAnimator().fade(0.4f, 1).play(belows);
        }
    }

    @Override
    public ContainerLinearLayout getContentLayout() {
        return contentLayout;
    }
}
