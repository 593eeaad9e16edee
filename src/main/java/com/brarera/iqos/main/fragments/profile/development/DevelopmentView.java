/*
 * Exposes the three tile images, the configuration section name, and the fragment's user visible
 * hint, so the presenter can tell whether the hub page is showing.
 */
package com.brarera.iqos.main.fragments.profile.development;

import com.obdefen.support.configurable.views.ConfigurableImageView;

/**
 * View of the profile development hub: the three tiles its presenter greys out and enables.
 */
public interface DevelopmentView {

    ConfigurableImageView getTileImage1();

    ConfigurableImageView getTileImage2();

    ConfigurableImageView getTileImage3();

    String getConfigSection();

    boolean getUserVisibleHint();
}
