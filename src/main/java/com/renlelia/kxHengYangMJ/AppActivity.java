/*
 * Hosts the Cocos2d-x game and bridges the Lua scripts to native services: QQ and WeChat login,
 * share and pay, RongCloud voice chat rooms, AMap location, clipboard, battery level and the
 * YunCeng, AppVest and CloudClink network SDKs. Lua triggers most work through onSend, which puts
 * a Bundle whose "what" key picks a case in mHandler. That handler runs the SDK call on the thread
 * that built the activity. Results go back to Lua either through the callback handle kept in
 * tencentCallback (via Helper.CallBackLua or rongYunCallBack) or through the global Lua function
 * OCCallLuaFunc. Static entry points depend on the static instance field, which onCreate sets, so
 * they must not run before the first full onCreate.
 */
package com.renlelia.kxHengYangMJ;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.aliyun.security.yunceng.android.sdk.YunCeng;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cf.msc.sdk.AppVest;
import com.cf.msc.sdk.SecurityConnection;
import com.cloudclink.CloudClink;
import com.hunanhh.xcapp.R;
import com.hunanhh.xcapp.wxapi.MD5;
import com.hunanhh.xcapp.wxapi.Util;
import com.renlelia.kxGuiZhouMJ.ali.MyAliPay;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.VoiceMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi")
public class AppActivity extends Cocos2dxActivity{
	/**
	 * Public callback slots left at 0; nothing in this class reads or writes them.
	 */
	public int DDShareCallback = 0;
	public int XLShareCallback = 0;
    public int XiangLiaoShareCallback = 0;
    public int MoWangShareCallback = 0;

	/**
	 * Start of the current voice recording in whole epoch seconds, set by startClubRecord and
	 * subtracted in stopClubRecord to get the message duration.
	 */
	private int nClubStartTime = 0;
	private MediaRecorder myAudioRecorder = null;
	private MediaPlayer mMediaPlayer = null;
	private File mAudioFile = null;
	private String mPlayFileName = "";
	/**
	 * Absolute path of the temp AMR file being recorded; stopClubRecord copies it and sends
	 * nothing while it is still null.
	 */
	private String outputFile = null;
	/**
	 * Static gate read by playClubAudio and set through setIsPlayAudio, so it spans every instance
	 * of the activity.
	 */
	private static boolean mIsPlayAudio = true;

	private static Dialog mProgressDialog;
    public static Tencent mTencent;
    public static Dialog splash = null;

    private static Toast mToast;

    /**
     * Message codes carried in the Bundle's "what" key and switched on by mHandler; codes 3 and 8
     * to 20 have a case there.
     */
    private static final int RQF_LOGIN = 2;
    static final int QQ_LOGIN = 3;
    private static final int QQ_SHARE = 8;
    private static final int BLOG_SHARE = 9;
    private static final int WCHAT_LOGIN = 10;
    private static final int WCHAT_PAY = 11;
    private static final int WCHAT_SHARE = 12;
    static final int RC_INIT = 13;
    static final int RC_ENTER_ROOM = 14;
    static final int RC_QUIT_ROOM = 15;
    static final int START_RECORD = 16;
    static final int CANCEL_RECORD = 17;
    static final int STOP_RECORD = 18;
    static final int PLAY_RECORD = 19;
    static final int UPDATE_ON = 20;

    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,upload_photo,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";
    private static final String XianliaoAppId = "YOUR_XIANLIAO_APP_ID";
    /**
     * Public Lua callback handles, initially 0; only the declarations appear in this class.
     */
    public int XLLoginCallback = 0;
    public int CNShareCallback = 0;

    private UserInfo mInfo;
	private String image_url;
	private String share_des;
	/**
	 * Last JSON passed to stopClubRecord; uploadRCSever parses it again for TargetId and UserId,
	 * so a stop must come before any upload.
	 */
	private String jsonParams;
	private IntentFilter mIntentFilter;
	private IWXAPI api;
	/**
	 * Lua callback handle for the most recent onSend or logout request. The QQ, WeChat and
	 * RongCloud result paths all read it, so a newer request replaces the target of any reply
	 * still pending.
	 */
	private int tencentCallback;
	private static ClipData myClip;
    private static ClipboardManager myClipboard;
    /**
     * WeChat scene for the next share; it keeps its old value when shareType is not "0", "1" or
     * "2".
     */
    private int sendToScene;
    /**
     * Pay parameters from Lua, stored by doWChatPay and read later by GetPrepayIdTask on both its
     * background and main threads.
     */
    private Bundle payBundle;
	/**
	 * Battery percent, refreshed by mIntentReceiver while the activity is resumed; it stays 100
	 * until the first broadcast arrives.
	 */
	private static int currBatteryLevel = 100;
	private int aliPayCallBack;
	private int locationCallBack;
	/**
	 * Set true only in the RongCloud connect success callback and never reset in this class.
	 */
	public static boolean rcOk = false;
	public static CloudClink cloude = null;

	/**
	 * Current full instance, used by every static bridge method; the bring-to-front path of
	 * onCreate finishes without setting it.
	 */
	public static AppActivity instance;
	public BaiduLBS baiduLBs;
	public ActivityMiniRecog miniRecog;

	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption = null;
	public boolean bInitLocationDone = false;

	/**
	 * If the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, a task already exists, so this
	 * copy finishes right after super.onCreate and skips all SDK setup. Otherwise the splash is
	 * shown before super.onCreate so it covers engine start-up. Then the window is kept awake and
	 * immersive, WeChat and QQ instances are made, RongCloud is initialised only in the main
	 * process or the push process, and the static bridges are pointed at this activity.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		// 被带到前台时直接结束，不重复初始化
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
			super.onCreate(savedInstanceState);
            finish();
		}else{
			showSplash();
			super.onCreate(savedInstanceState);
	        ActivityCollector.addActivity(this);

	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        // Re-applies the immersive flags whenever the system shows its bars again, for example
	        // after a swipe, so the game stays full screen.
	        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener(){

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    AppActivity.hideBottomUI(getWindow().getDecorView());
                }
            });
            hideBottomUI(getWindow().getDecorView());
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			// 将该app注册到微信
			api.registerApp("YOUR_WECHAT_APP_ID");

			// 初始化融云
			if (getApplicationInfo().packageName.equals(GameApp.getCurProcessName(getApplicationContext()))
					|| "io.rong.push".equals(GameApp.getCurProcessName(getApplicationContext()))){
				Log.d("test", this.getApplicationContext().toString());
				RongIMClient.init(this);
			} 

			// QQSDK init
			mTencent = Tencent.createInstance(APP_ID, this.getApplicationContext());

			// Must be set before any static bridge such as OCCallLuaFunc, startSpeechRecog or
			// loadAPK is called.
			instance = this;

		Helper.mContext = this;
		TencentSns.mContext = this;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The scheduled task has an empty body, so the timer fires after 1800 ms without doing any
		// work.
		TimerTask task = new TimerTask() {
		    @Override
		    public void run() {
		    }
		};

		Timer timer = new Timer();
		timer.schedule(task, 1800);
		
		// create battery broadcastreceiver
		mIntentFilter = new IntentFilter();
		// Only the filter is built here; onResume registers mIntentReceiver with it and onPause
		// unregisters it, so battery updates flow only while the activity is in front.
		mIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

		// baidu地图初始化
		Log.d("test", "11111111111111111111111111111111111111111111");
		baiduLBs = new BaiduLBS();
		baiduLBs.init();

		miniRecog = new ActivityMiniRecog();
		miniRecog.init(this);

		// 设置剪贴板
		myClipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
		}
		
	}

	/**
	 * Asks YunCeng for a proxy endpoint for the group and source port and returns "ip|port" built
	 * from the two output buffers. Any nonzero return code yields an empty string, which the
	 * caller has to treat as failure.
	 */
	public static String YunCeng_getNextIPByGroupNameEx(String token,String groupname,String username,String src_port){
		StringBuffer ip = new StringBuffer();
		StringBuffer port = new StringBuffer();
		String defenseip = "";
		int code = YunCeng.getProxyTcpByDomain(token, username, groupname, src_port, ip, port);
		Log.d("defecodenseip", "ret" + code + "ip" +ip + "  port"+port );
		if(code==0) {
			defenseip=ip+"|"+port;
		}
		return defenseip;
	}

