/*
 * Backs a GridView with an array of key labels, one cell per entry, and owns the PIN typed so far.
 * The constructor installs the grid's item click listener, so taps reach onKey. onKey grows the
 * PIN, moves the page indicator to the PIN's length and reports the whole PIN to the listener. The
 * adapter never checks the PIN or caps its length, so callers call clearPin to start over.
 */
package com.brarera.iqos.main.fragments.pin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.brarera.iqos.helpers.config.ConfigurationManager;
import com.brarera.iqos.views.page_indicator.ConfigurableIndependentPageIndicator;

/**
 * Keypad of a PIN screen. Each tap on a labelled key appends its label to the PIN, shows the PIN
 * length on the page indicator and passes the whole PIN to the listener. Cells without a label
 * are blank.
 */
public class PinGridAdapter extends BaseAdapter {

    /**
     * Gets the PIN entered so far after each key.
     */
    public interface PinKeyListener {
        /**
         * Called with the whole PIN after every accepted key, not with the new digit alone.
         */
        void onPinEntered(String pin);
    }

    private final Context context;
    private final int cellLayout;
    /**
     * Key labels by grid position; a null entry is a blank cell that cannot be tapped.
     */
    private final String[] labels;
    private final String style;
    private final ConfigurableIndependentPageIndicator pageIndicator;
    /**
     * Lives as long as the adapter, so the digits survive cell recycling.
     */
    private final StringBuilder pin = new StringBuilder();
    private PinKeyListener pinKeyListener;

    /**
     * @param style text style of the key labels
     */
    public PinGridAdapter(Context context, int cellLayout, String[] labels, GridView gridView, String style,
                          ConfigurableIndependentPageIndicator pageIndicator) {
        this.context = context;
        this.cellLayout = cellLayout;
        this.labels = labels;
        this.style = style;
        this.pageIndicator = pageIndicator;
        // The adapter sets the grid's click listener itself, replacing any set before; it does not
        // set itself as the grid's adapter.
        gridView.setOnItemClickListener((parent, view, position, id) -> onKey(position));
    }

    public void setOnPinKeyListener(PinKeyListener listener) {
        pinKeyListener = listener;
    }

    /**
     * Empties the PIN and the page indicator.
     */
    public void clearPin() {
        pin.setLength(0);
        // Reset together with the PIN so the indicator and the PIN length stay equal.
        pageIndicator.setActiveNumber(0);
    }

    private void onKey(int position) {
        String label = labels[position];
        // Taps on null cells are ignored here as well as being disabled through isEnabled.
        if (label == null) {
            return;
        }
        pin.append(label);
        // The indicator shows the PIN length: after keys 1, 2 and 3 the PIN is "123" and the
        // indicator gets 3. A label of several characters adds its full length.
        pageIndicator.setActiveNumber(pin.length());
        // Without a listener the PIN still grows.
        if (pinKeyListener != null) {
            pinKeyListener.onPinEntered(pin.toString());
        }
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public String getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Null labels report disabled, so the grid does not treat them as clickable.
        return labels[position] != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given. The cell layout must inflate to a TextView, or
        // the cast fails.
        TextView cell = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(cellLayout, parent, false);
        String label = labels[position];
        // Blank cells get an empty string so a recycled cell does not keep an old label.
        cell.setText(label == null ? "" : ConfigurationManager.getInstance().createStyledSpannable(cell, style, label));
        return cell;
    }
}
