/*
 * Adapts SplashScreen.shouldKeepOnScreen to KeepCondition by delegating each shouldKeep query to
 * it for the wrapped screen.
 */
package com.capacitorjs.plugins.splashscreen;

import splash.KeepCondition;

public final class SplashScreenVisibilityCheck implements KeepCondition {
    public final SplashScreen screen;

    public SplashScreenVisibilityCheck(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean shouldKeep() {
        return SplashScreen.shouldKeepOnScreen(screen);
    }
}
