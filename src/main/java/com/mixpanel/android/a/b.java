/*
 * Holds static state created once when the class loads: a map from string to per-Context maps of
 * b, one c, and one k.
 */
package com.mixpanel.android.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class b {

    private final static Map<String, Map<Context, b>> a = new HashMap<String, Map<Context, b>>();
    private final static c b = new c();
    private final static k c;

    static {
        c = new k();
    }
}
