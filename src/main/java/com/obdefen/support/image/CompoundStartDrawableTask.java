/*
 * Places a state-dependent drawable in a TextView's left compound slot, index 0, and keeps the
 * other slots. setCompoundDrawablesWithIntrinsicBounds sizes each drawable to its intrinsic width
 * and height, so no bounds are set by hand.
 */
package com.obdefen.support.image;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import java.util.Map;

public class CompoundStartDrawableTask extends StateBaseTask
{
    public CompoundStartDrawableTask(TextView textView, Map<StateKey, String> states)
    {
        super(textView, states);
    }

    @Override
    public void setResult(StateListDrawable result)
    {
        Drawable[] compoundDrawables = ((TextView) view).getCompoundDrawables();
        compoundDrawables[0] = result;
        ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }

    @Override
    protected boolean shouldCache()
    {
        return true;
    }
}
