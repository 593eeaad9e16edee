/*
 * Wraps an AnimationContainerView in a Runnable, so posting or scheduling it later runs that
 * view's exit animation.
 */
package com.obdefen.support.configurable.views;

final class AnimationRunnable implements Runnable {

	private final AnimationContainerView view;

	private AnimationRunnable(final AnimationContainerView view) {
		this.view = view;
	}

	public static Runnable create(final AnimationContainerView view) {
		return new AnimationRunnable(view);
	}

	@Override
	public void run() {
		view.runExitAnimation();
	}
}
