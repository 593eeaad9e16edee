/*
 * Declares what a section-configured view or popup exposes: its section name, a reversed flag and
 * the parameters its section map lookup uses, with setUpView to apply the result.
 */
package com.obdefen.support.configurable.interfaces;

import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * A view (or popup) configured from the section map that its controlId and section name.
 */
public interface ConfigurableControl {

    void setUpView();

    void setSection(String section);

    @Nullable
    String getSection();

    /**
     * A null argument keeps the current value.
     */
    void setReversed(Boolean reversed);

    boolean isReversed();

    /**
     * The lookup parameters of the section map: controlId, section and, for most views,
     * synchronous.
     */
    HashMap<String, String> getParams();
}
