/*
 * Drives QR_scanner_Activity_gms under Robolectric, from a rendered QR image through to the page
 * payment_activity loads. showCamera draws the code with ZXing into a temporary PNG named by the
 * camera.image system property, and createSurface fires the surface callbacks that start scanning.
 * scanAndLoad then polls in real time until the scanner starts payment_activity, builds it and
 * returns its loaded URL. JdPayApplication.currentScreen chooses between the customer payment URL
 * and the employee tagging URL, which also carries employeeCode, so both are set before the scan.
 * Other cases cover the camera permission prompt and its answers, a code seen again after a pause
 * and resume, and a Parcel round trip through z and j.
 */
package justdial.jdpay;

import static justdial.jdpay.BankInfoTest.press;
import static justdial.jdpay.BankInfoTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcel;
import android.view.SurfaceHolder;

import com.google.android.gms.d.a.j;
import com.google.android.gms.d.a.z;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrScannerTest {

    /** Shows the stand-in camera a QR code. */
    private static void showCamera(String qr) throws Exception {
        // 200 by 200 is both the encoded size and the image size, so matrix cell (x, y) maps to
        // pixel (x, y) with no scaling; set cells become black and the rest white.
        BitMatrix matrix = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        File png = File.createTempFile("camera-qr", ".png");
        // The file lasts until the JVM exits, since the property set below keeps naming it after
        // this method returns.
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        // The property is JVM-wide and nothing here resets it, so each test sets it again before
        // it builds a scanner.
        System.setProperty("camera.image", png.getPath());
    }

    /** Creates the scanner's surface, as the screen does when it shows. */
    private static void createSurface(QR_scanner_Activity_gms scanner) {
        SurfaceHolder holder = scanner.cameraView.getHolder();
        // Robolectric creates no real surface, so the scanner's registered callbacks are called by
        // hand; in the first test, this is what makes it ask for the camera.
        for (SurfaceHolder.Callback callback : shadowOf(scanner.cameraView).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(holder);
    }

    /** Lets the scanner find the code, checks that it starts payment_activity and returns the page that one loads. */
    private static String scanAndLoad(QR_scanner_Activity_gms scanner, String qr) throws Exception {
        createSurface(scanner);
        Intent next = null;
        // Detection is given real time, not only main-looper idles: the loop idles, checks for a
        // started activity and sleeps 50 ms, for at most 5 s, and the assertion after it fails if
        // nothing was started.
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(scanner).getNextStartedActivity();
        }
        assertNotNull("the scan started nothing", next);
        assertEquals(payment_activity.class.getName(), next.getComponent().getClassName());
        // The decoded text is also kept in JdPayApplication.scannedQrCode, and it must equal the
        // string the camera was shown.
        assertEquals(qr, JdPayApplication.scannedQrCode);
        // Building payment_activity from the scanner's intent makes it load its page, whose URL is
        // returned.
        payment_activity payment = Robolectric.buildActivity(payment_activity.class, next).setup().get();
        return shadowOf(payment.webView).getLastLoadedUrl();
    }

    private String scanAndLoad(AppScreen screen, String qr) throws Exception {
        // currentScreen, the camera image and the camera grant are all set before the scanner is
        // built, so it can scan as soon as its surface exists.
        JdPayApplication.currentScreen = screen;
        showCamera(qr);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return scanAndLoad(Robolectric.buildActivity(QR_scanner_Activity_gms.class).setup().get(), qr);
    }

    @Test
    public void withoutCameraTheScannerAsksForItThenARefusalLeadsToMerchantSelectAndAGrantScans() throws Exception {
        JdPayApplication.currentScreen = AppScreen.Self_payment_QR;
        showCamera("QR-CUST-1001");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        QR_scanner_Activity_gms scanner = Robolectric.buildActivity(QR_scanner_Activity_gms.class).setup().get();
        createSurface(scanner);
        // The request is made with code 1, which the answers below pass back.
        ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
        assertNotNull("the scanner did not ask for the camera", asked);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
        assertEquals(1, asked.requestCode);
        // cameraReady stays false while the permission is missing.
        assertFalse(scanner.cameraReady);
        ShadowLooper.idleMainLooper();
        // Robolectric shows the permission prompt as an activity started with this action; the
        // second poll proves that nothing else was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(scanner).getNextStartedActivity().getAction());
        assertNull("the scanner opened more than the prompt", shadowOf(scanner).getNextStartedActivity());

        // Robolectric does not answer the prompt, so the test delivers a refusal by hand with the
        // same code and permissions.
        scanner.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Camera disabled", ShadowToast.getTextOfLatestToast());
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cannot proceed without accessing camera. Please enable and try again.", shadowOf(refused).getMessage());
        press(refused, DialogInterface.BUTTON_POSITIVE);
        assertEquals(User_Merchant_Select_Activity.class.getName(), started());

        // The grant is made in the shadow first, so the scanner's own permission check agrees with
        // the answer passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // A grant makes the scanner start itself again; that intent is built into a new scanner,
        // which then scans.
        Intent again = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QR_scanner_Activity_gms.class.getName(), again.getComponent().getClassName());
        assertEquals("https://wap.payments.example/jdpay/payment/qr_string?qrstring=QR-CUST-1001",
                scanAndLoad(Robolectric.buildActivity(QR_scanner_Activity_gms.class, again).setup().get(), "QR-CUST-1001"));
    }

    @Test
    public void scannedQrOpensQrPaymentForCustomerAndTaggingForEmployee() throws Exception {
        assertEquals("https://wap.payments.example/jdpay/payment/qr_string?qrstring=QR-CUST-1001",
                scanAndLoad(AppScreen.Self_payment_QR, "QR-CUST-1001"));

        // employeeCode goes into the tagging URL as emp_id, so it is set before that scan.
        JdPayApplication.employeeCode = "E042";
        assertEquals(JdPayApplication.jdpayBaseUrl + "tagging/scan_qr_tagging?qrcode=QR-SHOP-77&emp_id=E042",
                scanAndLoad(AppScreen.Employee_tag_qr, "QR-SHOP-77"));
        // Scanning leaves currentScreen as it was.
        assertEquals(AppScreen.Employee_tag_qr, JdPayApplication.currentScreen);

        // The UPI string holds ?, &, = and spaces; getting it back whole from getQueryParameter
        // shows that it is percent-encoded into either URL.
        String upi = "upi://pay?pa=shop@bank&pn=Shanti Sweets&am=10";
        assertEquals(upi, Uri.parse(scanAndLoad(AppScreen.Self_payment_QR, upi)).getQueryParameter("qrstring"));
        assertEquals(upi, Uri.parse(scanAndLoad(AppScreen.Employee_tag_qr, upi)).getQueryParameter("qrcode"));
    }

    @Test
    public void theSameCodeSeenAgainOnReturningToTheScannerOpensNoSecondPayment() throws Exception {
        JdPayApplication.currentScreen = AppScreen.Self_payment_QR;
        showCamera("QR-CUST-1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<QR_scanner_Activity_gms> scanner = Robolectric.buildActivity(QR_scanner_Activity_gms.class).setup();
        scanAndLoad(scanner.get(), "QR-CUST-1001");
        // Pausing and resuming runs the same scanner again while the same image is still set, so
        // it sees the same code.
        scanner.pause().resume();
        // For two seconds of real time no activity may start, because the code matches the one
        // already handled.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            assertNull("the same code opened a second payment", shadowOf(scanner.get()).getNextStartedActivity());
        }
    }

    @Test
    public void zWritesAJIntoAParcelAndReadsItBack() throws Exception {
        Parcel parcel = Parcel.obtain();
        // a is looked up by its parameter types and made accessible, and it is invoked with a null
        // receiver as a static method.
        Method write = z.class.getDeclaredMethod("a", j.class, Parcel.class, int.class);
        write.setAccessible(true);
        write.invoke(null, new j(3, -8, "acct"), parcel, 0);
        // An int written after the object must be the next thing read, which shows that
        // createFromParcel consumed exactly what a wrote.
        parcel.writeInt(99);
        // Rewinds to the start so reading begins at the object.
        parcel.setDataPosition(0);

        j read = (j) new z().createFromParcel(parcel);
        assertEquals(3, read.a);
        assertEquals(-8, read.b);
        assertEquals("acct", read.c);
        assertEquals(99, parcel.readInt());
    }
}
