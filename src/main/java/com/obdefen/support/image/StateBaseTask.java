/*
 * Builds a StateListDrawable in the background step by loading one drawable per state path through
 * DrawableTask and adding the drawables in priority order. The view supplies the context and the
 * size. The map's INVALID entry is never read, and a state whose path is absent gets no entry.
 */
package com.obdefen.support.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.Map;

/**
 * Builds a StateListDrawable for a view from one image path per state; subclasses decide where
 * the view shows it.
 */
public abstract class StateBaseTask extends BaseRequest<StateListDrawable>
{
    protected final View view;
    protected final Map<StateKey, String> states;

    public StateBaseTask(View view, Map<StateKey, String> states)
    {
        this.view = view;
        this.states = states;
    }

    @Override
    public StateListDrawable compute()
    {
        return loadDrawable();
    }

    /**
     * StateListDrawable uses the first matching entry, so disabled and active come before normal,
     * the fallback. Missing states are skipped.
     */
    public StateListDrawable loadDrawable()
    {
        String active = states.get(StateKey.ACTIVE);
        String normal = states.get(StateKey.NORMAL);
        String disabled = states.get(StateKey.DISABLED);
        StateListDrawable sd = new StateListDrawable();
        if (disabled != null)
        {
            addDisabledState(sd, toDrawable(disabled));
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

    protected void addDisabledState(StateListDrawable sd, Drawable disabled)
    {
        // A negative attribute id matches when that state is absent, so this entry applies to a
        // view that is not enabled.
        sd.addState(new int[]{-android.R.attr.state_enabled}, disabled);
    }

    protected void addActiveState(StateListDrawable sd, Drawable active)
    {
        sd.addState(new int[]{android.R.attr.state_pressed}, active);
    }

    protected void addNormalState(StateListDrawable sd, Drawable normal)
    {
        // An empty state set matches every state, so this entry must stay last or it would hide
        // the others. For example, a pressed, disabled view picks the disabled image because that
        // entry comes first.
        sd.addState(new int[]{}, normal);
    }

    /**
     * Loads the image at the path, sized for the view.
     */
    protected Drawable toDrawable(String path)
    {
        return new DrawableTask(view, path).loadDrawable();
    }

    @Override
    public Context getContext()
    {
        return view.getContext();
    }
}
