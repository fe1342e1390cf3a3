/*
 * Checked exception of this package, built with a message and optionally a cause.
 */
package com.mixpanel.android.a;

class a extends Exception {
    public a(String message) {
        super(message);
    }

    public a(String message, Throwable cause) {
        super(message, cause);
    }
}
