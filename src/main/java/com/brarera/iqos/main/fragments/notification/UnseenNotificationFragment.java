/*
 * Shows a tile with a single notification counter. createView inflates the unseen-notification
 * layout and keeps the counter text view, and bind hands filling it to an
 * UnseenNotificationPresenter. Clicks on the tile are ignored, and findViews is empty because
 * createView does the lookup.
 */
package com.brarera.iqos.main.fragments.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

public class UnseenNotificationFragment extends BaseTileView implements UnseenNotificationScreen {

  /**
   * Created at field initialization with this tile as its screen. It reaches the counter only
   * through getCounterView.
   */
  private UnseenNotificationPresenterContract presenter =
      new UnseenNotificationPresenter(UnseenNotificationFragment.this);

  private ConfigurableTextView counterView;

  public UnseenNotificationFragment(
      final Activity activity, final ViewGroup group, final Bundle savedInstanceState) {
    super(activity, group, savedInstanceState);
  }

  public UnseenNotificationFragment(final Activity activity, final ViewGroup group) {
    super(activity, group);
  }

  @Override
  public ConfigurableTextView getCounterView() {
    return counterView;
  }

  @Override
  public void setOnClickAction(final Runnable action) {}

  @Override
  protected String getAnalyticsName() {
    return "UNSEEN_NOTIFICATION";
  }

  @Override
  public String getDisplayName() {
    return "UNSEEN_NOTIFICATION";
  }

  @Override
  protected View createView() {
    View view = null;
    // Without an activity, null is returned and counterView stays null.
    if (this.activity != null) {
      view = activity.getLayoutInflater().inflate(R.layout.unseen_notification_data, group, false);
      counterView = (ConfigurableTextView) view.findViewById(R.id.notification_counter);
    }

    return view;
  }

  @Override
  public void bind(Bundle savedInstanceState) {
    super.bind(savedInstanceState);
    // The counter is bound after super.bind. It reads counterView, which is null if createView
    // has not run.
    presenter.bindContent();
  }

  @Override
  protected void findViews() {}
}
