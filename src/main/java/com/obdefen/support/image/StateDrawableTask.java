/*
 * Sets the state list from StateBaseTask as a view's background and is the base for tasks that
 * change which states map to which drawable. Padding is read before setBackgroundDrawable and
 * written back after, because a background with its own padding can replace the view's.
 */
package com.obdefen.support.image;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.Map;

public class StateDrawableTask extends StateBaseTask
{
    public StateDrawableTask(View view, Map<StateKey, String> states)
    {
        super(view, states);
    }

    @Override
    public void setResult(StateListDrawable result)
    {
        int padding_left = view.getPaddingLeft();
        int padding_right = view.getPaddingRight();
        int padding_top = view.getPaddingTop();
        int padding_bottom = view.getPaddingBottom();
        view.setBackgroundDrawable(result);
        view.setPadding(padding_left, padding_top, padding_right, padding_bottom);
    }

    @Override
    protected boolean shouldCache()
    {
        return true;
    }
}
