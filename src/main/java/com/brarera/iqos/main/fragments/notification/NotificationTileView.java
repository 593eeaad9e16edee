/*
 * Shows a notification as a tile, using the same layout and the same presenter as the fragment
 * version. It also exposes a left image, so the LEFT_IMAGE entry can be shown or hidden.
 * createView inflates the layout and keeps the views, but content is bound only later in bind,
 * where super.bind runs first and then the presenter reads the views through the getters. Close
 * clicks come from TileCloseListenerFactory, and the model is supplied through setModel.
 */
package com.brarera.iqos.main.fragments.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.tiles.base.BaseTileView;
import com.brarera.store.PMIAPPM05400.R;

public class NotificationTileView extends BaseTileView implements NotificationScreen {

  /**
   * Created at field initialization with this tile as its screen. It reads views and arguments
   * through the NotificationScreen getters.
   */
  NotificationActions presenter = new NotificationPresenter(NotificationTileView.this);
  private RelativeLayout tileContent;
  private ConfigurableTextView titleView;
  private ConfigurableTextView subtitleView;
  private ConfigurableImageView leftImage;
  private ConfigurableImageView closeButton;
  private NotificationModel model;

  protected NotificationTileView(
      final Activity activity, final ViewGroup group) {
    super(activity, group);
  }

  public NotificationTileView(
      final Activity activity,
      final ViewGroup group,
      final Bundle savedInstanceState) {
    super(activity, group, savedInstanceState);
  }

  @Override
  protected View createView() {
    View view = null;

    // Without an activity, nothing is inflated, null is returned and every view field stays null.
    if (activity != null) {
      view = activity.getLayoutInflater().inflate(R.layout.notification_data, group, false);
      tileContent = (RelativeLayout) view.findViewById(R.id.notification_tile_content);
      titleView = (ConfigurableTextView) view.findViewById(R.id.title);
      subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
      closeButton = (ConfigurableImageView) view.findViewById(R.id.close_button);
      leftImage = (ConfigurableImageView) view.findViewById(R.id.left_image);

      // The listener is wired at creation, so it exists before bind fills the button's control
      // map.
      closeButton.setOnClickListener(TileCloseListenerFactory.create(this));
    }

    return view;
  }

  /**
   * Left empty because createView already looks up all views.
   */
  @Override
  protected void findViews() {
  }

  @Override
  public void bind(final Bundle savedInstanceState) {
    super.bind(savedInstanceState);
    // Reads the views that createView stored, so createView must have run before bind.
    presenter.bindContent();

  }

  @Override
  public void setOnClickAction(final Runnable action) {
  }

  public void setModel(final NotificationModel model) {
    this.model = model;
  }

  @Override
  public NotificationModel getModel() {
    return model;
  }

  @Override
  public ConfigurableImageView getLeftImage() {
    return leftImage;
  }

  @Override
  public RelativeLayout getTileContent() {
    return tileContent;
  }

  @Override
  public String getDisplayName() {
    // Same string as the analytics name below.
    return "NOTIFICATION";
  }

  @Override
  protected String getAnalyticsName() {
    return "NOTIFICATION";
  }

  @Override
  public ConfigurableTextView getTitleView() {
    return titleView;
  }



  @Override
  public ConfigurableTextView getSubtitleView() {
    return subtitleView;
  }

  @Override
  public ConfigurableImageView getCloseButton() {
    return closeButton;
  }
}
