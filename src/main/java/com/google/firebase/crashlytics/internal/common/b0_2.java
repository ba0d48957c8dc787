/*
 * Adapts a Runnable to the c_2 shape, so calling a() simply runs the wrapped task.
 */
package com.google.firebase.crashlytics.internal.common;

public final class b0_2 extends c_2 {
    public final Runnable a;

    public b0_2(Runnable runnable) {
        this.a = runnable;
    }

    @Override
    public final void a() {
        this.a.run();
    }
}
