// Stand-in for the Google Play services vision CameraSource (com.google.android.gms.vision.CameraSource).
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The camera is a device: this one sees the image file named by the system property
 * {@value #IMAGE_PROPERTY} and, from start() until stop() or the next start(), hands it to the
 * detector as a frame every {@value #FRAME_INTERVAL_MS} ms on a background daemon thread.
 */
public class CameraSource {
    public static final String IMAGE_PROPERTY = "camera.image";
    static final long FRAME_INTERVAL_MS = 100;

    private final Detector<?> detector;
    private volatile Thread frameThread;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * The holder is ignored and no camera is opened, while the real CameraSource opens the device
     * camera and shows its preview on the holder.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) {
            throw new IOException("No camera: system property " + IMAGE_PROPERTY + " is not set");
        }
        BufferedImage image = ImageIO.read(new File(path));
        if (image == null) {
            throw new IOException("Camera image is not readable: " + path);
        }
        final int width = image.getWidth();
        final int height = image.getHeight();
        final int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (frameThread == Thread.currentThread()) {
                    detector.receiveFrame(pixels, width, height);
                    try {
                        Thread.sleep(FRAME_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "CameraSource frames");
        // A camera left open must not keep the JVM from ending.
        thread.setDaemon(true);
        frameThread = thread;
        thread.start();
        return this;
    }

    public void stop() {
        frameThread = null;
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        /** A still image needs no focusing, so the setting has no effect here. */
        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
