// Stand-in for the Google Play services vision Detector (com.google.android.gms.vision.Detector).
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Finds the items in one camera frame (ARGB pixels, row by row). */
    protected abstract SparseArray<T> detect(int[] pixels, int width, int height);

    /** Called by CameraSource on its own thread for every frame, as the real library does. */
    void receiveFrame(int[] pixels, int width, int height) {
        Detections<T> detections = new Detections<T>(detect(pixels, width, height));
        // A frame with no processor set is dropped silently here, where the real Detector throws
        // IllegalStateException.
        if (processor != null) {
            processor.receiveDetections(detections);
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
