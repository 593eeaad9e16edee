/*
 * Builds a state list for an EditText background that adds an invalid drawable to the disabled,
 * active and normal ones. StateDrawableTask then sets it as the background and keeps the padding.
 * compute is overridden to call this class's loadDrawable.
 */
package com.obdefen.support.image;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.EditText;

import com.brarera.store.PMIAPPM05400.R;

import java.util.Map;

public class ValidationStateTask extends StateDrawableTask
{
    @Override
    public StateListDrawable compute()
    {
        return loadDrawable();
    }

    public ValidationStateTask(EditText view, Map<StateKey, String> states)
    {
        super(view, states);
    }

    @Override
    public StateListDrawable loadDrawable()
    {
        String active = states.get(StateKey.ACTIVE);
        String normal = states.get(StateKey.NORMAL);
        String disabled = states.get(StateKey.DISABLED);
        String invalid = states.get(StateKey.INVALID);
        // Entries are added disabled, invalid, active, normal, and the first match wins, so a
        // disabled field shows the disabled drawable even when invalid. A missing key is skipped,
        // and an empty map gives an empty list.
        StateListDrawable sd = new StateListDrawable();

        if (disabled != null)
        {
            addDisabledState(sd, toDrawable(disabled));
        }
        if (invalid != null)
        {
            addInvalidState(sd, toDrawable(invalid));
        }
        if (active != null)
        {
            addActiveState(sd, toDrawable(active));
        }

        if (normal != null)
        {
            addNormalState(sd, toDrawable(normal));
        }
        return sd;
    }

    private void addInvalidState(StateListDrawable sd, Drawable invalid)
    {
        // The negated attribute matches whenever the view's drawable state lacks Valid.
        sd.addState(new int[]{-R.attr.Valid}, invalid);
    }
}
