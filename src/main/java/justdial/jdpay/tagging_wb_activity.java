/*
 * Shows a WebView for employee QR tagging, set up like the payment screen but with
 * TaggingWebChromeClient. onCreate reads the current screen from JdPayApplication and calls
 * setupWebView. That method loads the tagging page only when the screen is Employee_tag_qr and the
 * update flag is set; otherwise the WebView stays empty.
 */
package justdial.jdpay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class tagging_wb_activity extends Activity implements View.OnClickListener {


    Context context;

    WebView webView;

    AppScreen paymentType;

    /**
     * Back walks the WebView history first, then opens User_Merchant_Select_Activity without
     * finishing this activity.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Intent intent = new Intent(this, User_Merchant_Select_Activity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {

    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagging_activity);
        JdPayApplication.setWhiteBackground(this.findViewById(R.id.tagging_activity_layout), this);
        context = getApplicationContext();
        webView = (WebView) findViewById(R.id.webView_tagging);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Read before setupWebView, which branches on it.
        paymentType = JdPayApplication.getCurrentScreen();

        setupWebView();
    }

    /**
     * Applies the same settings and HtmlViewer bridge as payment_activity.loadPaymentPage. The
     * progress dialog is created only to be handed to PaymentWebClient.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setupWebView() {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        // Clearing history means canGoBack in onBackPressed starts out false for this page.
        webView.clearHistory();
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.addJavascriptInterface(new MyJavaScriptInterface(this, this,"",""), "HtmlViewer");
        webView.setWebViewClient(new PaymentWebClient(context, this, progressDialog));
        webView.setWebChromeClient(new TaggingWebChromeClient(this));

        // The flag is cleared before loading, so the page loads once per time it is set; a later
        // onCreate with the flag false shows a blank WebView. Both the merchant docid and the
        // scanned code are URI-encoded.
        if (paymentType == AppScreen.Employee_tag_qr && JdPayApplication.isUpdateRequired) {
            JdPayApplication.isUpdateRequired = false;
            String url = "https://dev.payments.example/jdpay/payment/qr_string_tagging?docid=" + Uri.encode(JdPayApplication.getMerchantDocId()) + "&qr="+ Uri.encode(JdPayApplication.scannedQrCode);
            webView.loadUrl(url);
        }


    }
}
