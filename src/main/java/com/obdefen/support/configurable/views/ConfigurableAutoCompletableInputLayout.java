/*
 * A text input layout whose input is a ConfigurableAutoCompleter instead of the default field. It
 * is bound through ConfigurationManager's auto-complete variant, and the marker view's enabled
 * state follows the completer's validity.
 */
package com.obdefen.support.configurable.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obdefen.support.configurable.interfaces.ValidationListener;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.Map;

public class ConfigurableAutoCompletableInputLayout extends ConfigurableTextInputLayout
{
    public ConfigurableAutoCompletableInputLayout(Context context)
    {
        super(context);
    }

    public ConfigurableAutoCompletableInputLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ConfigurableAutoCompletableInputLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ConfigurableAutoCompletableInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public EditText getTextView() {
        // Callers get the input as an EditText; it is always the completer made in
        // createInputView.
        return (ConfigurableAutoCompleter) input;
    }

    @Override
    protected void bindControl(Map map, ConfigurableTextInputLayout.InputType type) {
        // The input type argument is ignored; ConfigurationManager sets up the whole layout from
        // the map.
        ConfigurationManager.getInstance().applyAutoCompletableLayout(this, map, true);
    }

    @Override
    protected void createInputView(ConfigurableTextInputLayout.InputType type) {

        // The marker is enabled only while the typed value is valid, and the completer decides
        // that by matching its options.
        input = new ConfigurableAutoCompleter(getContext());

        ((ConfigurableAutoCompleter) input).setValidationChangeListenerParent(new ValidationListener()
        {
            @Override
            public void onValidationChanged(boolean isValid)
            {
                markerView.setEnabled(isValid);
            }
        });
    }
}
