/*
 * Adds no behaviour; it can only be built from layout XML attributes.
 */
package ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same native ad view under the name its helper looks up.
 */
public class AdMobNativeOnResume extends AdMobNativeFullScreenInterstitial {

    public AdMobNativeOnResume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
