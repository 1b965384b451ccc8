// Stand-in for the ads service's listener (not rebuilt here): a() = ad loaded, b() = ad closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }
}
