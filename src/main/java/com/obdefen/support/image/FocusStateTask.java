/*
 * A StateDrawableTask whose active drawable shows for any of pressed, activated, selected or
 * focused. Each addActiveState call adds four single-state entries that share the drawable. A
 * StateListDrawable uses the first entry matching the view's state, so their priority depends on
 * when the parent calls addActiveState.
 */
package com.obdefen.support.image;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.Map;

public class FocusStateTask extends StateDrawableTask
{
    public FocusStateTask(View view, Map<StateKey, String> states)
    {
        super(view, states);
    }

    @Override
    protected void addActiveState(StateListDrawable sd, Drawable active)
    {
        sd.addState(new int[]{
                android.R.attr.state_pressed
        }, active);
        sd.addState(new int[]{
                android.R.attr.state_activated
        }, active);
        sd.addState(new int[]{
                android.R.attr.state_selected
        }, active);
        sd.addState(new int[]{
                android.R.attr.state_focused
        }, active);
    }
}
