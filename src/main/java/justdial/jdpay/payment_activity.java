/*
 * Hosts the payment WebView and picks, from the screen stored in JdPayApplication, which page or
 * order request to run. onCreate reads the current screen, company name and jduid, then calls
 * loadPaymentPage. That method configures the WebView with the HtmlViewer bridge and the payment
 * clients. It then loads a redirect page, builds a URL-encoded JSON order payload, creates a
 * family order and starts OrderStatusPollTask, or hands off to CompanyDetailsTask or
 * CreateOrderTask. Those tasks and clients are given this activity, whose sender, pax and price
 * fields are package-visible. A USB attach/detach receiver lives from onCreate to onDestroy.
 */
package justdial.jdpay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class payment_activity extends Activity implements View.OnClickListener {

    Context context;
    String senderName = "";
    String paxName = "";
    String paxMobile = "";
    String paxEmail = "";
    String paxRelation = "";
    String paxId = "";
    String senderEmail = "";
    String jduid = "";
    /**
     * Copied from JdPayApplication.getTotalAmount(), tip included; the product price in the
     * Self_Payment and QR payloads is this minus the tip.
     */
    double finalPrice = 0.0;
    String docId = "";
    String senderMobile = "";


    WebView webView;

    /**
     * Set once in onCreate; it selects every branch of loadPaymentPage and the family case in
     * onBackPressed.
     */
    AppScreen paymentType;

    /**
     * Built when the activity object is constructed. It is registered in onCreate and unregistered
     * in onDestroy, once each.
     */
    BroadcastReceiver usbReceiver = new PaymentUsbReceiver(this);

    IntentFilter usbFilter;

    /**
     * Order tag sent to the server: "1" for Self_Payment and QR, "3" for remote and mobile
     * payment, "2" for family payment.
     */
    String tagging = "";
    String companyName;
    /**
     * Set true only after a family order id is parsed and stored. It gates OrderStatusPollTask and
     * the CreateOrderTask fallback, and showMessageAndAuthenticate clears it.
     */
    boolean requestInProgress = false;
    boolean pollDialogShown = false;
    int attemptCount = 0;
    public String paymentDate = "";

    /**
     * Never assigned in this class, because loadPaymentPage creates a local dialog of the same
     * name. It stays null unless other code sets it, and then onBackPressed's showing check never
     * blocks.
     */
    ProgressDialog progressDialog;
    int pendingCount;

    /**
     * Empty, so any view that routes clicks to this activity gets no response.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Most recently created instance, set in onCreate and never cleared here, so other code can
     * reach the live payment screen.
     */
    public static Activity current;

    @Override
    public void onBackPressed() {
        // Page history inside the WebView is walked first; only when there is none does back leave
        // the page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // For family payment, back is refused with a toast while the progress dialog is
            // showing. Otherwise it opens User_Merchant_Select_Activity, as every other screen
            // does.
            if(paymentType == AppScreen.Family_Payment) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    context = getApplicationContext();
                    CharSequence text = getString(R.string.Backbutton_payment_in_progress);
                    int duration = Toast.LENGTH_SHORT;

                    Toast toast = Toast.makeText(context, text, duration);
                    toast.show();
                    return;
                }
                Intent intent = new Intent(this, User_Merchant_Select_Activity.class);
                startActivity(intent);
                return;
            }
            Intent intent = new Intent(this, User_Merchant_Select_Activity.class);
            startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_activity);
        // Set before loadPaymentPage, so work started from it can already reach this instance
        // through current.
        current = this;
        JdPayApplication.setWhiteBackground(this.findViewById(R.id.payment_activity_layout), this);
        context = getApplicationContext();
        webView = (WebView) findViewById(R.id.webView);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Must be read before loadPaymentPage, which branches on it.
        paymentType = JdPayApplication.getCurrentScreen();

        companyName = JdPayApplication.getDisplayName();
        jduid = JdPayApplication.customerJduid;
        loadPaymentPage();

        usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // unregisterReceiver in onDestroy throws IllegalArgumentException for a receiver that was
        // never registered, so the two calls must stay paired.
        registerReceiver(usbReceiver, usbFilter);



    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(usbReceiver);
        super.onDestroy();
    }

    /**
     * Configures the WebView, then takes one path by paymentType. A pending redirect loads a fixed
     * page and ends. Family payment creates an order and polls it. Self_Payment and QR build a
     * JSON payload and load it, and the other tagged screens load their own pages and return.
     * Remote and mobile payment fall through to CreateOrderTask.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void loadPaymentPage() {
        String payloadUrl = null;

        // This local dialog goes only to PaymentWebClient and hides the progressDialog field of
        // the same name.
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

        // With caching off and history and cache cleared, every load fetches fresh, and canGoBack
        // in onBackPressed starts out false for this page.
        webView.clearHistory();
        webView.clearCache(true);

        // JavaScript must be on for pages to reach the HtmlViewer bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTPS pages may not load HTTP subresources; older versions
            // keep the platform default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Pages can call this activity's code through the object exposed to JavaScript as
        // HtmlViewer; the two empty strings are passed as given.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this, this, "", ""), "HtmlViewer");

        webView.setWebViewClient(new PaymentWebClient(context, this, progressDialog));
        webView.setWebChromeClient(new PaymentWebChromeClient(this));

        senderEmail = JdPayApplication.getEmail();
        // The flag is cleared before loading, so the redirect page loads once per time the flag is
        // set. None of the sender or order fields are filled on this path.
        if(JdPayApplication.paymentRedirect){
            JdPayApplication.paymentRedirect = false;
            String url = "https://dev.payments.example/jdpay/payment/makepayment";
            webView.loadUrl(url);
        }
        else {
            if (paymentType == AppScreen.Self_Payment) {
                senderName = JdPayApplication.customerName;
                paxName = "";
                paxEmail = "";
                paxMobile = "";
                tagging = "1";
            } else if (paymentType == AppScreen.Self_Payment_Remote || paymentType == AppScreen.Mobile_Payment) {
                senderName = JdPayApplication.customerName;
                paxName = "";
                paxEmail = "";
                paxMobile = "";
                tagging = "3";
            } else if (paymentType == AppScreen.Family_Payment) {
                senderName = JdPayApplication.customerName;
                paxName = JdPayApplication.getPaxEmail();
                paxEmail = JdPayApplication.getPaxEmail();
                paxMobile = JdPayApplication.getPaxMobile();
                paxRelation = JdPayApplication.getRelation().toString();
                paxId = JdPayApplication.getReferralId();
                tagging = "2";
            }
            // Runs after the screen branch above for every screen type. Whichever branch ran,
            // paxMobile and paxEmail end up empty.
            jduid = JdPayApplication.customerJduid;
            finalPrice = JdPayApplication.getTotalAmount();
            docId = JdPayApplication.getMerchantDocId();
            senderMobile = JdPayApplication.customerMobile;
            paxMobile = "";
            paxEmail = "";

            if (paymentType == AppScreen.Family_Payment) {

                try {
                    // The JSON is built by concatenation. Names and emails go through
                    // JSONObject.quote for escaping, but senders_mobile and the prices are
                    // inserted raw, so the mobile must already form a valid JSON number. The whole
                    // object is then URL-encoded as UTF-8 into the params query.
                    String finalUrl = "https://transactions.payments.example/biopay_api/biopay/pgrdr?params=" + URLEncoder.encode("{\"results\":{\"sender\":{\"senders_mobile\":" + senderMobile + ",\"senders_email\":" + JSONObject.quote(senderEmail) + ",\"senders_name\":" + JSONObject.quote(senderName) + "}," +
                            "\"product_det\":[{\"product_id\":\"1\",\"product_name\":\"Test\",\"price\":" + finalPrice + ",\"quantity\":1}],\"pax\":{\"pax_id\":\"" + paxId + "\",\"pax_name\":" + JSONObject.quote(paxName) + ",\"pax_mobile\":1234567890,\"pax_email\":\"abc@payments.example\",\"pax_relation\":\"" + paxRelation + "\"}," +
                            "\"final_price\":" + finalPrice + ",\"msg\":\"\",\"docid\":\"" + docId + "\",\"tagging\":\"" + tagging + "\",\"jduid\":\"" + jduid + "\",\"company_name\":" + JSONObject.quote(companyName) + "}}", "UTF-8");
                    // The server creates the order and returns its id
                    JSONObject jsonResponse = JdPayApplication.fetchJson(finalUrl);

                    // A response without results or orderid throws JSONException. That skips
                    // setPaymentOrderId and leaves requestInProgress false.
                    JSONObject results = jsonResponse.getJSONObject("results");
                    String orderId = results.getString("orderid");
                    JdPayApplication.setPaymentOrderId(orderId);
                    // Set only after the order id is stored, so the poll below never starts
                    // without one.
                    requestInProgress = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (requestInProgress) {
                    // Both arguments are this activity.
                    new OrderStatusPollTask(this, this).execute();
                }

            }
            else if (paymentType != AppScreen.Self_Payment_Remote && paymentType != AppScreen.Mobile_Payment) {
                if (paymentType == AppScreen.Self_Payment) {
                    // Same payload shape as the family request, but built with JSONObject.put,
                    // which escapes every value. Pax fields are empty, and billno, tipamount,
                    // source 1 and identifier 2 are added.
                    JSONObject responseObject = new JSONObject();
                    JSONObject paxObject = new JSONObject();
                    JSONObject productObject = new JSONObject();
                    JSONArray productArray = new JSONArray();
                    JSONObject senderObject = new JSONObject();
                    JSONObject resultObject = new JSONObject();

                    try {
                        senderObject.put("senders_mobile", senderMobile);
                        senderObject.put("senders_email", senderEmail);
                        senderObject.put("senders_name", senderName);
                        resultObject.put("sender", senderObject);
                        productObject.put("product_id", "");
                        productObject.put("product_name", "");
                        // Example: a total of 110.0 with a tip of 10.0 sends price 100.0, while
                        // final_price stays 110.0 and tipamount 10.0.
                        productObject.put("price", JdPayApplication.getTotalAmount() - JdPayApplication.getTipAmount());
                        productObject.put("quantity", 1);
                        productArray.put(productObject);
                        resultObject.put("product_det", productArray);
                        paxObject.put("pax_id", "");
                        paxObject.put("pax_name", "");
                        paxObject.put("pax_mobile", "");
                        paxObject.put("pax_email", "");
                        paxObject.put("pax_relation", "");
                        resultObject.put("pax", paxObject);
                        resultObject.put("final_price", finalPrice);
                        resultObject.put("msg", "");
                        resultObject.put("docid", docId);
                        resultObject.put("billno", JdPayApplication.getBillNumber());
                        resultObject.put("tipamount", JdPayApplication.getTipAmount());
                        resultObject.put("tagging", tagging);
                        resultObject.put("jduid", jduid);
                        resultObject.put("company_name", companyName);
                        resultObject.put("source", 1);
                        resultObject.put("identifier", 2);
                        responseObject.put("results", resultObject);
                    } catch (JSONException e) {

                    }
                    // put("results") is the last step, and put throws only for a non-finite number
                    // such as a NaN amount. On such a failure responseObject stays {} and that is
                    // what gets encoded and loaded.
                    try {
                        payloadUrl = "https://transactions.payments.example/biopay_api/biopay/pgrdr?params="+ URLEncoder.encode ( responseObject.toString ( ), "UTF-8" );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    webView.loadUrl(payloadUrl);
                } else if (paymentType == AppScreen.Self_payment_QR) {
                    senderName = JdPayApplication.getUsername();
                    companyName = JdPayApplication.getDisplayName();
                    jduid = JdPayApplication.getJduid();
                    senderMobile = JdPayApplication.getMobileNumber();
                    senderEmail = JdPayApplication.getEmail();
                    finalPrice = JdPayApplication.getTotalAmount();
                    docId = JdPayApplication.lastScannedCode;
                    paxName = "";
                    paxMobile = "";
                    paxEmail = "";

                    tagging = "1";
                    JSONObject responseObject = new JSONObject();
                    JSONObject paxObject = new JSONObject();
                    JSONObject productObject = new JSONObject();
                    JSONArray productArray = new JSONArray();
                    JSONObject senderObject = new JSONObject();
                    JSONObject resultObject = new JSONObject();

                    try {
                        senderObject.put("senders_mobile", senderMobile);
                        senderObject.put("senders_email", senderEmail);
                        senderObject.put("senders_name", senderName);
                        resultObject.put("sender", senderObject);
                        productObject.put("product_id", "");
                        productObject.put("product_name", "");
                        productObject.put("price", JdPayApplication.getTotalAmount() - JdPayApplication.getTipAmount());
                        productObject.put("quantity", 1);
                        productArray.put(productObject);
                        resultObject.put("product_det", productArray);
                        paxObject.put("pax_id", "");
                        paxObject.put("pax_name", "");
                        paxObject.put("pax_mobile", "");
                        paxObject.put("pax_email", "");
                        paxObject.put("pax_relation", "");
                        resultObject.put("pax", paxObject);
                        resultObject.put("final_price", finalPrice);
                        resultObject.put("msg", "");
                        resultObject.put("docid", docId);
                        resultObject.put("billno", JdPayApplication.getBillNumber());
                        resultObject.put("tipamount", JdPayApplication.getTipAmount());
                        resultObject.put("tagging", tagging);
                        resultObject.put("jduid", jduid);
                        resultObject.put("company_name", companyName);
                        resultObject.put("source", 1);
                        resultObject.put("identifier", 2);
                        responseObject.put("results", resultObject);
                    } catch (JSONException e) {

                    }
                    try {
                        payloadUrl = "https://transactions.payments.example/biopay_api/biopay/pgrdr?params="+ URLEncoder.encode ( responseObject.toString ( ), "UTF-8" );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    webView.loadUrl(payloadUrl);
                } else if (paymentType == AppScreen.Self_Payment_WebSearch) {
                    // Only the mobile is refreshed; CompanyDetailsTask gets this activity, and
                    // nothing is loaded into the WebView on this path.
                    senderMobile = JdPayApplication.getMobileNumber();
                    CompanyDetailsTask companyDetailsTask = new CompanyDetailsTask(this);
                    companyDetailsTask.execute();

                }
                else if (paymentType == AppScreen.PickContact) {
                    // pickContactDirection must not be null, since equals is called on it; any
                    // value other than send_payment loads the receive page.
                    String url = JdPayApplication.pickContactDirection.equals(
                            "send_payment") ? "https://wap.payments.example/jdpay/payment/send_payment"
                            : "https://wap.payments.example/jdpay/payment/receive_payment";
                    webView.loadUrl(url);
                }
                else if (paymentType == AppScreen.Employee_post_tag_qr) {


                    // The stored screen becomes Employee_tag_qr before loading, so later reads of
                    // getCurrentScreen, such as the one in tagging_wb_activity, see the tag
                    // screen.
                    JdPayApplication.currentScreen = AppScreen.Employee_tag_qr;
                    // The scanned code is URI-encoded, but employeeCode is appended as is.
                    String url = JdPayApplication.jdpayBaseUrl + "tagging/scan_qr_tagging?qrcode=" + Uri.encode(JdPayApplication.scannedQrCode) + "&emp_id=" +
                            JdPayApplication.employeeCode;
                    webView.loadUrl(url);
                } else if (paymentType == AppScreen.Self_Payment_Post_qr_scan) {
                    senderMobile = JdPayApplication.getMobileNumber();
                    String url = "https://wap.payments.example/jdpay/payment/qr_string?qrstring=" + Uri.encode(JdPayApplication.scannedQrCode);
                    webView.loadUrl(url);
                } else if (paymentType == AppScreen.Employee_tag_qr) {
                    String url = JdPayApplication.jdpayBaseUrl + "tagging/Vendor_tagging?jdpay=1&source=1&jdpayversion=" + JdPayApplication.appVersion;
                    webView.loadUrl(url);
                }
                // Every screen in this branch returns here, including one that matches no inner
                // case and loads nothing. So the fallback below is reached only by family, remote
                // and mobile payment.
                return;
            }
            // Starting from false, remote and mobile payment always create an order here. Family
            // payment reaches it only when the order request above failed.
            if (!requestInProgress) {
                new CreateOrderTask(this).execute();
            }


        }
    }



    /**
     * Shows the message as a long toast, clears requestInProgress and opens mobileAuthentication.
     * This activity is not finished, so it stays on the back stack.
     */
    public void showMessageAndAuthenticate(String message)
    {
        CharSequence text = message;
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getApplicationContext(), text, duration);
        toast.show();
        requestInProgress = false;

        startActivity(new Intent(this, mobileAuthentication.class));
    }


    /**
     * A field, not a local, so it keeps the contents read by the last call of appendToFile.
     */
    String fileContents = "";

    /**
     * Keeps one comma-separated string per file in app-private storage. It reads the existing
     * contents, joins them to data with a comma, and rewrites the whole file.
     */
    public void appendToFile(String fileName, String data)
    {
        File logFile = new File(getFilesDir(), fileName);
        if (!logFile.exists()) {
            try {
                // A new file is empty, so nothing is read on this branch.
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            try {
                InputStream inputStream = null;
                try {
                    inputStream = openFileInput(fileName);
                } catch (FileNotFoundException e) {

                }

                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString = "";
                    StringBuilder stringBuilder = new StringBuilder();

                    // readLine drops line terminators and lines are joined with nothing between
                    // them, so multi-line contents collapse into one line.
                    while ((receiveString = bufferedReader.readLine()) != null) {
                        stringBuilder.append(receiveString);
                    }

                    inputStream.close();
                    fileContents = stringBuilder.toString();
                }
            } catch (IOException e) {

            }
        }

        try {
            // Contents of two characters or fewer are dropped. Example: "{a}" and data "{b}" give
            // "{a},{b}", but "ab" and "{b}" give just "{b}".
            if (fileContents.length() > 2) {
                data = fileContents + "," + data;
            }
            System.out.print(data);
            // MODE_PRIVATE truncates and replaces the file, which is why the old contents are read
            // and prepended first.
            FileOutputStream fOut = openFileOutput(fileName, MODE_PRIVATE);
            fOut.write(data.getBytes());
            fOut.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
