/*
 * Implemented by pages whose pager calls refresh to make them reload their data.
 */
package com.brarera.iqos.main.fragments;

/**
 * A page that reloads its data when its pager asks it to.
 */
public interface RefreshableFragment {

    void refresh();
}
