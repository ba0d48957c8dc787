/*
 * Defers finishing a splash screen. Kind 0 passes settings to the SplashScreen$3 handler, and any
 * other kind finishes on a SplashHost; both paths receive the same animate flag and listener.
 */
package com.capacitorjs.plugins.splashscreen;

import ui.SplashHost;

public final class SplashScreenHideTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final boolean animate;
    public final SplashListener listener;

    /**
     * Kind comes last, matching the argument order of SplashScreenActionTask.
     */
    public SplashScreenHideTask(Object target, Object payload, boolean animate, SplashListener listener, int i) {
        this.kind = i;
        this.target = target;
        this.payload = payload;
        this.animate = animate;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SplashScreen$3.handleSettings(
                        (SplashScreen$3) this.target,
                        (SplashScreenSettings) this.payload,
                        this.animate,
                        this.listener);
                return;
            }
            // Any nonzero kind, including negative values, lands here, so target must be a
            // SplashScreen and payload a SplashHost.
            default: {
                SplashScreen.finishOnHost(
                        (SplashScreen) this.target,
                        (SplashHost) this.payload,
                        this.animate,
                        this.listener);
                return;
            }
        }
    }
}
