/*
 * Stores a string from JsBridge according to the activity's mode. Mode 1 keeps it as merchantHash,
 * which ResultOkRunnable later returns. Mode 2 parses it as JSON and saves the card token and
 * merchant hash through PayuUtils. Any other mode drops it.
 */
package justdial.jdpay;

import com.payu.india.Payu.PayuUtils;

import org.json.JSONException;
import org.json.JSONObject;

class StoreTokenRunnable
    implements Runnable
{

    final String data;
    final JsBridge bridge;

    StoreTokenRunnable(JsBridge jsBridge, String value)
    {
        bridge = jsBridge;
        data = value;
    }

    @Override
    public void run()
    {
        switch (bridge.activity.mode)
        {
            case 1:
                bridge.activity.merchantHash = data;
                break;
            case 2:
                try
                {
                    // Needs "card_token" and "merchant_hash" keys; bad JSON or a missing key is
                    // printed and nothing is stored.
                    JSONObject object = new JSONObject(data);
                    new PayuUtils().storeInSharedPreferences(bridge.activity,
                            object.getString("card_token"), object.getString("merchant_hash"));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
