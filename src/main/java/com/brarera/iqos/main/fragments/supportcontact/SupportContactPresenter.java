/*
 * Drives the support contact form: it prefills name and email from the stored consumer profile,
 * keeps the save button's enabled state in step with the form validator, and on submit composes an
 * email from the non-blank form fields and passes it to an app chooser. The recipient comes from
 * the "submit_email" entry of the screen's configuration section, and the subject comes from the
 * form's "Subject" value.
 */
package com.brarera.iqos.main.fragments.supportcontact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.annimon.stream.Stream;
import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.obdefen.support.configurable.views.ConfigurableEditText;
import com.obdefen.support.configurable.views.ContainerLinearLayout;
import com.obdefen.support.helpers.FormValidator;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.data.consumer.ExternalConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.helpers.datamanager.ConsumerDataStore;
import com.brarera.iqos.main.analytics.AnalyticsTracker;
import com.brarera.iqos.main.analytics.events.SupportSubmitEvent;

import java.util.LinkedHashSet;
import java.util.Map;

public class SupportContactPresenter extends BasePresenter<SupportContactView> implements ValidationListener, SupportContactActions {

    /**
     * Taken from the content layout; when it is null the save button's state is never set by this
     * presenter.
     */
    private final FormValidator screenValidator;

    public SupportContactPresenter(SupportContactView view) {
        super(view);
        ContainerLinearLayout contentFragment = getView().getContentLayout();
        screenValidator = contentFragment.getScreenValidator();
        if (screenValidator != null) {
            screenValidator.setValidationChangeListener(this);
            // Applies the current validity at once rather than waiting for the first change
            // callback.
            onValidationChanged(screenValidator.isValid());
        }
        prefillFields(contentFragment);
    }

    private void prefillFields(ContainerLinearLayout layout) {
        ExternalConsumerProfile profile = ConsumerDataStore.getInstance().getExternalConsumerProfile();
        if(profile != null) {
            ConfigurableEditText value = layout.findTextField("Name");
            if(value != null) {
                String fName = profile.getFirstName() == null ? "" : profile.getFirstName();
                String lName = profile.getLastName() == null ? "" : profile.getLastName();
                // Joining and then trimming means a profile with only a first name "Sam" gives
                // "Sam" rather than "Sam ", and a profile with neither name gives an empty field.
                value.setText(String.format("%s %s", fName, lName).trim());
            }
            value = layout.findTextField("Email");
            if(value != null) {
                value.setText(profile.getEmail());
            }
        }
    }

    @Override
    public void onBackClick() {
        destroy();
    }

    @Override
    public void onSubmitClick() {
        AnalyticsTracker.getInstance().logEvent(new SupportSubmitEvent());

        Map<String, Object> config = ConfigurationManager.getInstance().getSectionConfig(getView().getConfigSection());

        Object submitEmail = config.get("submit_email");
        // Stays empty when "submit_email" is missing or not a String, giving the URI "mailto:"
        // with no address.
        String to = "";

        if (submitEmail instanceof String) {
            to = (String) submitEmail;
        }

        final ContainerLinearLayout contentFragment = getView().getContentLayout();

        Object value = contentFragment.getValuesMap().get("Subject");
        // Falls back to the literal "Subject" when the form has no Subject entry or its value is
        // null.
        String subject = value != null ? (String) value : "Subject";

        sendEmail(buildEmailBody(), to, subject, getActivity());
    }

    private void sendEmail(String body, String recipient, String subject, Activity activity) {
        // ACTION_SENDTO with a mailto URI limits the matching apps to those that handle email
        // addresses.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipient));
        // Subject and body go in under both the plain "subject"/"body" keys and the standard
        // EXTRA_SUBJECT/EXTRA_TEXT keys, so an app reading either set finds them.
        mailIntent.putExtra("subject", subject);
        mailIntent.putExtra("body", body);
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        mailIntent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(mailIntent, "Pick an Email provider"));
    }

    private String buildEmailBody() {
        StringBuilder emailBody = new StringBuilder();

        FormValidator validator = getView().getContentLayout().getScreenValidator();
        if (validator != null) {
            // Copying into a LinkedHashSet drops duplicate controls while keeping the order
            // getControls returns, so each field appears once in the body.
            Stream.of(new LinkedHashSet<>(validator.getControls()))
                    .filter(NonEmptyValuePredicate.getInstance())
                    .forEach(ValueAppender.create(emailBody));
        }

        return emailBody.toString();
    }

    @Override
    public void onValidationChanged(boolean enabled) {
        // Called by the validator when validity changes, and once from the constructor.
        getView().getSaveButton().setEnabled(enabled);
    }
}
