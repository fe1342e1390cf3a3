// Stand-in for the card gateway SDK's com.payu.india.Payu.PayuUtils: only the call the app makes.
package com.payu.india.Payu;

import android.content.Context;
import android.preference.PreferenceManager;

public class PayuUtils {

    /** Keeps a saved card's merchant hash in the app's SharedPreferences, under the card token. */
    public void storeInSharedPreferences(Context context, String cardToken, String merchantHash) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(cardToken, merchantHash).commit();
    }
}
