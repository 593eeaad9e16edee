/*
 * Exposes the counter screen's widgets to its presenter: the CC and HS boxes with their spacers,
 * the split bar and its labels, the goal banner and the backgrounds, plus the counter animation
 * calls. It also hands back its presenter and the dashboard so the counters can reach both.
 */
package com.brarera.iqos.main.fragments.dashboard.counters;

import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.dashboard.CounterController;
import com.brarera.iqos.main.fragments.dashboard.DashboardView;

/**
 * View of today's consumption counters.
 */
public interface ProgressView {

    String getConfigSection();

    View getContentView();

    void animateCounter(boolean smoke, boolean doNotOverrideText);

    void resetCounter();

    ConfigurableImageView getBackgroundImage();

    View getEmptyBackground();

    ConfigurableTextView getSubtitle();

    CounterController getPresenter();

    View getCigaretteBox();

    View getCigaretteBoxTopSpace();

    View getCigaretteBoxBottomSpace();

    View getHsBoxTopSpace();

    View getHsBoxBottomSpace();

    /**
     * The goal banner; a child of a vertical LinearLayout.
     */
    View getGoalContainer();

    View getGoalIndicator();

    /**
     * The CC and HS segments of the split bar and of its label row; children of horizontal
     * LinearLayouts, sized by weight.
     */
    View getCcWeightView();

    View getCcLabelWeightView();

    View getHsWeightView();

    View getHsLabelWeightView();

    ConfigurableImageView getGradientView();

    View getEmptyView();

    DashboardView getDashboard();
}
