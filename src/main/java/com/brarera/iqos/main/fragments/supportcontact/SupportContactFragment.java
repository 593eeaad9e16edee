/*
 * Shows the support contact screen by inflating its layout, wiring the back and save buttons to a
 * presenter and handing that presenter the dynamic form container and save button through the two
 * getters. The presenter is built last in onCreateView because its constructor reads both views
 * through those getters at once.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableButton;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class SupportContactFragment extends BaseFragment implements SupportContactView {

    private ContainerLinearLayout dynamicContent;
    SupportContactActions presenter;
    ConfigurableButton saveButton;

    public SupportContactFragment() {
        screenName = "SUPPORT_CONTACT";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.support_contact, container, false);

        // Both click handlers read presenter only when tapped, by which time onCreateView has
        // assigned it below.
        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackClick();
            }
        });

        saveButton = view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSubmitClick();
            }
        });

        dynamicContent = view.findViewById(R.id.dynamic_content);

        // Must stay after dynamicContent and saveButton are assigned: the presenter constructor
        // fetches the content layout, registers for validation changes and sets the save button's
        // enabled state right away, so running it earlier would hand it null views.
        presenter = new SupportContactPresenter(this);

        return view;
    }

    @Override
    public ContainerLinearLayout getContentLayout() {
        return dynamicContent;
    }

    @Override
    public ConfigurableButton getSaveButton() {
        return saveButton;
    }
}
