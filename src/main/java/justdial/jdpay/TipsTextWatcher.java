/*
 * Recomputes the total in EnterAmount_Activity.totalAmountText as amount plus tips each time the
 * tips text changes. Before that, it clears a tips field whose first character is not a digit.
 */
package justdial.jdpay;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;
import java.util.regex.Pattern;

//TextWatcher to monitor user input in the Tips Edit text
class TipsTextWatcher implements TextWatcher {
    final EnterAmount_Activity activity;


    TipsTextWatcher(EnterAmount_Activity activity) {
        this.activity = activity;


    }

    public void afterTextChanged(Editable editable) {
        Pattern pattern = Pattern.compile("[0-9]");
        // checking if input starts with numbers
        if (editable.length() == 1 && !pattern.matcher(editable).matches()) {
            // Clearing the text calls afterTextChanged again with empty text, which takes the else
            // branch and shows the amount plus zero tips.
            activity.tipsEditText.setText("");
        }
        else {

            // calculating sum of amount and tips
            double amount;
            double tips;
            // An empty field or the exact text 0 counts as 0.0 without parsing; any other text
            // goes to Double.parseDouble.
            if (activity.amountEditText.getText().toString().length() < 1 || activity.amountEditText.getText().toString().matches("0"))
                amount = 0.0D;
            else
                amount = Double.parseDouble(activity.amountEditText.getText().toString());
            if (activity.tipsEditText.getText().toString().length() < 1 || activity.tipsEditText.getText().toString().matches("0"))
                tips = 0.0D;
            else
                tips = Double.parseDouble(activity.tipsEditText.getText().toString());
            // BigDecimal.valueOf uses each double's shortest decimal form, so an amount of 0.1 and
            // tips of 0.2 show 0.3 rather than 0.30000000000000004, and 100 plus 10.5 shows 110.5.
            activity.totalAmountText.setText(String.valueOf(BigDecimal.valueOf(tips).add(BigDecimal.valueOf(amount)).doubleValue()));
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
