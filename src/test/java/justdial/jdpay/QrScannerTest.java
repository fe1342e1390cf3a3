package justdial.jdpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class QrScannerTest {

    /** Shows the stand-in camera a QR code, lets the scanner find it and opens the payment_activity it starts. */
    private String scanAndLoad(AppScreen screen, String qr) throws Exception {
        JdPayApplication.currentScreen = screen;
        BitMatrix matrix = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        File png = File.createTempFile("camera-qr", ".png");
        png.deleteOnExit();
        ImageIO.write(image, "png", png);
        System.setProperty("camera.image", png.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        QR_scanner_Activity_gms scanner = Robolectric.buildActivity(QR_scanner_Activity_gms.class).setup().get();
        SurfaceHolder holder = scanner.cameraView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(scanner.cameraView).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(holder);
        Intent next = null;
        for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(scanner).getNextStartedActivity();
        }
        assertNotNull("the scan started nothing", next);
        assertEquals(payment_activity.class.getName(), next.getComponent().getClassName());
        assertEquals(qr, JdPayApplication.gpsAddress);
        payment_activity payment = Robolectric.buildActivity(payment_activity.class, next).setup().get();
        return shadowOf(payment.webView).getLastLoadedUrl();
    }

    @Test
    public void scannedQrOpensQrPaymentForCustomerAndTaggingForEmployee() throws Exception {
        assertEquals("https://wap.payments.example/jdpay/payment/qr_string?qrstring=QR-CUST-1001",
                scanAndLoad(AppScreen.Self_payment_QR, "QR-CUST-1001"));

        JdPayApplication.locale = "E042";
        assertEquals(JdPayApplication.jdpayBaseUrl + "tagging/scan_qr_tagging?qrcode=QR-SHOP-77&emp_id=E042",
                scanAndLoad(AppScreen.Employee_tag_qr, "QR-SHOP-77"));
        assertEquals(AppScreen.Employee_tag_qr, JdPayApplication.currentScreen);
    }

    @Test
    public void zWritesAJIntoAParcelAndReadsItBack() throws Exception {
        Parcel parcel = Parcel.obtain();
        Method write = z.class.getDeclaredMethod("a", j.class, Parcel.class, int.class);
        write.setAccessible(true);
        write.invoke(null, new j(3, -8, "acct"), parcel, 0);
        parcel.writeInt(99);
        parcel.setDataPosition(0);

        j read = (j) new z().createFromParcel(parcel);
        assertEquals(3, read.a);
        assertEquals(-8, read.b);
        assertEquals("acct", read.c);
        assertEquals(99, parcel.readInt());
    }
}
