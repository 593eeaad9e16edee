/*
 * Static content screen that inflates a fixed layout with no presenter or bound views; only
 * screenName identifies it.
 */
package com.brarera.iqos.main.fragments.rrpgeneral;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class RrpGeneralFragment extends BaseFragment {
    public RrpGeneralFragment() {
        this.screenName = "RRP_GENERAL";
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, since the fragment manager adds the returned view
        // itself.
        return inflater.inflate(R.layout.rrp_general_content, container, false);
    }
}
