/*
 * Singleton bridge that Unity calls on an Activity. Most entry points only post a log message to
 * the UI thread. exit hands off to the channel SDK's exit dialog when QuickSDK reports one;
 * otherwise it asks Unity to show its own. Callbacks to Unity go through UnitySendMessage to the
 * object named in objname, so setListener must run before any callback.
 */
package com.welretia.superad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.unity3d.player.UnityPlayer;

public class SuperADManager {
	
		private final static String TAG = "ADManager";
	
		/**
		 * The holder class is initialized on the first getInstance call, so the JVM creates the
		 * single instance once and only at that point.
		 */
		private static class ADManagerHolder {
			
			private final static SuperADManager sInstance = new SuperADManager();
			
		}
	
		public static SuperADManager getInstance(){
	
			return ADManagerHolder.sInstance;
		}
		
		public void applicationOnCreate(Context context){
	    	
			Log.d(TAG, "Data InitSuccess!");
			
		}
		
		public void init(Activity activity){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					Log.d(TAG, "This is init");
					
				}
			});
			
			
		}
		
		
		
		public void login(Activity activity){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					Log.d(TAG, "This is login");
					
				}
			});
			

		}
		
		
		public void exit(Activity activity){
			//退出 
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					Log.d(TAG, "This is exit");

					// Only when QuickSDK says the channel has its own exit dialog is Sdk.exit
					// called; otherwise exitWindows sends ExitWindows to Unity.
					if (QuickSDK.getInstance().isShowExitDialog()) {//渠道有退出框
						Sdk.getInstance().exit(activity);
						Log.d(TAG, "渠道有退出框");
					} else {
						Log.d(TAG, "调用自身弹出框");
						// 如果渠道没有退出窗口，游戏使用自身的退出窗口
						exitWindows();
					}
					
				}
			});



		}
		
		
		/**
		 * The ad slot number is only logged.
		 */
		public void loadVideo(Activity activity , final int num){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
				
					Log.d(TAG, "This is loadVideo 广告位"+num);
				}
			});
			

		}
		
		
		
		
		public void video(Activity activity){

			
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					Log.d(TAG, "This is video");
					
				}
			});
			

			
		}
		
		
		
		public void loadIns(Activity activity){
			
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
				
					Log.d(TAG, "This is loadInsVideo");
		
				}
			});
			
		}
		
		
		
		public void Ins(Activity activity){

			
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					Log.d(TAG, "This is Insvideo");
					
				}
			});
			
		}
		
		/**
		 * Static and shared by all callbacks; it stays empty until setListener stores the Unity
		 * object name.
		 */
		static String objname = "";

		public void setListener(Activity activity,String msg){  //Unity 接口  传递 msg  为object的名字 回调需要用
			
			objname = msg;
			Log.d(TAG, "设置回调对象为"+msg);
			
		}
		
		
		/**
		 * Tells the Unity object that a video finished playing, sending VideoAdsCallBack with an
		 * empty message.
		 */
		public void callBcakUnity(){
			
			Log.e(TAG,"观看完成_回调对象名为:"+objname);
			UnityPlayer.UnitySendMessage(objname, "VideoAdsCallBack", "");
			
		}
		
		
/**
 * Sends VideoAdsLoadSuccess so that Unity knows a video is ready.
 */
public void videoCanShow(){
			
			Log.e(TAG,"视频缓存完成_回调对象名为:"+objname);
			UnityPlayer.UnitySendMessage(objname, "VideoAdsLoadSuccess", "");
			
		}
		
		
/**
 * Sends DisableADBbutton so that Unity hides the rewarded-video button.
 */
public void disableADBbutton(){
			
			Log.e(TAG,"渠道无激励视频 隐藏按钮");
			UnityPlayer.UnitySendMessage(objname, "DisableADBbutton", "");
			
		}
		
		
/**
 * Sends DisableShare so that Unity hides sharing.
 */
public void disableShare(){
	
	Log.e(TAG,"渠道不支持分享，屏蔽分享按钮");
	UnityPlayer.UnitySendMessage(objname, "DisableShare", "");
	
}
		
		
/**
 * Called from exit on the UI thread when the channel has no exit dialog.
 */
public void exitWindows(){
	
	Log.e(TAG,"渠道无退出窗口 游戏使用自己的退出窗口 ");
	UnityPlayer.UnitySendMessage(objname, "ExitWindows", "");
	
}


public void onResume(Context context){
	 //生命周期  onResume生命周期
	Log.e(TAG,"onResume");
	
}

public void onPause(Context context){
	 //生命周期  onPause生命周期
	
	Log.e(TAG,"onPause");
	
}

}
