/*
 * Posts the prepared form from the postData extra to PAYMENT_URL in a full-screen WebView, with
 * JavaScript and DOM storage on and a JsBridge exposed to the page as PayU; a back press asks for
 * confirmation instead of leaving.
 */
package justdial.jdpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.charset.StandardCharsets;

/**
 * Shows the gateway's payment page for the request PayuPaymentLauncher built.
 */
public class PaymentsActivity extends Activity {

    static final String PAYMENT_URL = "https://gateway.example/_payment";

    WebView webView;
    // How a card hash from the page is kept: 1 returned with the result, 2 stored on the phone.
    int mode;
    String merchantHash;
    boolean exitRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent mode extra reads as 0.
        mode = getIntent().getIntExtra("mode", 0);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this), "PayU");
        // A plain WebViewClient keeps links and redirects loading inside this WebView rather than
        // in an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The activity must be started with a postData extra, because getBytes on a missing one
        // throws.
        webView.postUrl(PAYMENT_URL, getIntent().getStringExtra("postData").getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back alone never finishes the activity and the
        // outcome is left to the two listeners.
        new AlertDialog.Builder(this)
                .setMessage("Do you really want to cancel the transaction?")
                .setPositiveButton("Yes", new ExitDialogClickListener(this))
                .setNegativeButton("No", new DismissDialogClickListener(this))
                .show();
    }
}
