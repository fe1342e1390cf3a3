/*
 * Rebuilds d objects from a parcel that holds one JSON string, and turns parse or construction
 * failures into unchecked exceptions. The Parcelable.Creator overrides only delegate to the typed
 * a methods.
 */
package com.mixpanel.android.a;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/* package */
final class e implements Parcelable.Creator {
    public d a(Parcel source) {
        // The JSON text must be the next string in the parcel.
        final String json = source.readString();
        try {
            final JSONObject surveyJson = new JSONObject(json);
            return new d(surveyJson);
        } catch (JSONException e) {
            throw new RuntimeException("Corrupted JSON object written to survey parcel.", e);
        } catch (a e) {
            throw new RuntimeException("Unexpected or incomplete object written to survey parcel.", e);
        }
    }

    public d[] a(int size) {
        return new d[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return a(source);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
