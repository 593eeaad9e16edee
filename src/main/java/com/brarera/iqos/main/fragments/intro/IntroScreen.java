package com.brarera.iqos.main.fragments.intro;

/**
 * The first-run intro screen.
 */
public interface IntroScreen {
}
