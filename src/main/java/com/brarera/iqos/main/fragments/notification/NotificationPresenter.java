/*
 * Fills a NotificationScreen from two serialized maps in its arguments and closes the screen's
 * model on dismiss. The "CONTENT_TYPE_MAP" config map is applied first: its TITLE submap, the
 * whole map for the subtitle, the RIGHT_BUTTON map for the close button, a BACKGROUND image loaded
 * into the tile container, and a LEFT_IMAGE map or hiding of the left image. The
 * "CONTENT_TYPE_HEADER_MAP" text map is applied afterwards, so its title and subtitle text land on
 * views already configured. Each step runs only when its key is present and its value has the
 * expected type.
 */
package com.brarera.iqos.main.fragments.notification;

import android.os.Bundle;
import android.view.View;

import com.obdefen.support.configurable.views.ConfigurableImageView;
import com.obdefen.support.image.DrawableTask;
import com.brarera.iqos.base.BasePresenter;
import com.brarera.iqos.helpers.config.ConfigurationManager;

import java.util.Map;

class NotificationPresenter extends BasePresenter<NotificationScreen> implements
    NotificationActions {

  NotificationPresenter(final NotificationScreen view) {
    super(view);
  }

  @Override
  public void dismiss() {
    // Without a model, dismiss does nothing.
    final NotificationModel model = getView().getModel();
    if (model != null) {
      model.close();
    }
  }

  @Override
  public void bindContent() {
    final Bundle args = getView().getArguments();
    if (args != null) {

      // The cast checks only that the value is a Map. A serialized value of another type throws
      // ClassCastException, while a missing key gives null and skips the whole block.
      final Map<String, Object> configMap =
          (Map<String, Object>) args.getSerializable("CONTENT_TYPE_MAP");

      if (configMap != null) {
        if (configMap.containsKey("TITLE") && getView().getTitleView() != null) {
          // TITLE is cast without a type check, so a non-map TITLE value throws here.
          getView().getTitleView().setMap((Map<String, Object>) configMap.get("TITLE"));
        }

        if (getView().getSubtitleView() != null) {
          // The subtitle view gets the entire config map, not a submap.
          getView().getSubtitleView().setMap(configMap);
        }

        if (configMap.containsKey("RIGHT_BUTTON")) {
          final Object buttonObject = configMap.get("RIGHT_BUTTON");
          // This must be non-null whenever RIGHT_BUTTON holds a map, because it is used without a
          // null check.
          final ConfigurableImageView closeButton = getView().getCloseButton();
          if (buttonObject instanceof Map) {
            closeButton.setControlMap((Map<String, Object>) configMap.get("RIGHT_BUTTON"));
          }
        }

        if (configMap.containsKey("BACKGROUND")) {
          final Object backgroundObject = configMap.get("BACKGROUND");
          if (backgroundObject instanceof Map) {
            final Map<String, Object> bgMap = (Map<String, Object>) backgroundObject;
            if (bgMap.containsKey("image")) {
              final Object imageObject = bgMap.get("image");
              if (imageObject instanceof String) {
                // The image name is turned into a path by ConfigurationManager, and the task is
                // run directly on the calling thread. A non-string "image" value loads nothing.
                new DrawableTask(getView().getTileContent(), ConfigurationManager.getInstance()
                    .getImagePath((String) imageObject)).run();
              }
            }
          }
        }

        // A LEFT_IMAGE value that is not a map leaves the left image as it is. Only a missing key
        // hides it.
        if (configMap.containsKey("LEFT_IMAGE")) {
          final Object leftImageObject = configMap.get("LEFT_IMAGE");
          if (leftImageObject instanceof Map && getView().getLeftImage() != null) {
            getView().getLeftImage().setControlMap((Map<String, Object>) leftImageObject);
          }
        } else if (getView().getLeftImage() != null) {
          getView().getLeftImage().setVisibility(View.GONE);
        }
      }

      final Map<String, String> headerMap =
          (Map<String, String>) args.getSerializable("CONTENT_TYPE_HEADER_MAP");
      if (headerMap != null) {

        // This runs after the config map, so header text is applied to title and subtitle views
        // that setMap has already configured.
        if (headerMap.containsKey("title_text") && getView().getTitleView() != null) {
          getView().getTitleView()
                   .setTextSaveStyle(headerMap.get("title_text"));
        }

        if (headerMap.containsKey("subtitle_text") && getView().getSubtitleView() != null) {
          getView().getSubtitleView()
                   .setTextSaveStyle(headerMap.get("subtitle_text"));
        }
      }
    }
  }
}
