/*
 * Places a state-dependent drawable in a TextView's right-hand compound slot, index 2 of the left,
 * top, right, bottom array, and keeps the other three slots. The drawable is sized 10 by 9
 * density-independent pixels, multiplied by the configured width scale.
 */
package com.obdefen.support.image;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.brarera.iqos.helpers.config2.TextStyle;

import java.util.Map;

public class CompoundEndDrawableTask extends StateBaseTask
{
    public CompoundEndDrawableTask(TextView view, Map<StateKey, String> states)
    {
        super(view, states);
    }

    @Override
    public void setResult(StateListDrawable result)
    {
        Drawable[] compoundDrawables = ((TextView) view).getCompoundDrawables();
        compoundDrawables[2] = result;
        // setCompoundDrawables uses each drawable's existing bounds, so they are set before the
        // call. Example: density 2.0 gives 20 and 18 pixels, and a scale of 1.5 turns that into
        // bounds of 30 by 27.
        double scale = TextStyle.getWidthScale();
        result.setBounds(0,0, (int) (scale * toPixels(this.view.getContext().getResources(), 10)),
                (int) (scale * toPixels(this.view.getContext().getResources(), 9)));
        ((TextView) view).setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
    }
    /**
     * Converts dp to pixels with the display density and truncates the result toward zero.
     */
    public static int toPixels(Resources r, int dps)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
    }
    @Override
    protected boolean shouldCache()
    {
        return true;
    }
}
