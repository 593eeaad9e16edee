/*
 * Activity contract for opening a section link together with its config section.
 */
package com.brarera.iqos.helpers.navigation;

import android.os.Bundle;

/**
 * An activity that opens a config section link with its config section.
 */
public interface SectionNavigator {

    void openSection(String sectionLink, Bundle arguments, String configSection);
}
