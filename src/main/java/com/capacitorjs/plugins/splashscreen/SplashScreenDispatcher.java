/*
 * Defers one of four splash screen operations as a Runnable. Kinds 0, 1 and 2 show, hide or remove
 * the splash on a SplashHost, and any other kind applies a SplashScreenSettings payload through
 * SplashScreen$2.
 */
package com.capacitorjs.plugins.splashscreen;

import ui.SplashHost;

// Runs the splash screen action selected by kind.
public final class SplashScreenDispatcher implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Kind is the first argument here but the last in the other task classes of this package.
     */
    public SplashScreenDispatcher(int i, Object target, Object payload) {
        this.kind = i;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SplashScreen.showOnHost(
                        (SplashScreen) this.target,
                        (SplashHost) this.payload);
                return;
            case 1:
                SplashScreen.hideOnHost(
                        (SplashScreen) this.target,
                        (SplashHost) this.payload);
                return;
            case 2:
                SplashScreen.removeFromHost(
                        (SplashScreen) this.target,
                        (SplashHost) this.payload);
                return;
            // This branch also covers negative kinds, and target must then be a SplashScreen$2
            // rather than a SplashScreen.
            default:
                SplashScreen$2.applySettings(
                        (SplashScreen$2) this.target,
                        (SplashScreenSettings) this.payload);
                return;
        }
    }
}
