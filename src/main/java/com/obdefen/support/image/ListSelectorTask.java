/*
 * Installs the built state list as a ListView's row selector, then calls setSelection(0) to select
 * the first row and scroll to it.
 */
package com.obdefen.support.image;

import android.graphics.drawable.StateListDrawable;
import android.widget.ListView;

import java.util.HashMap;

public class ListSelectorTask extends StateBaseTask
{
    public ListSelectorTask(ListView view, HashMap<StateKey, String> states)
    {
        super(view, states);
    }

    @Override
    public void setResult(StateListDrawable result)
    {
        ((ListView) view).setSelector(result);
        ((ListView) view).setSelection(0);
    }

    @Override
    protected boolean shouldCache()
    {
        return true;
    }
}
