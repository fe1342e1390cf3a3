/*
 * Holds a private string-keyed map and a list of objects, both empty when built by the
 * package-private constructor.
 */
package com.mixpanel.android.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class k {
    private final Map<String, Object> a;
    private final List<Object> b;

    k() {
        a = new HashMap<String, Object>();
        b = new ArrayList<Object>();
    }
}