	/**
	 * Success is only logged when initEx returns 0; other codes are dropped without a log line.
	 */
	public static void YunCeng_initkey(String YunCeng_KEY, String Token) {
		int ret = YunCeng.initEx(YunCeng_KEY, Token);
		if (ret == 0){
			System.out.print("初始化成功");
			Log.d("defenseip", "ret"+ret );
		}
    }

	/**
	 * AppVest.init returning -1 is treated as failure and logged as a warning; any other value is
	 * logged as success.
	 */
	public static void YunDun_initkey(String YunDun_KEY, String YunDun_UUID) {

		int	res = AppVest.init(YunDun_KEY, YunDun_UUID);
		if (res == -1) {
			Log.w("MainActivity", "appvest init failed");
		}else{
			System.out.print("初始化成功");
			Log.d("defenseip", "res"+res );
		}
	}

	/**
	 * The port string must parse as an int, or Integer.parseInt throws NumberFormatException to
	 * the caller. A returned server port of -1 means failure and gives an empty string; otherwise
	 * the result is "ip|port".
	 */
	public static String YunDun_getNextIPByGroupNameEx(String token, String port) {
		String defenseip = "";
		SecurityConnection conn = AppVest.getServerIPAndPort(token, Integer.parseInt(port));
		if (conn.getServerPort() == -1) {
			Log.w("MainActivity", "获取ip失败");
		}else{
			defenseip = conn.getServerIp() + "|" + conn.getServerPort();
		}
		return defenseip;
	}

	public static String YunDun_getLocalIP(){
		return	AppVest.getClientIP();
	}


	/**
	 * Replaces the static CloudClink with a fresh one each call and logs the Start result; stop
	 * and restart below act on whichever instance was made last.
	 */
	public static void YunDun_kuaikuai_initkey(String YunDun_KEY) {
		cloude = new CloudClink();
		int ret = cloude.Start(YunDun_KEY);
		Log.d("cloude", "res"+ret );
	}

	/**
	 * The key argument is ignored; it only stops the existing client, and does nothing if none was
	 * started.
	 */
	public static void YunDun_kuaikuai_stop(String YunDun_KEY) {
		if (cloude != null){
			cloude.Stop();
		}
	}

	public static void YunDun_kuaikuai_restart(String YunDun_KEY) {
		if (cloude != null){
			cloude.ReStart();
		}
	}


	/**
	 * Needs instance to be set, and its miniRecog is created in onCreate, or this throws
	 * NullPointerException.
	 */
	public static void startSpeechRecog(int callback) {
		instance.miniRecog.start(callback);
	}

	public static void stopSpeechRecog() {
		instance.miniRecog.stop();
	}

	/**
	 * Builds a new UpdateManger on the current instance for each request; mHandler's UPDATE_ON
	 * case calls it with url, fileName and path from the Bundle.
	 */
	public static void loadAPK(String url, String fileName, String path){
		Log.i("download","1111 url="+url+"\nfileName="+fileName+"\npath="+path);
		UpdateManger mUpdateManger = new UpdateManger(instance);
		mUpdateManger.checkUpdateInfo(url, fileName, path);
	}

	/**
	 * Plays a URI with a new MediaPlayer on the music stream, preparing it synchronously on the
	 * calling thread. On completion the player is released and Lua gets {"tag":"playAudioFinish"}
	 * through OCCallLuaFunc. When mIsPlayAudio is false it returns without playing and without
	 * that notification.
	 */
	public void playClubAudio(String fileName) {
		Log.d("test", "playClubAudio" + fileName);

		// This check comes before the player is created, so a muted call leaves the mMediaPlayer
		// field untouched.
		if (!mIsPlayAudio) {
			Log.d("test", "已禁止播放");
			return;
		}
		// Each call overwrites the field without releasing the previous player, so the completion
		// listener always releases whichever player the field holds now.
		mMediaPlayer = new MediaPlayer();
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.reset();
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				Uri uri = Uri.parse(fileName);
				mMediaPlayer.setDataSource(getApplicationContext(), uri);
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.d("test", "播放完毕");
						// The isPlaying guard keeps a newer player, already started by a later
						// call, from being released by an older one's completion.
						if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
							mMediaPlayer.release();
							mMediaPlayer = null;
						}

