package justdial.jdpay;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;
import java.util.regex.Pattern;

//TextWatcher to monitor user input in First Amount Edit text
class FirstAmountWatcher implements TextWatcher {
    final EnterAmount_Activity activity;


    FirstAmountWatcher(EnterAmount_Activity activity) {
        this.activity = activity;


    }

    public void afterTextChanged(Editable editable) {
        Pattern pattern = Pattern.compile("[0-9]");
        // checking if input starts with numbers
        if (editable.length() == 1 && !pattern.matcher(editable).matches())
            activity.amountEditText.setText("");
        else {
            // calculating sum of amount and tips
            double d;
            double d1;
            if (activity.amountEditText.getText().toString().length() < 1 || activity.amountEditText.getText().toString().matches("0"))
                d = 0.0D;
            else
                d = Double.parseDouble(activity.amountEditText.getText().toString());
            if (activity.tipsEditText.getText().toString().length() < 1 || activity.tipsEditText.getText().toString().matches("0"))
                d1 = 0.0D;
            else
                d1 = Double.parseDouble(activity.tipsEditText.getText().toString());
            activity.totalAmountText.setText(String.valueOf(BigDecimal.valueOf(d1).add(BigDecimal.valueOf(d)).doubleValue()));
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
