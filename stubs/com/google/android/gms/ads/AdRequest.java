package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for the AdMob SDK's AdRequest. Every ad of the stand-in loads through it: the answer is
 * posted on the main looper, filled while the device has a connected network, else failed with a
 * LoadAdError.
 */
public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    /**
     * The real AdRequest has no load method. Here it fakes the outcome, and a network error is the
     * only failure.
     */
    public void load(Context context, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No network connection"));
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
