/*
 * Waits for the logo's fade-in animator to end, then reveals the terms view's title text and go
 * button and starts the two view animations it was given when built.
 */
package com.syrotro.launcher;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;

/**
 * Once the logo has faded in, the title and the go button slide in.
 */
final class LogoFadeListener implements Animator.AnimatorListener {
	final LauncherLoadingTermsView termsView;
	private final Animation titleAnimation;
	private final Animation goAnimation;

	LogoFadeListener(LauncherLoadingTermsView termsView, Animation titleAnimation, Animation goAnimation) {
		this.termsView = termsView;
		this.titleAnimation = titleAnimation;
		this.goAnimation = goAnimation;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// Each view is made visible before its animation starts, so it is drawn while it slides
		// in.
		termsView.titleText.setVisibility(View.VISIBLE);
		termsView.titleText.startAnimation(titleAnimation);
		termsView.goButton.setVisibility(View.VISIBLE);
		termsView.goButton.startAnimation(goAnimation);
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}
}
