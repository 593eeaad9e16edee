/*
 * Shows a fragment that holds only the blank layout, with a bitmap from its arguments as the
 * background. List setup, resume and pause go to a presenter that is created with this fragment as
 * its view when the field is initialised.
 */
package com.brarera.iqos.main.fragments.blank;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment2;
import com.brarera.store.PMIAPPM05400.R;

public class BlankFragment extends BaseFragment2 implements BlankLifecycle {
    BlankPresenter presenter = new BlankPresenterImpl(this);

    public BlankFragment() {
        screenName = "EMPTY";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blank, container, false);
        // When there are no arguments or no "image" entry, bitmap stays null and is still passed
        // to the BitmapDrawable constructor.
        Bitmap bitmap = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            bitmap = arguments.getParcelable("image");
        }
        view.setBackground(new BitmapDrawable(bitmap));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupList runs only after onCreateView has inflated and returned the view.
        presenter.setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }
}
