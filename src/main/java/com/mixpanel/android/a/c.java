/*
 * Wraps one single-thread executor, so any tasks given to it would run one at a time.
 */
package com.mixpanel.android.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class c {
    private final Executor a;

    public c() {
        a = Executors.newSingleThreadExecutor();
    }
}
