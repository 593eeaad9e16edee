/*
 * Inflates the landing page, keeps references to its background, title and button views, and hands
 * them to the presenter through the LandingView getters. The presenter is created in the
 * constructor but binds only in onViewCreated, after onCreateView has filled the fields. Before
 * that point every getter returns null.
 */
package com.brarera.iqos.main.fragments.landing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

public class LandingFragment extends BaseFragment implements LandingView {

    private LandingPresenter presenter;

    private View backgroundView;
    private View buttonLayout;
    private View bottomButton;
    private View titleText;
    private View titleImage;
    private View leftButton;
    private View rightButton;

    /**
     * The presenter receives this fragment before any view exists, so it must not read the getters
     * until bindView is called.
     */
    public LandingFragment() {
        presenter = new LandingPresenterImpl(this);
        screenName = "LANDING_PAGE";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.landing_page, container, false);

        backgroundView = view.findViewById(R.id.landing_page_background);
        buttonLayout = view.findViewById(R.id.button_layout);
        bottomButton = view.findViewById(R.id.bottomButton);
        titleText = view.findViewById(R.id.title_text);
        titleImage = view.findViewById(R.id.title_image);
        leftButton = view.findViewById(R.id.left_button);
        rightButton = view.findViewById(R.id.right_button);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding here rather than in onCreateView guarantees that every view field has already
        // been assigned.
        presenter.bindView();
    }

    @Override
    public View getBackgroundView() {
        return backgroundView;
    }

    @Override
    public View getButtonLayout() {
        return buttonLayout;
    }

    @Override
    public View getBottomButton() {
        return bottomButton;
    }

    @Override
    public View getTitleText() {
        return titleText;
    }

    @Override
    public View getTitleImage() {
        return titleImage;
    }

    @Override
    public View getRightButton() { return rightButton;

    }

    @Override
    public View getLeftButton() {
        return leftButton;
    }
}
