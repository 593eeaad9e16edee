/*
 * Shows the day's cigarette and heated-stick counts and hands their logic to a CountersPresenter
 * built with this fragment. onViewCreated looks up the layout's views, slides the two boxes in,
 * then notifies the presenter; the ProgressView getters give it those views. Edit mode runs
 * through animateCounter, and onPause closes an open edit. getDashboard falls back to this
 * fragment itself when no parent dashboard exists.
 */
package com.brarera.iqos.main.fragments.dashboard.counters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.helpers.animation.ViewAnimator;
import com.brarera.iqos.helpers.popup.PopupDisplay;
import com.brarera.iqos.helpers.popup.dialog.BasePopupFragment;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.dashboard.CounterController;
import com.brarera.iqos.main.fragments.dashboard.DashboardView;
import com.brarera.store.PMIAPPM05400.R;

public class TodayProgressFragment extends BaseFragment implements ProgressView {

	/**
	 * Optional presenter set from outside; it only changes what getPresenter returns, because
	 * every call this fragment makes goes to countersPresenter.
	 */
	private CounterController presenter;

	private ConfigurableImageView backgroundImage;

	private ConfigurableTextView subtitle;

	private View cigaretteBox;

	private View hsBox;

	private View cigaretteBoxTopSpace;

	private View cigaretteBoxBottomSpace;

	private View hsBoxTopSpace;

	private View hsBoxBottomSpace;

	private View emptyBackground;

	private View goalContainer;

	private View goalIndicator;

	private View ccWeightView;

	private View ccLabelWeightView;

	private View hsWeightView;

	private View hsLabelWeightView;

	private BasePopupFragment hintWindow;

	/**
	 * Created when the fragment is constructed, before any view exists; it is first notified of
	 * the views through onViewCreated.
	 */
	CounterController countersPresenter = new CountersPresenter(this);

	public TodayProgressFragment() {
		screenName = "HEAT_STICK_TRACKER_CONSUMPTION";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.today_progress_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These lookups must come before animateBoxesIn, which animates cigaretteBox and hsBox.
		backgroundImage = view.findViewById(R.id.background);
		subtitle = view.findViewById(R.id.subtitle);
		cigaretteBox = view.findViewById(R.id.cigarette_box);
		hsBox = view.findViewById(R.id.hs_box);
		cigaretteBoxTopSpace = view.findViewById(R.id.cigarette_box_top_space);
		cigaretteBoxBottomSpace = view.findViewById(R.id.cigarette_box_bottom_space);
		hsBoxTopSpace = view.findViewById(R.id.hs_box_top_space);
		hsBoxBottomSpace = view.findViewById(R.id.hs_box_bottom_space);
		emptyBackground = view.findViewById(R.id.empty_background);
		goalContainer = view.findViewById(R.id.goal_container);
		goalIndicator = view.findViewById(R.id.goal_indicator);
		ccWeightView = view.findViewById(R.id.cc_weight);
		ccLabelWeightView = view.findViewById(R.id.cc_label_weight);
		hsWeightView = view.findViewById(R.id.hs_weight);
		hsLabelWeightView = view.findViewById(R.id.hs_label_weight);
		animateBoxesIn(view);
		countersPresenter.onViewCreated();
	}

	public void updateHint() {
		Integer cc = countersPresenter.getCcCount();
		Integer hs = countersPresenter.getHsCount();
		// When both counts are zero or below, any popup already open is dismissed first, so only
		// one is kept in hintWindow.
		if ((cc <= 0) && (hs <= 0)) {
			if (hintWindow != null) {
				hintWindow.dismissSafely();
			}
			hintWindow = PopupDisplay.showDoNotUsePopup(getActivity());
		}
	}

	private void animateBoxesIn(View view) {
		// The cigarette box slides in from above and the heated-stick box from below; the
		// presenter's animateIn is attached as the end action of the heated-stick box animation.
		new ViewAnimator().translateFrom(0.f, -1.f, 1).play(cigaretteBox);
		new ViewAnimator().translateFrom(0.f, 1.f, 1).play(hsBox).setEndAction(() -> countersPresenter.animateIn());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen while its counters are open for editing (their buttons listen) ends the
		// edit: changed counts are submitted.
		if (getView().findViewById(R.id.positive_cc).hasOnClickListeners()) {
			animateCounter(false, false);
		}
	}

	@Override
	public void animateCounter(boolean smoke, boolean doNotOverrideText) {
		// Passed straight to the presenter; onPause calls this with false, false.
		countersPresenter.onEditModeChanged(smoke, doNotOverrideText);
	}

	@Override
	public void resetCounter() {
		// Resetting means having the presenter reload the profile.
		countersPresenter.refreshProfile();
	}

	@Override
	public ConfigurableImageView getBackgroundImage() {
		return backgroundImage;
	}

	@Override
	public View getEmptyBackground() {
		return emptyBackground;
	}

	@Override
	public ConfigurableTextView getSubtitle() {
		return subtitle;
	}

	public void setPresenter(CounterController presenter) {
		this.presenter = presenter;
	}

	@Override
	public CounterController getPresenter() {
		// Falls back to the counter presenter built in the field initializer when none was set.
		return presenter != null ? presenter : countersPresenter;
	}

	@Override
	public View getCigaretteBox() {
		return cigaretteBox;
	}

	@Override
	public View getCigaretteBoxTopSpace() {
		return cigaretteBoxTopSpace;
	}

	@Override
	public View getCigaretteBoxBottomSpace() {
		return cigaretteBoxBottomSpace;
	}

	@Override
	public View getHsBoxTopSpace() {
		return hsBoxTopSpace;
	}

	@Override
	public View getHsBoxBottomSpace() {
		return hsBoxBottomSpace;
	}

	@Override
	public View getGoalContainer() {
		return goalContainer;
	}

	@Override
	public View getGoalIndicator() {
		return goalIndicator;
	}

	@Override
	public View getCcWeightView() {
		return ccWeightView;
	}

	@Override
	public View getCcLabelWeightView() {
		return ccLabelWeightView;
	}

	@Override
	public View getHsWeightView() {
		return hsWeightView;
	}

	@Override
	public View getHsLabelWeightView() {
		return hsLabelWeightView;
	}

	/**
	 * The background image carries the gradient that follows the split.
	 */
	@Override
	public ConfigurableImageView getGradientView() {
		return backgroundImage;
	}

	@Override
	public View getEmptyView() {
		// Returns the same view as getEmptyBackground.
		return emptyBackground;
	}

	/**
	 * Shown on its own, the screen is its own dashboard: a newly loaded profile resets its counters.
	 */
	@Override
	public DashboardView getDashboard() {
		// The method reference works only because DashboardView has a single abstract method,
		// which resetCounter implements when there is no DashboardView parent.
		return getParentFragment() instanceof DashboardView ? (DashboardView) getParentFragment() : this::resetCounter;
	}
}
