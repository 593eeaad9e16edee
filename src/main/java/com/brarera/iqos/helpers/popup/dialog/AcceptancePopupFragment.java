/*
 * Acceptance dialog whose positive button stays disabled until the user scrolls its configured
 * text to the bottom. onCreateDialog builds the view and buttons from the POPUPS section for the
 * key and registers scroll and layout listeners. onStart, after the dialog exists, captures the
 * positive button. Enabling or disabling that button also recolors the SwitchableColorSpan spans
 * in its label, so a disabled button shows grey text.
 */
package com.brarera.iqos.helpers.popup.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdefen.support.configurable.interfaces.ScrollListener;
import com.obdefen.support.configurable.views.ConfigurableScrollView;
import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.store.PMIAPPM05400.R;

import java.util.Map;

public class AcceptancePopupFragment  extends TextPopupFragment{
    private static final String TAG2 = AcceptancePopupFragment.class.getSimpleName();

    private ConfigurableScrollView scrollView;
    private TextView textView;
    private Button acceptButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        //region CreatePopup
        Map<String, String> sectionMap = configurationManager.getSectionMap(getParams());
        // The same section map supplies the message text, translated here, and is also passed to
        // the spannable builder and the button setup.
        String message = configurationManager.translate(configurationManager.getTextFromMap(sectionMap));

        LayoutInflater factory = getActivity().getLayoutInflater();
        final View acceptancePopupView = factory.inflate(R.layout.acceptance_popup, null);
        textView = (TextView) acceptancePopupView.findViewById(com.google.android.gms.R.id.text);
        textView.setText(configurationManager.createPopupSpannable(message, sectionMap));
        alertDialog.setView(acceptancePopupView);

        configurationManager.setupAlertButtons(getListener(), sectionMap, alertDialog);

        scrollView = (ConfigurableScrollView) acceptancePopupView.findViewById(R.id.scroll);
        // Scrolling alone can only enable the button, never disable it, so once the bottom has
        // been reached the button stays enabled while the user scrolls back up.
        scrollView.setScrollViewListener(new ScrollListener() {
                                             @Override
                                             public void onScrollChanged(ConfigurableScrollView scrollView, int x, int y, int oldx, int oldy) {
                                                 Log.d(TAG2, "SCROLL CHANGED");
                                                 if (isScrolledToBottom()) {
                                                     Log.d(TAG2, "RESULT CHANGED");
                                                     setAcceptEnabled(true);
                                                 }
                                             }
                                         }
        );

        // Layout passes set the state both ways, which covers text short enough to need no
        // scrolling: that text is at the bottom from the first layout.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setAcceptEnabled(isScrolledToBottom());
            }
        });


        //endregion
        return alertDialog.create();
    }

    /**
     * Needs acceptButton, which is assigned only in onStart.
     */
    public void setAcceptEnabled(boolean acceptEnabled) {
        acceptButton.setEnabled(acceptEnabled);
        updateSpans(acceptButton);
    }

    private boolean isScrolledToBottom() {
        // Allows 10 pixels of slack. Example: text bottom 1200, view height 800 and scrollY 395
        // give 1200 - 1195 = 5, so the text counts as fully read.
        if (textView.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) <= 10) {
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The AlertDialog's buttons are available here because DialogFragment shows the dialog in
        // super.onStart.
        acceptButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        // A label change relays out the button, and the spans are reapplied each time so the grey
        // color follows the current enabled state.
        acceptButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.d(TAG2, "OnLayoutChangeListener Btn text: " + acceptButton.getText());
                updateSpans(v);
            }

        });
    }

    public void updateSpans(View v) {
        // The text is read from acceptButton while the enabled state comes from v; both are the
        // same button in every call in this class. The label must be Spanned or the cast fails.
        CharSequence text = acceptButton.getText();
        com.brarera.iqos.views.spans.SwitchableColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), com.brarera.iqos.views.spans.SwitchableColorSpan.class);
        for (com.brarera.iqos.views.spans.SwitchableColorSpan span : spans) {
            span.setUseCustomColor(!v.isEnabled());
            span.setCustomColor(Color.parseColor("#808080"));
        }
    }

    public static TextPopupFragment newAcceptanceInstance(@NonNull String key, boolean notifyOnCancel) {
        // Uses the same "KEY" and "NC" argument names that TextPopupFragment.onCreate reads, so
        // the key and the cancel-notification flag survive recreation.
        TextPopupFragment fragment = new AcceptancePopupFragment();
        Bundle args = new Bundle();
        args.putString("KEY", key);
        args.putBoolean("NC", notifyOnCancel);
        fragment.setArguments(args);
        return fragment;
    }
}
