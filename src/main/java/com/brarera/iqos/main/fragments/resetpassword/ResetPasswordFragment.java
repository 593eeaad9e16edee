/*
 * Shows the fixed reset-password layout under the screen name "RESET_PASSWORD", inflating a fresh
 * view on every onCreateView with no presenter.
 */
package com.brarera.iqos.main.fragments.resetpassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class ResetPasswordFragment extends BaseFragment implements ResetPasswordView {
    public ResetPasswordFragment() {
        screenName = "RESET_PASSWORD";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.rrp_reset_password, container, false);
    }
}