						JSONObject jb_back = new JSONObject();
						try {
							jb_back.put("tag", "playAudioFinish");
							OCCallLuaFunc(jb_back.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

			if (mMediaPlayer != null) {
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any recorder left from an earlier start or cancel is reset and released first, so only one
	 * MediaRecorder holds the microphone at a time. Source, format and encoder are set in the
	 * order MediaRecorder requires (source, output format, encoder) before setOutputFile and
	 * prepare.
	 */
	private void startClubRecord() {
		Log.d("test", "startClubRecord");
		try {
			if (myAudioRecorder != null) {
				myAudioRecorder.reset();
				myAudioRecorder.release();
				myAudioRecorder = null;
			}

			myAudioRecorder = new MediaRecorder();
			myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Creates a unique temp file each time, for example myrecording123.amr in the default
			// temp dir; its path is kept in outputFile for stopClubRecord to copy.
			mAudioFile = File.createTempFile("myrecording", ".amr");
			outputFile = mAudioFile.getAbsolutePath();

			myAudioRecorder.setOutputFile(mAudioFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (myAudioRecorder != null) {
				myAudioRecorder.prepare();

				// The start time is taken right before start(), so a prepare failure leaves the
				// earlier timestamp in place.
				nClubStartTime = (int) (System.currentTimeMillis() / 1000);
				myAudioRecorder.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only resets the recorder; the object stays in the field and the next startClubRecord
	 * releases it.
	 */
	private void cancelClubRecord() {
		if (myAudioRecorder != null) {

			myAudioRecorder.reset();
		}
	}

	/**
	 * Stops and releases the recorder, copies the temp recording into the cache dir and sends it
	 * as a RongCloud voice message to the chat room named by TargetId. On success the sender's own
	 * Lua gets a sendMessage reply and a receiveMsg event, and the clip is queued for local
	 * playback. jsonParams must hold TargetId and UserId, or the JSONException skips the whole
	 * send.
	 */
	private void stopClubRecord(String jsonParams) {
		this.jsonParams = jsonParams;
		try {
			if (myAudioRecorder != null) {
				myAudioRecorder.stop();
				myAudioRecorder.release();
				myAudioRecorder = null;
				Log.d("test", "stopClubRecord()");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			JSONObject jb = new JSONObject(jsonParams);

			final String chatroomId = jb.getString("TargetId");
			final String UserId = jb.getString("UserId");

			// The copy is named from the current epoch second, so for example voice1234.amr sits
			// in getCacheDir().
			int nNameTime = (int) (System.currentTimeMillis() / 1000);
			File voiceFile = new File(getCacheDir(), "voice" + nNameTime + ".amr");

			try {
				if (outputFile == null) {
					return;
				}

				InputStream is = new FileInputStream(outputFile);
				OutputStream os = new FileOutputStream(voiceFile);

				byte[] buffer = new byte[1024];

				// Copies in 1 KB chunks until read returns -1; a failed copy is only logged and
				// the message is still sent with whatever file exists.
				while (true) {
					int bytesRead = is.read(buffer);

					if (bytesRead == -1)
						break;

					os.write(buffer, 0, bytesRead);
				}

				is.close();
				os.flush();
				os.close();

			} catch (IOException e1) {
				e1.printStackTrace();
			}

			final int nEndClubTime = (int) (System.currentTimeMillis() / 1000);
			// Whole seconds between start and stop; for example a start at second 1000 and a stop
			// at 1007 gives 7. A recording shorter than a second gives 0.
			final int duration = nEndClubTime - nClubStartTime;


			final Uri uri = Uri.fromFile(voiceFile);
			VoiceMessage vocMsg = VoiceMessage.obtain(uri, duration);
			// The sender's user id rides in the message extra so receivers can tell who spoke.
			vocMsg.setExtra(UserId);
			Log.e("voice msg", chatroomId);
			Log.e("voice msg uri", uri.toString());
			Log.e("voice msg uid", UserId);
			
			RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, chatroomId, vocMsg, "", "",
					new RongIMClient.SendMessageCallback() {
						@Override
						public void onSuccess(Integer messageId) {
							JSONObject jb_back = new JSONObject();
							boolean success = true;

							try {
								Log.d("test",uri.toString());
								jb_back.put("success", success);
								jb_back.put("content", uri.toString());
								jb_back.put("duration", duration);

								// rongYunCallBack reads tencentCallback here, before the onSend
								// below sets it to 0, so the reply still reaches the Lua callback
								// that asked for the stop.
								rongYunCallBack(jb_back.toString(), "sendMessage");
								Log.d("test", "onSuccess(Integer arg0)xxxxxxxxx");

								// The same JSON object is reused, so the receiveMsg event also
								// carries success, content and duration.
								jb_back.put("tag", "receiveMsg");
								jb_back.put("userId", UserId);
								OCCallLuaFunc(jb_back.toString());

								Bundle bundle = new Bundle();
								bundle.putInt("what", AppActivity.PLAY_RECORD);
								bundle.putString("fileName", uri.toString());
								// Going through onSend sends playback through mHandler, so
								// playClubAudio runs on the handler's thread and not on the SDK
								// callback thread.
								AppActivity.instance.onSend(0, bundle);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
							JSONObject jb_back = new JSONObject();
							boolean success = false;
							try {
								jb_back.put("success", success);
								// The error code object is put in directly, so it appears in the
								// JSON as its string form.
								jb_back.put("status", errorCode);

								rongYunCallBack(jb_back.toString(), "sendMessage");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Works like the send half of stopClubRecord, but takes an existing file and a duration in
	 * milliseconds. Chat room and user come from the jsonParams kept by the last stopClubRecord,
	 * so calling this first fails in the JSON parse and sends nothing.
	 */
	public void uploadRCSever(File file,long time){

		try {
			JSONObject jb = new JSONObject(jsonParams);

			final String chatroomId = jb.getString("TargetId");
			final String UserId = jb.getString("UserId");

			int nNameTime = (int) (System.currentTimeMillis() / 1000);
			File voiceFile = new File(getCacheDir(), "voice" + nNameTime + ".amr");

			try {

				InputStream is = new FileInputStream(file);
				OutputStream os = new FileOutputStream(voiceFile);

				byte[] buffer = new byte[1024];

				while (true) {
					int bytesRead = is.read(buffer);

					if (bytesRead == -1)
						break;

					os.write(buffer, 0, bytesRead);
				}

				is.close();
				os.flush();
				os.close();

			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// The cast binds before the division, so time is cut to int and then divided; 6500 ms
			// gives 6 seconds.
			final int duration = (int) time/1000;

			final Uri uri = Uri.fromFile(voiceFile);
			VoiceMessage vocMsg = VoiceMessage.obtain(uri, duration);
			vocMsg.setExtra(UserId);
			Log.e("voice msg", chatroomId);
			Log.e("voice msg uri", uri.toString());
			Log.e("voice msg uid", UserId);

			RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, chatroomId, vocMsg, "", "",
					new RongIMClient.SendMessageCallback() {
						@Override
						public void onSuccess(Integer messageId) {
							JSONObject jb_back = new JSONObject();
							boolean success = true;

							try {
								Log.d("test",uri.toString());
								jb_back.put("success", success);
								jb_back.put("content", uri.toString());
								jb_back.put("duration", duration);

								rongYunCallBack(jb_back.toString(), "sendMessage");
								Log.d("test", "onSuccess(Integer arg0)xxxxxxxxx");

								jb_back.put("tag", "receiveMsg");
								jb_back.put("userId", UserId);
								OCCallLuaFunc(jb_back.toString());

								Bundle bundle = new Bundle();
								bundle.putInt("what", AppActivity.PLAY_RECORD);
								bundle.putString("fileName", uri.toString());
								AppActivity.instance.onSend(0, bundle);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
							JSONObject jb_back = new JSONObject();
							boolean success = false;
							try {
								jb_back.put("success", success);
								jb_back.put("status", errorCode);

								rongYunCallBack(jb_back.toString(), "sendMessage");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Connects to RongCloud with the Token from jsonParams, but only in the app's main process.
	 * Success only sets rcOk; token or connect errors are just logged, and Lua gets no callback
	 * from here.
	 */
	private void connectRongYun(String jsonParams) {
		try {
			JSONObject jb = new JSONObject(jsonParams);
			String token = jb.getString("Token");

			if (getApplicationInfo().packageName.equals(GameApp.getCurProcessName(getApplicationContext()))) {

				RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

					@Override
					public void onTokenIncorrect() {
						Log.d("test", "--onTokenIncorrect");
					}

					@Override
					public void onSuccess(String userid) {
						Log.d("test", "--onSuccessxxx" + userid);
						rcOk = true;
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						Log.d("test", "--onErrorxxx" + errorCode);
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins the RongCloud chat room TargetId and replies to Lua with {"success":true} or
	 * {"success":false,"status":code} under the joinChatRoom tag. MessageCount must be present,
	 * since getInt throws otherwise and the join is skipped, but the join itself always passes -1
	 * as the message count.
	 */
	private void joinChatRoom(String jsonParams) {
		try {
			JSONObject jb = new JSONObject(jsonParams);
			final String chatroomId = jb.getString("TargetId");
			final int defMessageCount = jb.getInt("MessageCount");
			Log.d("test", "enter" + chatroomId);
			RongIMClient.getInstance().joinChatRoom(chatroomId, -1, new RongIMClient.OperationCallback() {
				@Override
				public void onSuccess() {
					JSONObject jb_back = new JSONObject();
					boolean success = true;

					try {
						jb_back.put("success", success);

						rongYunCallBack(jb_back.toString(), "joinChatRoom");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					JSONObject jb_back = new JSONObject();
					boolean success = false;
					try {
						jb_back.put("success", success);
						jb_back.put("status", errorCode);

						rongYunCallBack(jb_back.toString(), "joinChatRoom");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves the chat room in TargetId; neither result is sent back to Lua.
	 */
	private void quitChatRoom(String jsonParams) {
		try {
			JSONObject jb = new JSONObject(jsonParams);
			String chatroomId = jb.getString("TargetId");

			RongIMClient.getInstance().quitChatRoom(chatroomId, new RongIMClient.OperationCallback() {

				@Override
				public void onSuccess() {
					Log.d("test", "quit success");
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empty body; no handler case calls it.
	 */
	private void doWeChatMiniProShare(Bundle bundle){
	}

	/**
	 * Sends a WeChat share. When WXShareAppID is missing or empty the default api is used;
	 * otherwise a new IWXAPI is made and registered under that id just for this share. shareType
	 * chooses session, timeline or favourites, and whichPicture chooses a web page with the app
	 * icon ("0") or an image from the app files dir ("1"). shareType and whichPicture must be in
	 * the Bundle or equals throws NullPointerException.
	 */
	private void doWChatShare(Bundle bundle) {
		Log.e("doWChatShare", "doWChatShare");
		// 传过放的 appid
		String WXShareAppID = bundle.getString("WXShareAppID");
		IWXAPI WXShareApi = null;
		if(WXShareAppID==null||WXShareAppID.equals(""))
		{
			WXShareApi = api;
		}
		else{

			WXShareApi = WXAPIFactory.createWXAPI(this, WXShareAppID, true);
			// 将该app注册到微信
			WXShareApi.registerApp(WXShareAppID);
		}
		

		
        Log.d("cocos2d-x","share!!!SDK:" + bundle);
        // Installation is checked on the default api even when a custom share id is in use; a
        // missing app is reported to Lua as errCode 1234 through tencentCallback.
        if (!api.isWXAppInstalled()) {
    		try {
    			  JSONObject data = new JSONObject();
	  			  data.put("errCode", 1234);
	  			  Helper.CallBackLua(data.toString(),tencentCallback,true);
		  		  } catch (JSONException e) {  
		  		   e.printStackTrace();  
		  		}  
        }

        
        String sharetype = bundle.getString("shareType");
        if(sharetype.equals("0"))
        {
        	Log.d("cocos2d-x","share!!!SDK1111:" + sharetype);
        	sendToScene = SendMessageToWX.Req.WXSceneSession;
        }
        if(sharetype.equals("1"))
        {
        	Log.d("cocos2d-x","share!!!SDK1111:" + sharetype);
        	sendToScene = SendMessageToWX.Req.WXSceneTimeline;
        }
        if(sharetype.equals("2"))
        {
        	Log.d("cocos2d-x","share!!!SDK2222:" + sharetype);
        	sendToScene = SendMessageToWX.Req.WXSceneFavorite;
        }


        String desc = bundle.getString("desc");
        String url = bundle.getString("url");
        String whichPicture = bundle.getString("whichPicture");
        String Picturepath = bundle.getString("Picturepath");
        String title = bundle.getString("title");

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        
        //本地图标分享
        if(whichPicture.equals("0"))
        {
        	WXMediaMessage msg = new WXMediaMessage(webPage);
        	msg.title = title;
        	msg.description = desc;
        	Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        	msg.setThumbImage(thumb);
        	SendMessageToWX.Req req = new SendMessageToWX.Req();
        	req.transaction = buildTransaction("webpage");
        	req.message = msg;
        	req.scene = sendToScene;
        	WXShareApi.sendReq(req);
        }
        //自截图分享
        if(whichPicture.equals("1"))
        {
    		// Picturepath is relative to getFilesDir(), for example a name like shot.png that the
    		// engine wrote there.
    		String picturePath = getContext().getFilesDir() + "/" + Picturepath;
			Log.e("Image",picturePath);
		    
			Log.e("test1111111111111", picturePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
            
            int pictureHeight = 400;
            int pictureWidth = 400;
            
            // Fits the thumbnail in a 400 px box and keeps the aspect ratio. A 1280x720 image
            // gives 400 wide and 720*400/1280 = 225 high; a 720x1280 image gives 225 wide and 400
            // high. A square image takes the else branch and gives 400x400.
            if(bitmap.getWidth() > bitmap.getHeight())
            {
            	pictureHeight = bitmap.getHeight() * 400 / bitmap.getWidth();
            }else
            {
            	pictureHeight = 400;
            	pictureWidth = bitmap.getWidth() * 400 / bitmap.getHeight();
            }

            // The full image is encoded before bitmap.recycle() below and with needRecycle false,
            // because the scaled thumbnail is still made from it afterwards.
            WXImageObject imgObj = new WXImageObject(bmpToByteArray(bitmap, false));//把Bitmap转化为byte数组
            
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, pictureWidth, pictureHeight, false);
            bitmap.recycle();
            
            // The thumbnail is recycled right after encoding since nothing else uses it.
            msg.thumbData = bmpToByteArray(thumbBmp, true);
                
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = sendToScene;
            
            WXShareApi.sendReq(req);
        }
    }
    
    /**
     * Encodes the bitmap as PNG, which ignores the quality value of 100, and returns the bytes.
     * When needRecycle is true the bitmap is recycled after compress and must not be used again by
     * the caller.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
 
        return result;
    }
    
    /**
     * Flattens a bitmap onto white by blending each pixel with its alpha and returns a new
     * ARGB_8888 bitmap of the same size, or null for null input. Pixels go in row by row, with n =
     * i*w + j, which matches the layout createBitmap expects.
     */
    public static Bitmap changeColor(Bitmap bitmap) {
		if (bitmap != null) {
			int w = bitmap.getWidth(), h = bitmap.getHeight();

			int[] colorArray = new int[w * h];
			int i, j;
			int n = 0;
			for (i = 0; i < h; i++) {
				for (j = 0; j < w; j++) // 循环每个像素
				{
					int color = bitmap.getPixel(j, i);
					color = getMixtureWhite(color);
					colorArray[n++] = color;
				}
			}
			return Bitmap.createBitmap(colorArray, w, h, Bitmap.Config.ARGB_8888);
		}
		return null;
	}
    
    /**
     * Drops the alpha channel; the result is always opaque because Color.rgb sets alpha to 255.
     */
    private static int getMixtureWhite(int color) {
		int alpha = Color.alpha(color);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		red = getSingleMixtureWhite(red, alpha);
		green = getSingleMixtureWhite(green, alpha);
		blue = getSingleMixtureWhite(blue, alpha);
		return Color.rgb(red, green, blue);
	}

	/**
	 * Blends one channel over white as c*a/255 + (255 - a) using integer maths. For c=200 and
	 * a=128 that is 25600/255 = 100, plus 127, giving 227. a=0 gives pure 255 and a=255 leaves c
	 * unchanged; the clamp keeps the result at 255 or below.
	 */
	private static int getSingleMixtureWhite(int color, int alpha) {
		int newColor = color * alpha / 255 + 255 - alpha;
		return newColor > 255 ? 255 : newColor;
	}

    /**
     * Makes a per-request transaction id from the type and the current millisecond, for example
     * "img" followed by the milliseconds; a null type gives just the milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

	/**
	 * Starts a WeChat OAuth request for user info; the result does not return through this class.
	 */
	private void doWChatLogin()
	{
		SendAuth.Req req = new SendAuth.Req();  
		req.scope = "snsapi_userinfo";  
		req.state = "qqsgame";  
		api.sendReq(req);
	}

    // 微信支付
    private void doWChatPay(Bundle bundle) {

        // A missing WeChat app is reported to Lua with errCode 1234, and the order still goes on.
        // The Bundle is stored before the task starts because GetPrepayIdTask reads payBundle in
        // both of its phases; a second pay before the first finishes replaces it.
        if (!api.isWXAppInstalled()) {
    		try {
    			  JSONObject data = new JSONObject();
	  			  data.put("errCode", 1234);
	  			  Helper.CallBackLua(data.toString(),tencentCallback,true);
		  		  } catch (JSONException e) {  
		  		   e.printStackTrace();  
		  		}  
        }
        payBundle = bundle;
        GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
        getPrepayId.execute();
    }


    
    /**
     * Two steps: doInBackground posts the signed unified-order XML and parses the XML reply into a
     * map, and then onPostExecute on the main thread builds and signs the PayReq that opens
     * WeChat's pay screen. A null result, from a failed post or a reply that would not parse, ends
     * the flow and Lua gets nothing.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {

        @Override
        protected void onPostExecute(Map<String,String> result) {
            if (result == null) {
                return;
            }
            PayReq req = new PayReq();
            req.appId			= "YOUR_WECHAT_APP_ID";
			// app_id and mch_id from the Bundle override the built-in values only when they are
			// non-empty, and genProductArgs applies the same rule, so the order and the PayReq
			// agree.
			if(payBundle.getString("app_id") != null && !payBundle.getString("app_id").equals("")) {
                req.appId = payBundle.getString("app_id");
                Log.i("cocos2d-x","appIdXXXXX === " + req.appId);
            }
            req.partnerId		= "YOUR_WECHAT_MCH_ID";
			if(payBundle.getString("mch_id") != null && !payBundle.getString("mch_id").equals(""))
			{
                req.partnerId = payBundle.getString("mch_id");
                Log.i("cocos2d-x","partnerIdxxxxx === " + req.partnerId);
            }
            // If the reply had no prepay_id element this is null, and the request is still signed
            // and sent.
            req.prepayId		= result.get("prepay_id");

            req.packageValue	= "Sign=WXPay";
            // Nonce is the MD5 hex of a random number from 0 to 9999, and the timestamp is in
            // whole seconds.
            req.nonceStr		= MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000)).getBytes());
            req.timeStamp		= String.valueOf(System.currentTimeMillis() / 1000);
            // genAppSign hashes the pairs in list order and does not sort them, so they are added
            // in ascending key order: appid, noncestr, package, partnerid, prepayid, timestamp.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", req.appId));
            signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
            signParams.add(new BasicNameValuePair("package", req.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
            req.sign			= genAppSign(signParams);

            // Registers under the app id actually used, since it may differ from the one
            // registered in onCreate.
            api.registerApp(req.appId);
            api.sendReq(req);
        }

        @Override
        protected Map<String,String> doInBackground(Void... params) {

            String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
            String entity = genProductArgs();
            
            Log.e("orion",entity);
            
            // Util.httpPost returning null means no response, and the whole flow stops there.
            byte[] buf = Util.httpPost(url, entity);
            if (buf == null) {
                return null;
            }

            String content = new String(buf);
            Log.e("orion",content);

            return decodeXml(content);
        }
    }
    
    /**
     * Builds name=value& for each pair in the order given, then appends key= plus API_KEY from the
     * Bundle or the built-in key, and returns the upper-case MD5 hex digest. For two pairs a=1 and
     * b=2 the hashed text is "a=1&b=2&key=" followed by the key.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        
        if(payBundle.getString("API_KEY") != null && !payBundle.getString("API_KEY").equals("")) {
            String api_key = payBundle.getString("API_KEY");
            sb.append(api_key);
        }else
        {
            sb.append("YOUR_WECHAT_API_KEY");
        }
        
        
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();

        Log.e("orion",appSign);
        return appSign;
    }
    
    /**
     * Builds the unified-order pairs in ascending key order, signs them, appends sign last and
     * serialises the result with toXml. notify_url, orderid and price come straight from the
     * Bundle. Any exception returns null, which makes doInBackground post a null body.
     */
    private String genProductArgs() {
        try {
            String	nonceStr = String.valueOf(new Random().nextInt(10000));

            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            
            String app_id  = "YOUR_WECHAT_APP_ID";
            String mch_id  =  "YOUR_WECHAT_MCH_ID";
            String bodytitle = "weixin";
            if(payBundle.getString("app_id") != null && !payBundle.getString("app_id").equals("")) {

                app_id = payBundle.getString("app_id");
                Log.i("cocos2d-x","genProductArgs:appIdXXXXX === " + app_id);
            }

            if(payBundle.getString("mch_id") != null && !payBundle.getString("mch_id").equals("")) {

                mch_id = payBundle.getString("mch_id");
                Log.i("cocos2d-x","genProductArgs:mch_idxxxxx === " + mch_id);
            }

            if(payBundle.getString("body") != null && !payBundle.getString("body").equals("")) {

                bodytitle = payBundle.getString("body");
                Log.i("cocos2d-x","genProductArgs:bodytitlexxxxx === " + bodytitle);
            }
            
            packageParams.add(new BasicNameValuePair("appid", app_id));
            packageParams.add(new BasicNameValuePair("body", bodytitle));
            packageParams.add(new BasicNameValuePair("mch_id", mch_id));
            packageParams.add(new BasicNameValuePair("nonce_str", MD5.getMessageDigest(nonceStr.getBytes())));
            packageParams.add(new BasicNameValuePair("notify_url", payBundle.getString("notify_url")));
            packageParams.add(new BasicNameValuePair("out_trade_no", payBundle.getString("orderid")));
            packageParams.add(new BasicNameValuePair("spbill_create_ip","127.0.0.1"));

            packageParams.add(new BasicNameValuePair("total_fee", payBundle.getString("price")));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));

            String sign = genAppSign(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));


            return toXml(packageParams);

        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Wraps each pair as <name>value</name> inside <xml>, in list order, with values inserted as
     * given.
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<"+params.get(i).getName()+">");

            sb.append(params.get(i).getValue());
            sb.append("</"+params.get(i).getName()+">");
        }
        sb.append("</xml>");

        Log.e("orion",sb.toString());
        return sb.toString();
    }


    /**
     * Reads a flat <xml> reply into a name-to-text map and skips the root element itself. nextText
     * moves past each leaf's end tag, and it throws on a nested element; any parse error makes the
     * whole call return null.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                String nodeName=parser.getName();
                switch (event) {

                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:

                        if ("xml".equals(nodeName)==false) {
                            xml.put(nodeName,parser.nextText());
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
            Log.e("orion",e.toString());
        }
        return null;

    }

    //qq登入相关
	private class BaseUiListener implements IUiListener {

		/**
		 * QQ login listener: cancel sends {"ret":-1} and error sends {"ret":-2} to the current
		 * tencentCallback, each with a toast. Success stores the token and then fetches the
		 * profile through updateUserInfo.
		 */
		@Override
		public void onCancel() {
			Log.i("cocos2d-x", "BaseUiListener::onCancel");
			Helper.CallBackLua("{\"ret\":-1}", tencentCallback,true);
			toastMessage(AppActivity.this, "QQ登陆被取消", null);
			dismissDialog();
		}
		
		/**
		 * Token and openid must be stored before updateUserInfo, since it only proceeds when the
		 * session is valid.
		 */
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"
					+ SystemClock.elapsedRealtime());

			initOpenidAndToken(values);
			updateUserInfo();
		}

		@Override
		public void onComplete(Object response) {
			Log.i("cocos2d-x", "BaseUiListener::onComplete");
			updateUserInfo();
			JSONObject values = (JSONObject) response;
			doComplete(values);
		}

		@Override
		public void onError(UiError e) {
			Log.i("cocos2d-x", "BaseUiListener::onError");
			Helper.CallBackLua("{\"ret\":-2}", tencentCallback,true);
			toastMessage(AppActivity.this, "QQ登陆失败", null);
			dismissDialog();
		}
	}

	/**
	 * Fetches the QQ profile only when the session is valid, otherwise it just logs. On success it
	 * adds openId to the profile JSON and passes it to the current tencentCallback; cancel and
	 * error send ret -1 and -2.
	 */
	private void updateUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					Log.i("cocos2d-x", "onError"+e.toString());
					Helper.CallBackLua("{\"ret\":-2}", tencentCallback,true);
					toastMessage(AppActivity.this, "QQ登陆失败", null);
					dismissDialog();
				}

				@Override
				public void onComplete(Object response) {
					Log.d("openIdddd", "" + mTencent.getOpenId());
					JSONObject json = (JSONObject) response;
					Log.d("jsonnnnn", "" +json);
					try {
						json.put("openId",mTencent.getOpenId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Helper.CallBackLua(json.toString(), tencentCallback,true);
					toastMessage(AppActivity.this, "登录成功", response.toString());
					dismissDialog();
				}

				@Override
				public void onCancel() {
					Log.i("cocos2d-x", "onCancel");
					Helper.CallBackLua("{\"ret\":-1}", tencentCallback,true);
					toastMessage(AppActivity.this, "QQ登陆取消", null);
					dismissDialog();
				}
			};
			mInfo = new UserInfo(AppActivity.this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		} else {
			Log.i("cocos2d-x",
					"updateUserInfo assert(mTencent != null && mTencent.isSessionValid())");
		}
	}

    // 支付宝支付
    public void sendMessage(int msg, Bundle bundle) {
        // Only code 101 is handled: it starts MyAliPay with the Bundle's extras. Other codes are
        // ignored.
        switch (msg) {
            case 101: {
                Intent intentSimple = new Intent();
                intentSimple.setClass(this, MyAliPay.class);
                intentSimple.putExtras(bundle);
                startActivity(intentSimple);
                break;
            }
        }
    }

	/**
	 * Returns the cached percentage as a string through the given callback; the value is at most
	 * as fresh as the last battery broadcast received while resumed.
	 */
	public static void getPhonePower(int callback) {
		Helper.CallBackLua(currBatteryLevel+"", callback, true);
	}
    
    /**
     * Works as a toggle: a valid session is logged out with no callback to Lua, and otherwise the
     * QQ login screen opens with a BaseUiListener.
     */
    private void doLogin() {
        Log.d("cocos2d-x", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
        BaseUiListener listener	 = new BaseUiListener();
        Log.d("boolean", "" +mTencent.isSessionValid());
        if (mTencent.isSessionValid()) {
            mTencent.logout(this);
        } else {
            mTencent.login(this, "all", listener);
        }
        Log.d("cocos2d-x", "FirstLaunch_SDK:"
                + SystemClock.elapsedRealtime());
    }

	/**
	 * The two QQ request codes are passed to Tencent with a fresh BaseUiListener so login and
	 * share results reach Lua; every other code goes to ImagePickerBridge.
	 */
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	      // QQ登录与分享的回调请求码
	      if (requestCode == 11101 || requestCode == 10102) {
	          Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
	      } else {
	          ImagePickerBridge.onActivityResult(requestCode, resultCode, data);
	      }
	     super.onActivityResult(requestCode, resultCode, data);
    };  
        
    /**
     * Stores token, expiry and openid only when all three are non-empty; a missing key throws
     * inside the try and is silently ignored.
     */
    public static void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }
    
	/**
	 * Needs image_url and share_des to have been set by onQQShare before the handler runs; the
	 * result goes to a BaseUiListener.
	 */
	private void doShareToQQ() {
		Log.d("cocos2d-x", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
		BaseUiListener listener = new BaseUiListener();

		Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", "疯狂斗牛");
        params.putString("summary", share_des);
        params.putString("appName", "疯狂斗牛");
        params.putString("imageUrl", image_url);
		params.putInt("cflag", 1);
        mTencent.shareToQQ(this, params, listener);

		Log.d("cocos2d-x", "FirstLaunch_SDK:"
		 + SystemClock.elapsedRealtime());
	}
	
	/**
	 * Shares fixed title, summary and image to Qzone; nothing from Lua is used.
	 */
	private void doShareToBlog()
	{
        Log.d("cocos2d-x", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
        BaseUiListener listener = new BaseUiListener();
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title","疯狂斗牛");
        params.putString("summary","金币多多多多！！");
        params.putString("imageUrl", "http://cdn2.image.apk.gfan.com/asdf/PImages/2014/10/14/ldpi_816420_2d804fba1-cb97-4ccb-9e50-157fc8a2eb44.png");
        mTencent.shareToQzone(this, params, listener);
        Log.d("cocos2d-x", "FirstLaunch_SDK:"
                + SystemClock.elapsedRealtime());
	}

	public int installWchat() {
		return api.isWXAppInstalled()?1:0;
	}

	/**
	 * Stores the callback, then posts the Bundle to mHandler from a short-lived thread. The
	 * Bundle's "what" int picks the action and the whole Bundle travels as the message data. The
	 * handler runs each action on the thread that built the activity, not on the caller's thread.
	 */
	public void onSend(int callback, Bundle bundle) {
		tencentCallback = callback;
		new Thread() {
			public void run() {
				Message message = new Message();
				message.setData(bundle);
				message.what = bundle.getInt("what");
				mHandler.sendMessage(message);
			};
		}.start();
	}

	public int getCallBack() {
		return tencentCallback;
	}

	public IWXAPI getWChatApi() {
		return api;
	}

	/**
	 * Posts BLOG_SHARE; tencentCallback is left as it was, so results reach whichever callback was
	 * stored last.
	 */
	public void onBlogShare()
	{
		new Thread() {
			public void run() {
				Message message = new Message();
				message.what = BLOG_SHARE;
				mHandler.sendMessage(message);
			};
		}.start();
	}

	/**
	 * Stores url and description in fields for doShareToQQ, then posts QQ_SHARE; a second call
	 * before the handler runs replaces both.
	 */
	public void onQQShare(String url, String des) {
		Log.d("cocos2d-x", "in onQQShare ()");
		image_url = url;
		share_des = des;
		new Thread() {
			public void run() {
				Message message = new Message();
				message.what = QQ_SHARE;
				mHandler.sendMessage(message);
			};
		}.start();

		Log.d("cocos2d-x", "FirstLaunch_SDK:"
				+ SystemClock.elapsedRealtime());
	}

	/**
	 * Created with the no-arg Handler constructor while the activity is constructed, so it is
	 * bound to that thread's looper, which is where the SDK calls below run.
	 */
	Handler mHandler = new Handler() {
    	
        // Codes without a case here are dropped. RC_INIT, RC_ENTER_ROOM, RC_QUIT_ROOM and
        // STOP_RECORD expect a "jsonParams" string in the Bundle, PLAY_RECORD expects "fileName",
        // and UPDATE_ON expects url, fileName and path.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                
                case QQ_LOGIN:
                doLogin();
                break;
                case QQ_SHARE:
                doShareToQQ();
                break;
                case BLOG_SHARE:
                doShareToBlog();
                break;
                case WCHAT_LOGIN:
                doWChatLogin();
                break;
                case WCHAT_PAY:
                doWChatPay(msg.getData());
                break;
                case WCHAT_SHARE:
                doWChatShare(msg.getData());
                break;
                case RC_INIT:
                connectRongYun(msg.getData().getString("jsonParams"));
                break;
                case RC_ENTER_ROOM:
                joinChatRoom(msg.getData().getString("jsonParams"));
                break;
                case RC_QUIT_ROOM:
                quitChatRoom(msg.getData().getString("jsonParams"));
                break;
                case START_RECORD:
                startClubRecord();
                break;
                case CANCEL_RECORD:
                cancelClubRecord();
                break;
                case STOP_RECORD:
                stopClubRecord(msg.getData().getString("jsonParams"));
                break;
                case PLAY_RECORD:
                playClubAudio(msg.getData().getString("fileName"));
                break;

				case UPDATE_ON:

					Log.i("download","11111111111111111111");
					loadAPK(msg.getData().getString("url"), msg.getData().getString("fileName"),msg.getData().getString("path"));
					break;

            }
        }
    };

	/**
	 * Stores the callback, but the QQ logout here sends nothing back to Lua.
	 */
	public void logout(int callback) {
		tencentCallback = callback;
		mTencent.logout(this);
	}

	/**
	 * Dismisses and clears the static dialog if one exists, so repeated calls are harmless.
	 */
	public final static void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Logs at warn for "w", error for "e" and debug for anything else, including null. It then
	 * shows the toast on the UI thread after cancelling the previous one, so only the newest
	 * message stays on screen.
	 */
	public final static void toastMessage(final Activity activity,
			final String message, final String logLevel) {
		if ("w".equals(logLevel)) {
			Log.w("cocos2d-x", message);
		} else if ("e".equals(logLevel)) {
			Log.e("cocos2d-x", message);
		} else {
			Log.d("cocos2d-x", message);
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
					mToast = null;
				}
				mToast = Toast.makeText(activity, message,
						Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}

	/**
	 * Registering here pairs with the unregister in onPause; both use the same receiver and the
	 * filter from onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobClickCppHelper.onResume(this);
        registerReceiver(mIntentReceiver, mIntentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobClickCppHelper.onPause(this);
        unregisterReceiver(mIntentReceiver);
	}

	/**
	 * Broadcasts the launcher's install-shortcut intent only while the "isNeedInstall" preference
	 * is true, then always writes false. The shortcut is therefore requested at most once per
	 * install, whatever the launcher does with it.
	 */
	private void createDeskShortCut() {
		SharedPreferences preferences = getSharedPreferences("needInstall",MODE_PRIVATE);
		boolean isNeedInstall = preferences.getBoolean("isNeedInstall", true);
		if (isNeedInstall) {
			Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra("android.intent.extra.shortcut.NAME",getString(R.string.app_name));
			intent.putExtra("duplicate", false);
			Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setComponent(new ComponentName(getPackageName(), getPackageName()+ ".AppActivity"));
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
			sendBroadcast(intent);
		}

		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isNeedInstall", false);
		editor.commit();
	}

    public static native void Network(String tag);
    public static native void CropComplete(String tag);

    /**
     * Converts the battery extras to a percentage; for example level 45 with scale 50 gives
     * 45*100/50 = 90.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            currBatteryLevel = (level * 100) / scale;
        }
    };

	/**
	 * Shows the splash dialog only if none is up and schedules its dismissal after 5000 ms.
	 * closeSplash can end it sooner, and the delayed runnable then finds null and does nothing.
	 * Errors while showing or dismissing are swallowed so the splash never stops start-up.
	 */
	protected void showSplash(){		
		if (splash == null) {
			try{					
				splash = new Dialog(this, R.style.Splash);
				splash.setContentView(R.layout.splashscreen);
				splash.setCancelable(false);
				splash.show();				
			}catch(Exception e){}
			catch(Error e){}
			//Handler for splash
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (splash != null){
						try{		
							splash.dismiss();												
						}catch(Exception e){}catch(Error e){}
					}	
					splash = null;
				}
			}, 5000);
		}
	}

	/**
	 * Lets Lua remove the splash as soon as the game is ready instead of waiting for the 5 s
	 * timeout.
	 */
	public static void closeSplash(){
		if (splash != null) {
			splash.dismiss();
			splash = null;
		}
	}

	/**
	 * Hops to the UI thread and then to the Cocos2d-x GL thread, because Lua may only be called on
	 * the GL thread. The JSON string is passed to the global Lua function OCCallLuaFunc.
	 */
	public static void OCCallLuaFunc(final String jsonParams){
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {


				instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("OCCallLuaFunc", jsonParams);
					}
				});

            }
        });
	}

	/**
	 * Captures tencentCallback at call time, then calls that Lua function on the GL thread and
	 * releases it. Each stored handle is therefore used once, and a later request needs a new
	 * callback from onSend.
	 */
	public static void rongYunCallBack(final String jsonParams, String TAG) {
		final int callback = instance.tencentCallback;
		Log.d("test", "999999999999");
		Log.d("test", TAG + "=====" + jsonParams);

		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, jsonParams);
						Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
					}
				});
			}
		});
	}

	/**
	 *     检测录音权限，返回：
	 *     true:可以正常录音
	 *     false:录音被屏蔽
	 * @param context
	 * @return
	 */
		public static boolean isHasPermission(Context context){

		// Checks the microphone by trying to start a 44.1 kHz stereo 16-bit AudioRecord. If the
		// recorder does not reach RECORDSTATE_RECORDING, recording is treated as blocked. The
		// recorder is released on both paths so the microphone is free for MediaRecorder
		// afterwards.
		boolean isHasPermission=true;
		int frequency = 44100;
		int channelConfiguration = AudioFormat.CHANNEL_IN_STEREO;
		int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		int bufferSize = AudioRecord.getMinBufferSize(frequency,
				channelConfiguration, audioEncoding);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, bufferSize);
		try {
			audioRecord.startRecording();
		}catch (IllegalStateException e){
			e.printStackTrace();
		}

		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {

			// 检查是否在录音
			isHasPermission=false;
			audioRecord.release();
		} else {
			if (audioRecord != null) {
				audioRecord.stop();
				audioRecord.release();
			}
		}
		return isHasPermission;
	}


	/**
	 * Always returns true, even when setting the clip failed, for example when the clipboard was
	 * never obtained in onCreate.
	 */
	public static boolean clipSetString(String str) {
		try{
			myClip = ClipData.newPlainText("text", str);
			myClipboard.setPrimaryClip(myClip);
		}catch(Exception e){
		}
	    return true;		
	}
	
    /**
     * Returns the text of the first clip item, or "" when there is no clip or reading it fails.
     */
    public String clipGetString() {
    	String s = "";
		try{
		    ClipData clip = myClipboard.getPrimaryClip();
		    if (clip==null) return "";

		    ClipData.Item item = clip.getItemAt(0);
		    s = item.getText().toString();

		}catch(Exception e){
		}
	    return s;
	}
    
	public boolean openWC()
	{
		return api.openWXApp();
	}

    /**
     * Writes the static flag, so the setting applies to every later playClubAudio call.
     */
    public void setIsPlayAudio(boolean value) {
    	mIsPlayAudio = value;

    	Log.d("test", " ====== " + mIsPlayAudio);
    }

	/**
	 * Builds the AMap client and listener only on the first call. Every call replaces
	 * locationCallBack and starts locating, so the newest caller gets the next fix.
	 */
	public void initLocation(int callback)
	{
		if (bInitLocationDone == false)
		{
			locationClient = new AMapLocationClient(getApplicationContext());
			locationOption = getDefaultOption();
			locationClient.setLocationOption(locationOption);
			locationClient.setLocationListener(locationListener);
			bInitLocationDone = true;
		}
		locationCallBack = callback;
		startLocation();
	}

	/**
	 * 定位回调监听
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		// Sends one JSON result to locationCallBack and then stops the client. Even though the
		// option asks for repeated fixes every 2 s, each startLocation yields a single reply.
		// locationNull is 1 for a null location; full fields are added only when errorCode is 0,
		// and otherwise the reply holds just errorCode and locationNull 0.
		@Override
		public void onLocationChanged(AMapLocation location) {
			JSONObject obj = new JSONObject();
			try {
				if(null != location){
					obj.put("errorCode",location.getErrorCode());
					obj.put("locationNull",0);
					if (location.getErrorCode() == 0) {
						obj.put("locationType",location.getLocationType());
						obj.put("latitude",location.getLatitude());
						obj.put("longitude",location.getLongitude());
						obj.put("accuracy",location.getAccuracy());
						obj.put("provider",location.getProvider());
						obj.put("speed",location.getSpeed());
						obj.put("bearing",location.getBearing());
						obj.put("satellites",location.getSatellites());
						obj.put("country",location.getCountry());
						obj.put("province",location.getProvince());
						obj.put("city",location.getCity());
						obj.put("cityCode",location.getCityCode());
						obj.put("district",location.getDistrict());
						obj.put("adCode",location.getAdCode());
						obj.put("address",location.getAddress());
						obj.put("poiName",location.getPoiName());
						obj.put("time",location.getTime());
					}
				}else{
					obj.put("locationNull",1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String result = obj.toString();
			Helper.CallBackLua(result,locationCallBack,false);
			stopLocation();
		}
	};

	/**
	 * 默认的定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		// High-accuracy mode with GPS not forced first, a 30 s network timeout, repeated fixes
		// every 2 s, address lookup and cached results.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
		mOption.setGpsFirst(false);
		mOption.setHttpTimeOut(30000);//网络定位超时30秒
		mOption.setInterval(2000);//连续定位间隔2秒
		mOption.setNeedAddress(true);
		mOption.setOnceLocation(false);
		mOption.setOnceLocationLatest(false);
		// setLocationProtocol is a static setter, so it changes the protocol for every
		// AMapLocationClient in the process, not just this option.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		mOption.setSensorEnable(false);
		mOption.setWifiScan(true);
		mOption.setLocationCacheEnable(true);
		return mOption;
	}

	/**
	 * CloudClink is static and shared, so only the activity that is the current instance stops it.
	 * A copy closed by the bring-to-front path of onCreate must not stop the running game's
	 * client.
	 */
	@Override
	protected void onDestroy() {
		if (cloude!=null && instance == this){
		cloude.Stop();}
		if (miniRecog != null){
		miniRecog.onDestroy();}
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	// 启动定位
	private void startLocation() {
		// Re-applies the option before each start so the client runs with locationOption as it is
		// at that moment.
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	private void stopLocation() {
		locationClient.stopLocation();
	}


	/**
	 * Sets hide-navigation from API 14, fullscreen from API 16, and immersive-sticky from API 19
	 * or low-profile before it. Then it always adds the layout-stable, layout-fullscreen and
	 * layout-hide-navigation flags, so content spreads under the system bars.
	 */
	public static void hideBottomUI(View view){
	    int uiOption = 0;
	    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	        uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	    }
	    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN){
	        uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
	    }
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    } else {
	        uiOption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
	    }
	    view.setSystemUiVisibility(uiOption |
	            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|     // Extend layout into navigation
	            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
	            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
	            View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * Throws IllegalArgumentException if the package info cannot be read. Otherwise it puts "2.4"
	 * under android.max_aspect in the metaData Bundle of the ApplicationInfo it just fetched.
	 */
	public void setRatioFloat()
	{
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (applicationInfo == null){
			throw new IllegalArgumentException(" get application info = null ");
		}

		//参数2.4：是根据实际进行设定
		applicationInfo.metaData.putString("android.max_aspect", "2.4");
	}

	/**
	 * Encodes the bitmap as JPEG at quality 75 and leaves the bitmap unrecycled.
	 */
	private byte[] bitmapChangeByte(Bitmap thumb){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 75, baos);
		return baos.toByteArray();
	}
}
