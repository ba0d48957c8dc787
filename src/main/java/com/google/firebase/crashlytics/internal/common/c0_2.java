/*
 * Thread factory with two modes chosen by constructor: numbered threads named as a prefix plus a
 * shared counter, or threads that all take one fixed name. In both modes the task is wrapped
 * before it reaches the platform's default factory.
 */
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class c0_2 implements ThreadFactory {
    // 0: names threads with a counter suffix, 1: fixed name over the default factory
    public final int a;
    public final Object c;
    public final String b;

    public c0_2(String namePrefix, AtomicLong counter) {
        this.a = 0;
        this.b = namePrefix;
        this.c = counter;
    }

    public c0_2(String name) {
        this.a = 1;
        this.c = Executors.defaultThreadFactory();
        this.b = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.a) {
            case 0:
                Thread newThread = Executors.defaultThreadFactory().newThread(new b0_2(runnable));
                // getAndIncrement gives each thread a distinct suffix, e.g. prefix "worker-" with
                // the counter at 3 yields "worker-3" and leaves the counter at 4; sharing one
                // AtomicLong between factories keeps the numbers unique across them.
                newThread.setName(this.b + ((AtomicLong) this.c).getAndIncrement());
                return newThread;
            default:
                // The fixed name is applied to every thread this factory creates, so the names
                // repeat.
                Thread namedThread = ((ThreadFactory) this.c).newThread(new com.google.firebase.concurrent.j_2(1, runnable));
                namedThread.setName(this.b);
                return namedThread;
        }
    }
}
