package com.brarera.iqos.main.fragments.modal;

import com.brarera.iqos.main.fragments.ActivityStateFragment;

/**
 * An overlay screen that is shown without a back-stack entry, so back does not close it.
 */
public abstract class ModalFragment extends ActivityStateFragment {
}
