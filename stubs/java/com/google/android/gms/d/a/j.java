// Stand-in for the Play services record that z parcels (com.google.android.gms.d.a.j, shrunk name).
package com.google.android.gms.d.a;

public class j {
    public final int a;
    public final int b;
    public final String c;

    public j(int a, int b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
