package com.brarera.iqos.main.fragments.discover.newsevents;

/**
 * The news and events screen.
 */
@Deprecated
public interface NewsEventsView {
}
