/* Stand-in for Kalle's connect.RealTimeNetwork: accepted and kept by KalleConfig; requests are simply tried and a dead network shows as an IOException, because no registry serves Kalle. */
package com.yanzhenjie.kalle.connect;

import android.content.Context;

public final class RealTimeNetwork {

    public RealTimeNetwork(Context context) {
    }
}
