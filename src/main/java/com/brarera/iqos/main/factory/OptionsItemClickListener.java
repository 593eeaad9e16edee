/*
 * Handles a pick in the options list by first closing the dialog and then copying the clicked
 * row's text into the target view. The text goes through setTextSaveStyle when the target is
 * StyleSaveable and through setText otherwise. It is also passed to setValue when the target is
 * Validatable.
 */
package com.brarera.iqos.main.factory;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdefen.support.configurable.interfaces.StyleSaveable;
import com.obdefen.support.configurable.interfaces.Validatable;

final class OptionsItemClickListener implements AdapterView.OnItemClickListener {
    private final AlertDialog dialog;
    private final TextView view;

    private OptionsItemClickListener(AlertDialog dialog, TextView view) {
        this.dialog = dialog;
        this.view = view;
    }

    static AdapterView.OnItemClickListener create(AlertDialog dialog, TextView view) {
        return new OptionsItemClickListener(dialog, view);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        dialog.dismiss();
        // The view parameter is the clicked row and shadows the field; this.view is the target.
        CharSequence text = ((TextView) view).getText();
        if (this.view instanceof StyleSaveable) {
            if (text != null) text = text.toString();
            ((StyleSaveable)this.view).setTextSaveStyle(text);
        }
        else {
            this.view.setText(text);
        }

        if (this.view instanceof Validatable) {
            ((Validatable)this.view).setValue(text);
        }
    }

}
