/*
 * Reads the CONTENT_TYPE_HEADER_MAP map from the view's arguments and copies its title_text into
 * the counter view. If the arguments, the counter view or the map is missing, or the title is not
 * a string, the counter is left unchanged.
 */
package com.brarera.iqos.main.fragments.notification;

import android.os.Bundle;

import com.brarera.iqos.base.BasePresenter;

import java.util.Map;

/**
 * Shows the counter text of the tile's content item (its title_text), as NotificationPresenter
 * does for the notification tile.
 */
class UnseenNotificationPresenter extends BasePresenter<UnseenNotificationScreen> implements
    UnseenNotificationPresenterContract {

  UnseenNotificationPresenter(final UnseenNotificationScreen view) {
    super(view);
  }

  @Override
  public void bindContent() {
    final Bundle args = getView().getArguments();
    if (args != null && getView().getCounterView() != null) {
      final Map<String, Object> headerMap =
          (Map<String, Object>) args.getSerializable("CONTENT_TYPE_HEADER_MAP");
      // The instanceof check also rules out null, so a null title is skipped.
      if (headerMap != null && headerMap.get("title_text") instanceof String) {
        getView().getCounterView().setTextSaveStyle((String) headerMap.get("title_text"));
      }
    }
  }
}
