package com.brarera.iqos.main.fragments;

/**
 * A screen that changes the state of the whole activity (PIN, terms, profiling, milestones): the
 * activity shows it over the content, in its overlay holder.
 */
public abstract class ActivityStateFragment extends BaseFragment {
}
