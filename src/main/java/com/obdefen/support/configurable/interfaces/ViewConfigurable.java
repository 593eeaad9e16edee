/*
 * Declares a setup from a string-to-string attribute map and a getter for the view's parameter
 * map.
 */
package com.obdefen.support.configurable.interfaces;

import java.util.Map;

/**
 * A view configured from a map of view attributes.
 */
public interface ViewConfigurable {

    void setUpViewWithAttributes(Map<String, String> map);

    Map<String, String> getViewParams();
}
