/*
 * Adds no behaviour of its own: its only constructor is the AttributeSet one that layout inflation
 * calls.
 */
package ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same native ad view under the name its helper looks up.
 */
public class AdMobNativeFullScreenInterstitial2 extends AdMobNativeFullScreenInterstitial {

    public AdMobNativeFullScreenInterstitial2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
