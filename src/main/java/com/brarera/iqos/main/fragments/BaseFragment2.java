package com.brarera.iqos.main.fragments;

/**
 * Older name of the screen base; the same as BaseFragment.
 */
public abstract class BaseFragment2 extends BaseFragment {
}
