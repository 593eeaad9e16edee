/*
 * A ConfigurableButton that also implements Checkable. Its checked flag adds android's
 * state_checked to the drawable state, so state-list backgrounds can react to it.
 */
package com.obdefen.support.configurable.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

public class CheckableConfigurableButton extends ConfigurableButton implements Checkable
{
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private boolean checked = false;

    public CheckableConfigurableButton(Context context)
    {
        super(context);
    }

    public CheckableConfigurableButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckableConfigurableButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Asks the superclass for one extra slot only when checked, so there is room to merge
     * state_checked.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        final int[] drawableState;

        if (isChecked()) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes the drawable state only on a real change, so setting the same value twice does
        // no redraw work.
        if(this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        this.setChecked(!checked);
    }
}
