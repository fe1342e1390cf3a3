// Stand-in for the Mixpanel record that e reads from a parcel (com.mixpanel.android.a.d, shrunk name).
package com.mixpanel.android.a;

import org.json.JSONException;
import org.json.JSONObject;

class d {
    private final JSONObject json;

    d(JSONObject json) throws JSONException, a {
        this.json = json;
    }
}
