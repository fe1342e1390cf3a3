/*
 * Looks for a one-time password in the device's SMS inbox while being constructed. The constructor
 * queries messages dated from a given value, newest first, and hands the cursor to getSmsLogs. In
 * each message that has a sender address, a detection regex taken from the supplied JSON decides
 * whether the body is an OTP message. A second regex then extracts group 1, stripped to digits,
 * into mPassword, and the first such match ends the scan. getmPassword returns that value, or null
 * if nothing matched.
 */
package com.payu.custombrowser;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CBReadSMS {
    private String mPassword;
    private Activity activity;
    private JSONObject mBankJS;

    public String getmPassword() {
        return mPassword;
    }

    // Reads inbox messages dated at or after the given value and looks for an OTP in them.
    CBReadSMS(Activity activity, String  sinceDate, JSONObject mBankJS) {
        this.activity = activity;
        this.mBankJS = mBankJS;
        Uri uriSMSURI = Uri.parse("content://sms/inbox");
        // sinceDate is put into the selection as is, so it should be a number in the same units as
        // the date column.
        Cursor cur = activity.getContentResolver().query(uriSMSURI, new String[]{"person", "address", "body", "date", "status"}, "date>=" + sinceDate, null, "date" + " DESC");
        getSmsLogs(cur, activity);
    }

    public void getSmsLogs(Cursor cursor, Context context) {
        try {
            if (cursor.moveToFirst()) {

                do {
                    Toast.makeText(activity, "count of message ==" + cursor.getCount(), Toast.LENGTH_SHORT).show();
                    // continue in a do-while still runs the moveToNext condition, so a row with no
                    // address is simply skipped.
                    if (cursor.getString(cursor.getColumnIndexOrThrow("address")) == null) {
                        continue;
                    } else {

                        String strAddress = cursor.getString(cursor.getColumnIndexOrThrow("address")).toString();
                        String intDate = cursor.getString(cursor.getColumnIndexOrThrow("date")).toString();
                        String strbody = cursor.getString(cursor.getColumnIndexOrThrow("body")).toString();

                        // Both regex sources are read from mBankJS under keys held in string
                        // resources; a missing key throws JSONException, which is caught below and
                        // ends the scan.
                        Pattern detectPattern = Pattern.compile(mBankJS.getString(activity.getString(R.string.cb_detect_otp)), Pattern.CASE_INSENSITIVE);
                        Matcher detectMatcher = detectPattern.matcher(strbody);
                        if (detectMatcher.find()) {

                            Pattern findPattern = Pattern.compile(mBankJS.getString(activity.getString(R.string.cb_find_otp)), Pattern.CASE_INSENSITIVE);
                            Matcher findMatcher = findPattern.matcher(strbody);

                            if (findMatcher.find()) {
                                // Removes every non-digit, so a captured "12-34" becomes "1234".
                                mPassword = findMatcher.group(1).replaceAll("[^0-9]", "");
                                if (mPassword != null) {
                                    break;
                                }
                            }
                        }

                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure, such as a missing column or a bad pattern, stops the scan and leaves
            // mPassword at its earlier value.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an early break or an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
