/*
 * Lets shared code reach an activity's health-warning view without knowing its concrete type.
 */
package com.brarera.iqos.main.activities;

import android.view.View;

/**
 * An activity whose layout has the health-warning area under its content.
 */
public interface ContentHolderView {

    View getHealthWarningView();
}
