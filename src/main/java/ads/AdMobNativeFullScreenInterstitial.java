/*
 * Full-screen white layout that holds one native ad and shows only its headline above a Close
 * button. LoadNativeAd requests an ad through AdLoader and keeps it in nativeAd, which
 * isNativeAdLoaded reports. ShowInterstitial makes the view visible on top and reports it as shown
 * and opened. CloseInterstititial, reached from the Close button or from the owner, hides the
 * view, drops the ad and reports the close. Every callback calls the interface without a null
 * check, so it must be set before load, show or close.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.unity3d.player.R;

/**
 * Full-screen native ad view, gone until ShowInterstitial shows the loaded ad's headline and a
 * Close button. Set the interface before loading: every callback calls it.
 */
public class AdMobNativeFullScreenInterstitial extends LinearLayout {

    /**
     * Receives every load, show and close event; it is null until
     * setAdMobNativeFullScreenInterface is called.
     */
    private AdMobNativeFullScreenInterface adMobNativeFullScreenInterface;

    /**
     * Not null from a successful load until the next close. Null means there is nothing to show.
     */
    private NativeAd nativeAd;

    private final TextView headline;

    public AdMobNativeFullScreenInterstitial(Context context) {
        // With null attributes this is the constructor AdManager uses for code-built views.
        this(context, null);
    }

    public AdMobNativeFullScreenInterstitial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // A clickable full-screen view takes the touches itself, so they do not reach the game
        // beneath while it is shown.
        setClickable(true);
        // Starts hidden, so adding it to the content view covers nothing.
        setVisibility(GONE);

        headline = new TextView(context);
        headline.setTextColor(Color.BLACK);
        addView(headline);

        Button close = new Button(context);
        close.setText(R.string.close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Close button takes the same path as a close from Back, so the listener hears
                // one close either way.
                CloseInterstititial();
            }
        });
        addView(close);
    }

    public void setAdMobNativeFullScreenInterface(AdMobNativeFullScreenInterface adMobNativeFullScreenInterface) {
        this.adMobNativeFullScreenInterface = adMobNativeFullScreenInterface;
    }

    /**
     * Each call builds a new loader. If two loads overlap, nativeAd holds whichever ad arrives
     * last.
     */
    public void LoadNativeAd(Activity activity, String adUnitId) {
        new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // The ad is stored before the interface is told, so isNativeAdLoaded is
                        // already true inside onInterstitialLoaded.
                        nativeAd = ad;
                        adMobNativeFullScreenInterface.onInterstitialLoaded();
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves nativeAd as it was, so an ad loaded earlier can
                        // still be shown.
                        Log.e("AdMobNative", "LoadNativeAd failed: " + loadAdError);
                        adMobNativeFullScreenInterface.onInterstitialFailedToLoad();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public boolean isNativeAdLoaded() {
        return nativeAd != null;
    }

    /**
     * Needs a loaded ad; the helpers check isNativeAdLoaded first.
     */
    public void ShowInterstitial() {
        headline.setText(nativeAd.getHeadline());
        setVisibility(VISIBLE);
        // Moves the view above children added after it, such as the banner containers' content.
        bringToFront();
        // Shown is reported before opened. AdManager's listener ignores shown and pauses the game
        // on opened.
        adMobNativeFullScreenInterface.onInterstitalShown();
        adMobNativeFullScreenInterface.OnNativeOpened();
    }

    /**
     * The ad is dropped before the interface hears of the close, so a load started there asks for
     * a new one.
     */
    public void CloseInterstititial() {
        // Hides the view before reporting the close, so the listener already sees isVisible() as
        // false.
        setVisibility(GONE);
        nativeAd = null;
        adMobNativeFullScreenInterface.onInterstitialClosed();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }


    public interface AdMobNativeFullScreenInterface {
        public void onInterstitialFailedToLoad();

        public void onInterstitialLoaded();

        public void onInterstitalShown();

        public void onInterstitialClosed();

        public void OnNativeOpened();
    }
}
