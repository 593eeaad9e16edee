package com.brarera.iqos.base;

/**
 * A presenter that a screen hands out through getPresenter().
 */
public interface EventPresenterContract {
}
