package com.unity3d.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.unity3d.player";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "sofy";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    public static final String More_Apps_Uri = "https://play.google.com/store/apps/developer?id=ExampleStudio";

    public static final int HasGPG = 0;


    public static final int Notif_ID = 1812341;

    //ONESIGNAL
    public static final String ONESIGNAL_APP_ID = "xxxx";

    //ADMOB
    public static final String Admob_Banner = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String AdMob_App_Open_Resume2 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String AdMob_App_Open_Resume = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String AdMob_App_Open = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String AdMob_Rewarded_Interstitial = "xxx";
    public static final String AdMob_Rewarded_Interstitial2 = "xxx";

    public static final String Admob_Banner2 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String Admob_Interstitial = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String Admob_Interstitial2 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String Admob_Rewarded_Video = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String Admob_Rewarded_Video2 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String Admob_Native_Interstial = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String Admob_Native_Interstial2 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String Admob_Native_Interstitial_Rewarded = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static final String ADMOB_EXIT_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String AdmobNativeBanner = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String AdmobNativeList = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_EXIT_NATIVE = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String AdMob_Native_Resume = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


    //FACEBOOK
    public static final String FB_BANNER = "YOUR_FB_PLACEMENT_ID";
    public static final String FB_INTERSTITIAL = "YOUR_FB_PLACEMENT_ID";
    public static final String FB_REWARDED = "YOUR_FB_PLACEMENT_ID";
    public static final String FB_NATIVE_INTERSTITIAL = "xxx";
    public static final String FB_EXIT_BANNER = "xxx";
    public static final String FB_EXIT_NATIVE = "xxx";

    //IRON SOURCE
    public static final String Iron_Source = "xxx";

    //FLURRY
    public static final String flurry_key = "YOUR_FLURRY_API_KEY";

    public static final String Leaderboard_id = "xxx";

    public static final String Share_Subject = "Check out our new game My Talking Bob Cat";
    public static final String Share_Title = "My Talking Cat Sofy";

    public static final String SmartUrl = "";

    //NATIVE COLOR
    public static final String NATIVE_EXIT_DIALOG_BACKGROUND_COLOR = "#000000";
    public static final String NATIVE_EXIT_DIALOG_BUTTON_COLOR = "#bfbaba";
    public static final String NATIVE_EXIT_DIALOG_TITLE_COLOR = "#2e2c2c";
    public static final String NATIVE_EXIT_DIALOG_CARD_BACKGROUND_COLOR = "#ffffff";
    public static final String NATIVE_EXIT_DIALOG_BUTTON_TEXT_COLOR = "#5c5858";


}
