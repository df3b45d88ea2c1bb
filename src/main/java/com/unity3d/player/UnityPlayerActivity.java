/*
 * Hosts the Unity game view as the app's main activity and bridges it to the native services the
 * game calls by method name: ads, in-app purchases, Google Play Games sign-in and scores, Flurry
 * events, sharing and store links, user-icon export, permissions and local notifications. Game
 * requests arrive as public methods taking strings, which are often split on underscores. Results
 * go back through UnityPlayer.UnitySendMessage, mostly to the "Ads" object. Lifecycle, input and
 * memory callbacks are forwarded to the UnityPlayer and mirrored into a LifecycleRegistry. A
 * "NoAdsAS" flag in the "AdsPreferences" store gates banner, interstitial and exit-ad display, and
 * the NotifFloat array sent by the game decides which reminder alarm onStop schedules.
 */
package com.unity3d.player;

import ads.AdManager;
import ads.IAds;
import ads.InnerRecevier;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.tasks.Task;

import gpg.GPGManager;
import gpg.IGPG;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import notification.NotifBroadcastReceiver;

import purchase.IPurchase;
import purchase.PurchaseManager;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents, IAds , IPurchase , IGPG , LifecycleOwner {
	/**
	 * Created in onCreate. The lifecycle, input and memory callbacks below all dereference it, so
	 * they rely on onCreate having run first.
	 */
	protected UnityPlayer mUnityPlayer;

	/**
	 * Singleton obtained in onCreate. onPause and onResume check it for null, but the key handlers
	 * and ad methods use it directly.
	 */
	AdManager adsManager;
	ConstraintLayout bannersConstraintLayout;
	RelativeLayout bannerTopContainer;
	RelativeLayout bannerBottomContainer;

	private Boolean IsShowed = false;
	/**
	 * Id passed by the game to DisplayVideo and echoed back in VideoEndedGood when videoRewarded
	 * fires. Only the most recent request's id is kept.
	 */
	public String videoId = "";

	PurchaseManager purchaseManager;
	/**
	 * The store and its editor both refer to the private "AdsPreferences" file opened in onCreate,
	 * and saveRemoveAdsPrefs reuses this one editor for every write.
	 */
	SharedPreferences sharedpreferences;
	SharedPreferences.Editor editor;



	//for Google services
	GPGManager gpgManager;


	/**
	 * Set in onStop from entry 5 of NotifFloat, defaulting to 1. It decides whether onStop
	 * schedules the reminder or cancels it.
	 */
	int NotifsOn;
	//notifications
	public static int _HasGPG = BuildConfig.HasGPG;
	/**
	 * Request code of the reminder PendingIntent. InitNotification and CancelNotifications share
	 * it, so a cancel matches the alarm that was set.
	 */
	public static int _notifID = BuildConfig.Notif_ID;
	/**
	 * Six values parsed by SendNotif. Entries 0 to 2 are read as epoch seconds, 3 as a sleep value
	 * or time, 4 as a sleeping flag and 5 as the notifications switch. It is static so the static
	 * InitNotification can read it.
	 */
	public static float[] NotifFloat;

	/**
	 * Set only by Purchase; nothing in this class reads it back.
	 */
	public String SellingIDPos;



	String userIconPath = "";
	/**
	 * Captured from the icon view's drawing cache two seconds after setImage. It stays null until
	 * then, and SetIconPath and getUserImage both read it.
	 */
	Bitmap userIconBitmap;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	InnerRecevier innerReceiver;


	/**
	 * Backs the LifecycleOwner implementation. onCreate, onStart and onStop mark CREATED, STARTED
	 * and CREATED, and onDestroy marks DESTROYED.
	 */
	private LifecycleRegistry lifecycleRegistry;


	@Override
	protected void onStart()
	{
		super.onStart();
		lifecycleRegistry.markState(Lifecycle.State.STARTED);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so these calls come before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//set portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//keep status bar visible
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


		super.onCreate(savedInstanceState);
		// Created right after super.onCreate. onStart, onStop and onDestroy dereference it.
		lifecycleRegistry = new LifecycleRegistry(this);
		lifecycleRegistry.markState(Lifecycle.State.CREATED);


		// The "unity" extra passes through the overridable hook and is written back into the
		// intent before UnityPlayer is constructed on the next step.
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);


		//create main unity view
		mUnityPlayer = new UnityPlayer(this,this);


		//show game layout
		setContentView(R.layout.main_activity);
		RelativeLayout layout = findViewById(R.id.for_unity);
		// Both -1 values are MATCH_PARENT, so the Unity view fills the container.
		layout.addView(mUnityPlayer.getView(),-1,-1);

		sharedpreferences = getSharedPreferences("AdsPreferences", MODE_PRIVATE);
		editor = sharedpreferences.edit();

		// When no-ads is already stored, the start interstitial is marked as shown, so
		// DisplayStartInterstital does nothing for the rest of this process.
		if(getRemoveAdsPrefs()){
			App.onCreatedShowed = true;
		}

		bannersConstraintLayout = findViewById(R.id.constraintLayout);
		bannerTopContainer = findViewById(R.id.banenr_top);
		bannerBottomContainer = findViewById(R.id.banner_bottom);

		adsManager = AdManager.getInstance();
		adsManager.createAds(this, this);

		purchaseManager = PurchaseManager.getInstance();
		purchaseManager.initSelling(this,this);


		mUnityPlayer.requestFocus();


		//receiver for homebuton actions on smart phones
		innerReceiver = new InnerRecevier();
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, and a
		// home-button press sends it too.
		final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(innerReceiver, filter);


		//google games init
		if(_HasGPG > 0) {
			gpgManager = GPGManager.getInstance();
			gpgManager.initGoogleGames(this, this);
		}





		setDefaultNotifications();


		// Pushes the banner layout below the status bar and gives it 30 px side margins. The cast
		// requires the layout's parent to be a ConstraintLayout.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				ConstraintLayout.LayoutParams params =  (ConstraintLayout.LayoutParams) bannersConstraintLayout.getLayoutParams();
				params.topMargin =  getStatusBarHeight();
				params.leftMargin = 30;
				params.rightMargin = 30;
				bannersConstraintLayout.setLayoutParams(params);
			}});
	}



	/**
	 * Hook for subclasses. The base version returns its input unchanged, which is null when the
	 * intent has no "unity" extra.
	 */
	protected String updateUnityCommandLineArguments(String cmdLine)
	{
		return cmdLine;
	}

	@Override
	public void onUnityPlayerUnloaded()
	{
		// When Unity unloads, the task moves to the background rather than finishing, so the
		// activity stays alive.
		moveTaskToBack(true);
	}

	@Override
	public void onUnityPlayerQuitted()
	{
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// setIntent makes later getIntent calls return the newest intent before Unity is told
		// about it.
		setIntent(intent);
		mUnityPlayer.newIntent(intent);
	}

	@Override
	protected void onDestroy ()
	{
		// The Unity player is destroyed before the activity's own teardown.
		mUnityPlayer.destroy();
		super.onDestroy();
		lifecycleRegistry.markState(Lifecycle.State.DESTROYED);

		if (innerReceiver != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, and that case is ignored here.
			try {
				unregisterReceiver(innerReceiver);
			}
			catch (Exception ex)
			{

			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();

		if(adsManager != null){
			adsManager.onPause();
		}



	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();

		if(adsManager != null){
			adsManager.onResume();
		}
	}
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the critical running level is forwarded to Unity; all other trim levels are
		// ignored.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events are injected here. Down and up events go through super,
		// which routes them to onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back-key release is consumed while a native ad is visible, so Unity never sees the
			// up event that matches the close.
			if(adsManager.nativeAdWrapper != null && adsManager.nativeAdWrapper.getVisibility() == View.VISIBLE){
				adsManager.destroy_Native_AdMob();
				return true;
			}
		}
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back first closes a visible native ad, otherwise it closes the native interstitial
			// when closeNativeInterstitial returns true. Only when neither applies does the key
			// reach Unity.
			if(adsManager.nativeAdWrapper != null && adsManager.nativeAdWrapper.getVisibility() == View.VISIBLE){
				adsManager.destroy_Native_AdMob();
				return true;
			}else if(adsManager.closeNativeInterstitial()){
				return true;
			}

		}
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	public int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when the system dimension is not found, and the height is then
		// reported as 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


	//sharing
	public void Share(){
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND); sendIntent.setType("text/plain");
		// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the chooser from the task when the task is
		// reset from the launcher.
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out our new game My Talking Bob Cat");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
		startActivity(Intent.createChooser(sendIntent, "My Talking Cat Sofy"));
		Log.e("ShareLog","Log!#!  try  !!!");
	}
	/**
	 * The argument is ignored; this overload only delegates, as the other single-string overloads
	 * of MoreGames and Rate do.
	 */
	public void Share(String FlurryText){
		Share();
	}

	public void MoreGames(){
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
			Log.e("MoreGamesLog","Log!#!  try  !!!");
			startActivity(intent);
		}
		catch (Exception e)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
			Log.e("MoreGamesLog","Log!#!  catch  !!!");
			startActivity(intent);
		}
	}
	public void MoreGames(String FlurryText){
		MoreGames();
	}

	public void Rate()
	{
		try {
			// The market scheme opens the store app. When no activity handles it,
			// ActivityNotFoundException triggers the web URL fallback.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			Log.e("RateLog","Log!#!  try  !!!");
		}
		catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			Log.e("RateLog","Log!#!  catch  !!!");
		}
	}
	public void Rate(String FlurryText){
		Rate();
	}

	//flurry
	public void FlurryCall(String FlurryText)
	{
		FlurryAgent.logEvent(FlurryText);
	}
	public void FlurryCall2(String FlurryText)
	{
		// StringTokenizer treats each character of "***" as a delimiter, so any run of asterisks
		// separates tokens. "Level***5" logs event "Level" with click "5", extra tokens are
		// ignored, and fewer than two tokens throws NoSuchElementException.
		StringTokenizer tokens = new StringTokenizer(FlurryText, "***");
		String eventName = tokens.nextToken();
		String clickValue = tokens.nextToken();
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("click", clickValue);
		FlurryAgent.logEvent(eventName, articleParams);
	}
	public void FlurryCall2(String FlurryText, String FlurryText2)
	{
		// The strings are joined with no separator, so the second must carry the asterisks.
		// "Level" plus "***5" splits as above.
		FlurryCall2(FlurryText + FlurryText2);
	}


	/**
	 * The flag is only logged, and the banner is always shown at the bottom. The call is posted to
	 * the UI thread because views may only be changed there.
	 */
	public void DisplayBanner(String flag){
		Log.e("bannerLoaded123", "DisplayBanner: " + flag );
		if(!getRemoveAdsPrefs()){
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					adsManager.showBanner("DOWN");
				}
			});
		}
	}

	public void CloseBanner(String flag){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// Hiding is not gated by the no-ads flag.
				adsManager.hideBanner();
			}
		});
	}

	public void DisplayInterstitial(){
		if(!getRemoveAdsPrefs()){
			adsManager.showInterstitial(false);
			Log.e("StartInterstitial", "ShowInterstitial2: " );
		}
	}

	public void DisplayStartInterstital() {
		Log.e("onCreatedShowed", "onCreatedShowed: " + App.onCreatedShowed );
		// Runs at most once per process, because the App flag is set before the show call.
		if(!getRemoveAdsPrefs() && !App.onCreatedShowed){
			Log.e("StartInterstitial", "ShowStartInterstital: " );
			App.onCreatedShowed = true;
			adsManager.showInterstitial(true);
		}
	}

	public void HaveVideo(String flag){
		Log.e("videoTest", "HaveVideo: " );
		// Nothing is sent when no video is available; the game only ever hears the positive case.
		if(adsManager.haveVideo()){
			Log.e("videoTest", "HaveVideo: true 2" );
			UnityPlayer.UnitySendMessage("Ads", "SetVideoTrue", "");
			Log.e("videoTest", "HaveVideo: true 3" );
		}
	}
	public void DisplayVideo(String id){
		Log.e("videoTest", "DisplayVideo: " );
		// The id is stored before the video starts, so videoRewarded can echo it back.
		videoId = id;
		adsManager.showVideo();
	}
	public void DisplayExitAd(){
		// Either branch sends the game a result: it gets the exit dialog, or NoExitPanelAd when no
		// exit ad is available or no-ads is stored.
		if(adsManager.haveExitAd() && !getRemoveAdsPrefs()){
			adsManager.showExitDialog();
			Log.e("Exit", "ShowExitPanel: yes " );
		}else{
			UnityPlayer.UnitySendMessage("Ads", "NoExitPanelAd", "");
			Log.e("Exit", "ShowExitPanel: no " );
		}
	}

	public void HaveOfferWall(String flag) {
		adsManager.haveOfferWall();
	}

	public void DisplayOfferWall(String flag){
		adsManager.showOfferWall(flag);
	}




	@Override
	public void videoRewarded() {
		UnityPlayer.UnitySendMessage("Ads", "VideoEndedGood", videoId);
	}

	@Override
	public void videoRewardedInterstitial() {
	}

	@Override
	public void onOfferwallAdCredited(int rewardeeAmount, int totalAmount, boolean credited) {
	}

	@Override
	public void nativeInterstitialClose() {
		// Unity is paused while a native interstitial is open and resumed when it closes.
		mUnityPlayer.resume();
	}

	@Override
	public void nativeInterstitialOpen() {
		mUnityPlayer.pause();
	}

	//purchase
	public void Purchase(String idpos)
	{
		SellingIDPos = idpos;
		// buyItem gets true here and false in PurchaseNonConsumable.
		purchaseManager.buyItem(idpos,true);
	}
	public void PurchaseNonConsumable(String idpos)
	{
		purchaseManager.buyItem(idpos,false);
	}
	public void PurchaseSubscribe(String idPos)
	{
		purchaseManager.subscribe(idPos);
	}
	public void SubscribeCancel(String IdPos)
	{
		purchaseManager.cancelSubscribe(IdPos);
	}
	@Override
	public void itemBuyed(String pos) {
		Log.e("isbuyed", "itemBuyed: " +  pos);
		UnityPlayer.UnitySendMessage("Ads", "IsBuyed", pos);


		// pos is an index into the sellingIds array, and the last index is treated as the
		// remove-ads product. With five ids, pos "4" stores the flag and notifies Unity. A
		// non-numeric pos throws NumberFormatException after IsBuyed has already been sent.
		String [] sellIds = getResources().getStringArray(R.array.sellingIds);
		if((Integer.parseInt(pos) == sellIds.length - 1)){
			saveRemoveAdsPrefs(true);
			noAdsBuyed(true);
		}
	}
	public void RemoveAds(String flag){
		// Stores the flag without sending SetNoAds to the game.
		saveRemoveAdsPrefs(true);
	}
	@Override
	public void Refund(String pos)
	{
		UnityPlayer.UnitySendMessage("Ads", "Refund", pos);
	}
	@Override
	public void setPrices(String prices)
	{
		Log.e("SetPrices", "setPricesunity: " +  prices);
	}

	@Override
	public void subscribeBuyed(String productId) {

	}

	@Override
	public void subscribed(String pos) {
		UnityPlayer.UnitySendMessage("Ads", "SetSubsribe", pos);
		Log.e("subscribed", "subscribed flag : "  + pos);
	}


	@Override
	public void noAdsBuyed(boolean flag) {
		// A failure sending to Unity is swallowed, so the flag below is stored regardless.
		try {
			UnityPlayer.UnitySendMessage("Ads", "SetNoAds", flag + "");
			Log.e("noAdsBuyed", "noAdsBuyed function : "  + flag);
		}catch (Exception e){

		}

		saveRemoveAdsPrefs(flag);

		Log.e("noAdsTest33333", "subscribed flag : "  + flag);
	}


	public void saveRemoveAdsPrefs(boolean pos) {
		editor.putBoolean("NoAdsAS", pos);
		// commit writes synchronously, so a following getRemoveAdsPrefs sees the value. Its
		// boolean result is not checked.
		editor.commit();
	}

	public boolean getRemoveAdsPrefs() {
		// Returns false before onCreate has opened the store, and also when the key was never
		// written.
		boolean disableAdsPop = sharedpreferences != null ? sharedpreferences.getBoolean("NoAdsAS",false) : false;
		return disableAdsPop;
	}


	public void SignIn(String flag)
	{
		gpgManager.startSignInIntent();
	}

	public void SignOut(String flag)
	{
		gpgManager.signOut();
	}

	public void ScoreAdd(String ScoreText)
	{
		String LeaderboardId = "xxx";
		String[] Param;
		// Only the part before the first underscore is used, so "1500_x" submits 1500. A
		// non-numeric or empty first part throws NumberFormatException.
		Param = ScoreText.split("_");
		if(Param != null && Param[0] != null )
			gpgManager.submitScore(LeaderboardId,Integer.parseInt(Param[0]));
		else
			return;
	}


	public void LeaderboardDisplay(String flag)
	{
		gpgManager.onShowLeaderboardsRequested();
	}


	@Override
	public void setLogin(boolean logged,String message)
	{
		// A successful sign-in sends IsLogIn and anything else sends LogOut, each with the message
		// text.
		if(logged)
		{
			UnityPlayer.UnitySendMessage("Ads", "IsLogIn", message);
		}
		else
		{
			UnityPlayer.UnitySendMessage("Ads", "LogOut", message);
		}
	}


	public void AchivementDisplay(String flag)
	{
		gpgManager.onShowAchievementsRequested();
	}

	public void AchivementUnlock(String pos)
	{
		// pos must be a decimal index; any other text throws NumberFormatException.
		gpgManager.unlockAchivement(Integer.parseInt(pos));
	}


	public void AchivementIncrement(String param)
	{
		String[] Params;
		// Expects "index_amount", so "2_5" increments achievement 2 by 5. Fewer than two parts
		// does nothing, and parse failures are swallowed.
		Params = param.split("_");
		if(Params != null && Params.length > 1)
		{
			try{
				gpgManager.incrementAchivement(Integer.parseInt(Params[0]),Integer.parseInt(Params[1]));
			}
			catch (Exception ex) {}
		}
	}

	public void showMessage(String message) {
	}

	@Override
	public void sendNativeAdContent(String message) {

	}

	@Override
	public void setImage(String url){
		final ImageView iconView = findViewById(R.id.iconView);
		// The drawing cache must be enabled before the image arrives so getDrawingCache can return
		// a bitmap later.
		iconView.setDrawingCacheEnabled(true);
		ImageManager mgr = ImageManager.create(this);
		mgr.loadImage(iconView,Uri.parse(url) );

		Handler handler = new Handler();
		// ImageManager loads asynchronously, so the bitmap is read after a fixed 2000 ms delay
		// rather than on completion. Then SendImagePath tells the game to supply a folder through
		// SetIconPath.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//get usericon bitmap
				userIconBitmap = iconView.getDrawingCache();
				try{
					UnityPlayer.UnitySendMessage("Ads", "SendImagePath", "");
				}catch(Exception e) {
				}
			}
		}, 2000);

	}

	//save usericon to desired folder
	public void SetIconPath(String path) {
		userIconPath = path;
		// Every file in the folder is deleted before the new icon is written, not just the
		// previous icon.
		DeleteUserIcon();
		SaveUserIconToDirectory();
	}

	private void SaveUserIconToDirectory() {

		if(!new File(userIconPath).exists()){
			// mkdirs also creates any missing parent folders.
			new File(userIconPath).mkdirs();
		}

		File usericon = new File(  new File(userIconPath), "usericon.png");
		if (usericon.exists ()) usericon.delete();
		try {
			FileOutputStream out = new FileOutputStream(usericon);
			// The quality value has no effect for PNG. A null bitmap throws here, which the catch
			// swallows, so UpdatePic is not sent.
			userIconBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

			UnityPlayer.UnitySendMessage("Ads", "UpdatePic", "usericon");

		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	private void DeleteUserIcon(){
		try {
			File dir = new File( userIconPath);
			if (dir.isDirectory())
			{
				String[] children = dir.list();
				// dir.list can return null, and the resulting exception is swallowed. Subfolders
				// that are not empty survive, because File.delete fails on them.
				for (int i = 0; i < children.length; i++)
				{
					new File(dir, children[i]).delete();
				}
			}
		}
		catch(Exception e){

		}
	}


	public String getRealPathFromURI(Context context,  Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the DATA column of the first row. With no rows, moveToFirst returns false and
			// getString throws, and the finally block still closes the cursor.
			cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public byte[] getUserImage(String str) {

		byte[] imageData = null;

		try{
			// Copies raw pixels, not an encoded image, and the length equals getByteCount. A 96x96
			// ARGB_8888 icon gives 36864 bytes. Without a bitmap the exception is caught and null
			// is returned.
			ByteBuffer byteBuffer = ByteBuffer.allocate(userIconBitmap.getByteCount());
			userIconBitmap.copyPixelsToBuffer(byteBuffer);
			imageData = byteBuffer.array();
		}catch(Exception e){
			e.printStackTrace();
		}

		return imageData;
	}



	//google games
	@Override
	public void onActivityResult(int request, int response, Intent data)
	{
		super.onActivityResult(request, response, data);

		//sign in result
		if(request == GPGManager.RC_SIGN_IN)
		{
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try
			{
				// getResult with ApiException.class throws that exception when sign-in failed,
				// which sends control to the catch block.
				GoogleSignInAccount account = task.getResult(ApiException.class);
				gpgManager.onConnected(account);
			}
			catch (ApiException apiException)
			{
				String message = apiException.getMessage();
				// Substitutes a fixed text so the Toast never shows an empty message.
				if (message == null || message.isEmpty())
				{
					message = "onActivityrESULTException";
				}
				gpgManager.onDisconnected();

				final String finalMessage = message;
				UnityPlayerActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UnityPlayerActivity.this,finalMessage, Toast.LENGTH_LONG).show();
					}});


			}
		}
		//leaderboard screen result
		if (request == GPGManager.RC_UNUSED)
		{
			// A cancelled result for this request code is treated as the leaderboard screen being
			// closed.
			if (response == Activity.RESULT_CANCELED)
			{
				gpgManager.leaderboardClosed();
			}

		}
	}


	//notifications
	private void CancelNotifications()
	{
		Intent notfIntent = new Intent(getApplicationContext(), NotifBroadcastReceiver.class);
		// PendingIntent matching ignores extras and flags, so the same receiver with request code
		// _notifID finds the alarm InitNotification set.
		PendingIntent pendingNotificationIntent = PendingIntent.getBroadcast(getApplicationContext(), _notifID, notfIntent,0);

		// Remove any notifications with matching intent
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingNotificationIntent);
	}

	private void setDefaultNotifications()
	{
		//schedule the default notifications only if no matching alarm exists yet
		PendingIntent pendingNotificationIntent = PendingIntent.getBroadcast(getApplicationContext(), 103211, new Intent(this, NotifBroadcastReceiver.class),
				PendingIntent.FLAG_NO_CREATE);
		// FLAG_NO_CREATE returns null instead of creating a new intent, so a non-null result means
		// a broadcast with request code 103211 already exists.
		boolean alarmUp = (pendingNotificationIntent != null);

		if (alarmUp)
		{
			Handler h1 = new Handler();
			h1.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
				}
			}, 3000);
		}
		else
		{
			Handler h1 = new Handler();
			// Schedules the Tuesday-based alarm with code 1 after 3 s and the Friday-based alarm
			// with code 2 after 6 s. The distinct request codes keep the second PendingIntent from
			// replacing the first.
			h1.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					SetNotification(ActionDate(false),1);
				}
			}, 3000);

			Handler h2 = new Handler();
			h2.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					SetNotification(ActionDate(true),2);
				}
			}, 6000);
		}
	}

	public void SetNotification(Calendar calendar,int id)
	{
		Intent notfIntent = new Intent(this, NotifBroadcastReceiver.class);
		// FLAG_UPDATE_CURRENT reuses any PendingIntent with the same id, so calling this again
		// with that id replaces its alarm.
		PendingIntent pendingNotifIntent = PendingIntent.getBroadcast(getApplicationContext(), id ,notfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

		// First fires at the calendar time, then repeats every seven days.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7 ,pendingNotifIntent);
	}


	public Calendar ActionDate(boolean day)
	{
		// Example with now Monday 10:00 and day false: the set gives Tuesday 19:00 of the current
		// week and the added day makes it Wednesday 19:00. That is 57 hours ahead, so it is
		// returned unchanged.
		Calendar calendar = Calendar.getInstance();
		Calendar calendarnow = Calendar.getInstance();

		if(day)
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
		else
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);

		calendar.set(Calendar.HOUR_OF_DAY,19);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		calendar.add(Calendar.DATE,1); //move at least one day ahead so it does not fire instantly

		// if setting is in past add seven days.
		if(calendar.getTimeInMillis() - calendarnow.getTimeInMillis() <= 0 )
		{
			calendar.add(Calendar.DATE,7);
		}
		//if setting is less than a day away
		else if(calendar.getTimeInMillis() - calendarnow.getTimeInMillis() < AlarmManager.INTERVAL_DAY ) //one day
		{
			calendar.add(Calendar.DATE,7);
		}



		return calendar;
	}

	public void cancelAlarmManager(int iid)
	{
		Intent notfIntent = new Intent(getApplicationContext(), NotifBroadcastReceiver.class);
		// Cancels by request code, so 1 or 2 removes the alarms from setDefaultNotifications and
		// _notifID removes the reminder.
		PendingIntent pendingNotificationIntent = PendingIntent.getBroadcast(getApplicationContext(), iid, notfIntent,0);

		// Remove any notifications with matching intent
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingNotificationIntent);
	}

	public boolean HasAudioRecordingPremission()
	{
		// Below API 23 permissions are granted at install.
		if(Build.VERSION.SDK_INT < 23)
			return true;

		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				android.Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED)
		{
			return true;
		}
		else
		{
			return false;
		}

	}
	public void RequestAudioRecordingPremission()
	{
		// Request code 1 is answered by case 1 of onRequestPermissionsResult.
		ActivityCompat.requestPermissions(this,
				new String[]{android.Manifest.permission.RECORD_AUDIO},
				1);
	}


	public boolean HasReadWritePremission()
	{
		if(Build.VERSION.SDK_INT < 23)
			return true;

		if (ContextCompat.checkSelfPermission(getApplicationContext(),
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED)
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	public void RequestReadWritePremission()
	{
		// Request code 2 is answered by case 2, which reports nothing to the game.
		ActivityCompat.requestPermissions(this,
				new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
				2);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Answers go to the "MainCamera" object as the strings "true" or "false", and
					// an empty result counts as denied.
					UnityPlayer.UnitySendMessage("MainCamera", "GivePremissionToRecordAudioFromAS", "true");
				} else {
					UnityPlayer.UnitySendMessage("MainCamera", "GivePremissionToRecordAudioFromAS", "false");
				}
				return;
			}

			case 2: {
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					}
				}
				return;
			}

		}
	}






	@Override
	protected void onStop()
	{

		try{

		// The stop time in seconds goes into the same prefs file that InitNotification reads.
		// commit finishes the write before InitNotification runs below, so the sleep estimate uses
		// this value.
		SharedPreferences _preferences = getApplicationContext()
				.getSharedPreferences(getApplicationContext().getPackageName() + ".v2.playerprefs",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor _editor = _preferences.edit();
		long l = System.currentTimeMillis() / 1000;
		_editor.putLong("timeOnSave", l);
		_editor.commit();

		}catch (Exception e)
		{

		}


		try {
			// When the game never called SendNotif, or sent fewer than six values, NotifFloat
			// becomes all zeros with the switch at 1, so notifications stay on.
			if(NotifFloat != null)
			{
				if(NotifFloat.length >= 6)
					NotifsOn = (int) NotifFloat[5];
				else {
					NotifFloat = new float[6];
					NotifFloat[0] = 0;
					NotifFloat[1] = 0;
					NotifFloat[2] = 0;
					NotifFloat[3] = 0;
					NotifFloat[4] = 0;
					NotifFloat[5] = 1;
					NotifsOn = 1;
				}
			}
			else {
				NotifFloat = new float[6];
				NotifFloat[0] = 0;
				NotifFloat[1] = 0;
				NotifFloat[2] = 0;
				NotifFloat[3] = 0;
				NotifFloat[4] = 0;
				NotifFloat[5] = 1;
				NotifsOn = 1;
			}
		}
		catch (Exception ex) {
			NotifsOn = 1;
		}

		// Entry 5 is the game's notifications switch.
		if (NotifsOn > 0)
			InitNotification(getApplicationContext());
		else
			CancelNotifications();

		// CREATED is marked before super.onStop.
		lifecycleRegistry.markState(Lifecycle.State.CREATED);
		super.onStop();
	}


	public void TEstNotification(int notifType)
	{
		Intent notfIntent = new Intent(this, NotifBroadcastReceiver.class);
		PendingIntent pendingNotifIntent = PendingIntent.getBroadcast(getApplicationContext(), notifType ,notfIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
		{
			Calendar cal2 = Calendar.getInstance();
			// Only the second field changes, so the time is second 20 of the current minute and
			// may already be past; AlarmManager fires past times at once. Older versions use now
			// plus 30 ms.
			cal2.set(Calendar.SECOND,20);

			Log.e("calendarTest", "TEstNotification: " +  cal2.getTime());
			alarmManager.set(AlarmManager.RTC_WAKEUP,cal2.getTimeInMillis(),pendingNotifIntent);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + 30 , pendingNotifIntent);
		}
		else {

			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 30, pendingNotifIntent);

		}

	}

	public void SendNotif(String notifType)
	{
		String[] Params;
		// Expects at least six underscore-separated numbers, such as "100_200_300_0.4_0_1". With
		// fewer parts it throws ArrayIndexOutOfBoundsException, leaving the new NotifFloat with
		// its unfilled entries at 0.
		Params = notifType.split("_");
		NotifFloat = new float[6];
		for (int i = 0; i < NotifFloat.length ; i++)
		{
			NotifFloat[i] = Float.parseFloat(Params[i]);
		}

	}

	/**
	 * Static, so it works with any Context, but it reads NotifFloat directly and needs it
	 * non-null. onStop guarantees that before calling it.
	 */
	public static void InitNotification(Context context)
	{
		//get editor for playerprefs
		SharedPreferences _preferences = context
				.getSharedPreferences(context.getPackageName() + ".v2.playerprefs",
						Context.MODE_PRIVATE);


		//get main playerprefs from game
		long _timeOnSave;
		long _now;
		float _play_value;
		float _eat_value;
		float _wc_value;
		float _sleep_value;
		int _sleep;
		boolean _daoNagradu;
		int _dayOffer;

		//get components
		_timeOnSave = _preferences.getLong("timeOnSave",0);
		_now = System.currentTimeMillis() / 1000;
		_play_value = NotifFloat[0];
		_eat_value = NotifFloat[1];
		_wc_value = NotifFloat[2];
		_sleep_value = NotifFloat[3];
		_sleep = (int) NotifFloat[4];
		_daoNagradu = _preferences.getBoolean("daoNagradu",false);
		_dayOffer = _preferences.getInt("DayOffer",0);

		Log.e("---> ", "! ");
		Log.e("---> _timeOnSave", "! "+ _timeOnSave);
		Log.e("--->  play_value", "! "+ _play_value);
		Log.e("---> _eat_value", "! "+ _eat_value);
		Log.e("---> _wc_value", "! "+ _wc_value);
		Log.e("---> _sleep_value", "! "+ _sleep_value);
		Log.e("---> isSleepingUnity", "! "+ _sleep);
		Log.e("---> time now", "! "+ _now);
		Log.e("---> DayOffer", "! "+ _dayOffer);

		Log.e("---> daoNagradu", "! "+ _daoNagradu);


		//calculate time for notif
		long _playEta = (long)NotifFloat[0];
		long _eatEta = (long)NotifFloat[1];
		long _wcEta = (long)NotifFloat[2];
		long _sleepEta;

		//while awake, estimate the sleep time from the sleep value
		if(_sleep < 1)
			_sleepEta = (long)((1 - _sleep_value) * 100 / 1) * 60 + _timeOnSave;
		else
			_sleepEta = (long)NotifFloat[3];
		Log.e("---> eta", "! ");
		Log.e("--->  play_value eta", "! "+ _playEta);
		Log.e("---> _eat_value eta", "! "+ _eatEta);
		Log.e("---> _wc_value eta", "! "+ _wcEta);
		Log.e("---> _sleep_value", "! "+ _sleepEta);

		// Slots 0 to 3 hold the game times; slots 4 and 5 are filled below with today's 13:05 and
		// 20:05, or 0 when those are past.
		long[] _eta = new long[6];
		_eta[0] = _playEta;
		_eta[1] = _eatEta;
		_eta[2] = _wcEta;
		_eta[3] = _sleepEta;


		SimpleDateFormat _formatter = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");
		Log.e("---> eta", "! date");
		Date _date = new Date(_eta[0] * 1000);
		Log.e("--->  play_value eta", "! "+ _formatter.format(_date.getTime()));
		_date = new Date(_eta[1] * 1000);
		Log.e("---> _eat_value eta", "! "+ _formatter.format(_date.getTime()));
		_date = new Date(_eta[2] * 1000);
		Log.e("---> _wc_value eta", "! "+ _formatter.format(_date.getTime()));
		_date = new Date(_eta[3] * 1000);
		Log.e("---> _sleep_value", "! "+ _formatter.format(_date.getTime()));

		String _notifikacija = "0" ;



		//daily notifications at 13:05 and 20:05, if still ahead today
		Calendar _cal = Calendar.getInstance();
		Calendar _calAdNotif = Calendar.getInstance();
		_calAdNotif.set(Calendar.HOUR_OF_DAY,13);
		_calAdNotif.set(Calendar.MINUTE,05);
		_calAdNotif.set(Calendar.SECOND,0);

		if(_calAdNotif.getTimeInMillis() - _cal.getTimeInMillis() <= 0 )
		{
			_eta[4] = 0;
		}
		else
		{
			_eta[4] = _calAdNotif.getTimeInMillis() / 1000;
		}

		// Only the hour changes, so minute 05 and second 0 carry over and the second slot is
		// 20:05.
		_calAdNotif.set(Calendar.HOUR_OF_DAY,20);

		if(_calAdNotif.getTimeInMillis() - _cal.getTimeInMillis() <= 0 )
		{
			_eta[5] = 0;
		}
		else
		{
			_eta[5] = _calAdNotif.getTimeInMillis()/ 1000;
		}

		if(_eta[4] > 0)
		{
			_notifikacija = "" + _eta[4];
		}
		else
		{
			_notifikacija = "" + _eta[5];
		}


		_date = new Date(_eta[4] * 1000);
		Log.e("---> time 13", "! "+ _formatter.format(_date.getTime()));
		_date = new Date(_eta[5] * 1000);
		Log.e("---> time 20", "! "+ _formatter.format(_date.getTime()));

		// Sorting loses which slot held which event, so the type is recovered later by comparing
		// the chosen time with each eta.
		Arrays.sort(_eta);

		//nadji najblizi event
		long _notifTime = 0;
		// When no value is more than 5 seconds after now, _notifTime stays 0 and no alarm is set.
		for (int i = 0; i < _eta.length; i++)
		{

			// The array is sorted ascending, so the first index more than 5 seconds after now is
			// the nearest event. Daily slots already passed are stored as 0 and sort to the front,
			// where they are skipped.
			if(_eta[0] - _now > 5)
			{
				_notifTime = _eta[0];
				break;
			}
			else if(_eta[1] - _now > 5)
			{
				_notifTime = _eta[1];
				break;
			}
			else if(_eta[2] - _now > 5)
			{
				_notifTime = _eta[2];
				break;
			}
			else if(_eta[3] - _now > 5)
			{
				_notifTime = _eta[3];
				break;
			}
			else if(_eta[4] - _now > 5)
			{
				_notifTime = _eta[4];
				break;
			}
			else if(_eta[5] - _now > 5)
			{
				_notifTime = _eta[5];
				break;
			}


		}




		//da vidim koji je tip notifikacije
		_notifikacija = "0";
		long _tipNotif2 = 0;
		// Later checks overwrite earlier ones, so when two times are equal the last match in the
		// order play, eat, wc, sleep wins.
		if(_playEta == _notifTime ){
			_notifikacija = "play";
			_tipNotif2 = 1;
		}
		if(_eatEta == _notifTime ){
			_notifikacija = "eat";
			_tipNotif2 = 1;
		}
		if(_wcEta == _notifTime ){
			_notifikacija = "wc";
			_tipNotif2 = 1;
		}







		if(_sleepEta == _notifTime )
		{
			// While sleeping, the sleep slot is reported as "eat".
			if(_sleep < 1)
				_notifikacija = "sleep";
			else
				_notifikacija = "eat";
			_tipNotif2 = 1;
		}
		// A time matching none of the game values, meaning a 13:05 or 20:05 slot, becomes "opste"
		// with type 3.
		if(_tipNotif2 == 0)
		{
			_tipNotif2 = 3;
			_notifikacija = "opste";
		}


		SharedPreferences.Editor _editor = _preferences.edit();
		// Written even when no alarm is set below.
		_editor.putString("notifikacijaTip", _notifikacija).commit();

		Log.e("---> end", "!   tipNotif : " + _tipNotif2);
		Log.e("---> notifikacijaTip", _notifikacija);



		if(_notifTime > 0)
		{
			// Seconds are converted to milliseconds for AlarmManager.
			long _alarmTime = _notifTime * 1000;
			Intent _alarmIntent = new Intent(context, NotifBroadcastReceiver.class);
			// FLAG_CANCEL_CURRENT discards any earlier reminder intent with _notifID, so only one
			// reminder stays pending.
			PendingIntent _alarmPendingIntent = PendingIntent.getBroadcast(context, _notifID, _alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager _alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			_alarmManager.set(AlarmManager.RTC_WAKEUP, _alarmTime , _alarmPendingIntent);
			Log.e("---> setNotif", "! "+ _alarmTime );

			_date = new Date(_alarmTime);
			_formatter = new SimpleDateFormat("EEE yyyy/MM/dd HH:mm:ss");
			String _alarmDate = _formatter.format(_date.getTime());
			Log.e("---> setNotif ddatum", "! " + _alarmDate);
		}
		else
		{
			Log.e("---> no Notif", "! " + _notifTime);
		}

    }


	@Override
	public Lifecycle getLifecycle() {
		return lifecycleRegistry;
	}
}
