/*
 * Shows a notification inside a fragment: it inflates the notification layout, keeps its tile
 * container, title, subtitle and close button, and lets a NotificationPresenter fill them from the
 * fragment's arguments. The presenter reads these views back through the NotificationScreen
 * getters, so they must be assigned before it binds. The model is supplied from outside through
 * setModel, and the presenter's dismiss closes it. This screen has no left image, so the presenter
 * skips or never reaches its LEFT_IMAGE steps.
 */
package com.brarera.iqos.main.fragments.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.configurable.views.ConfigurableTextView;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM05400.R;

@Deprecated
public class NotificationFragment extends BaseFragment implements NotificationScreen {

  private RelativeLayout tileContent;
  private ConfigurableTextView titleView;
  private ConfigurableTextView subtitleView;
  private ConfigurableImageView closeButton;
  private NotificationModel model;
  /**
   * Built when the fragment is constructed and bound to this screen. It reads views and the model
   * only through the getters below.
   */
  NotificationActions presenter = new NotificationPresenter(this);

  public NotificationFragment() {
    this.screenName = "NOTIFICATION";
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.notification_data, container, false);

    tileContent = (RelativeLayout) view.findViewById(R.id.notification_tile_content);
    titleView = (ConfigurableTextView) view.findViewById(R.id.title);
    subtitleView = (ConfigurableTextView) view.findViewById(R.id.subtitle);
    closeButton = (ConfigurableImageView) view.findViewById(R.id.close_button);

    // Must follow the findViewById calls, because bindContent reads every view through the
    // getters. Called earlier, it would see null title and subtitle views and skip them.
    presenter.bindContent();
    closeButton.setOnClickListener(NotificationCloseListenerFactory.create(this));

    return view;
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
    // Null here means the presenter does nothing with a LEFT_IMAGE entry, and it skips hiding the
    // left image when the key is absent.
    return null;
  }

  @Override
  public RelativeLayout getTileContent() {
    return tileContent;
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
