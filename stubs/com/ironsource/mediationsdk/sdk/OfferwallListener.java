package com.ironsource.mediationsdk.sdk;

/**
 * Stand-in for the IronSource SDK's OfferwallListener: credits the user earned on the offerwall.
 */
public interface OfferwallListener {
    /**
     * The SDK's listener has more callbacks.
     */
    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);
}
