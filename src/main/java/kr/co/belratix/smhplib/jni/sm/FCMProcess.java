/*
 * Bridges Firebase Cloud Messaging events to the ScreenManager runtime and the Android
 * notification shade through one lazily created shared instance. The static entry points fetch
 * that instance and forward to it: init stores the context and payload key paths, and clearReqID
 * fetches the registration token and reports it through ScreenManager variables and an action
 * call. setFCMMessage copies a message into ScreenManager variables, hands it on in the
 * foreground, updates the badge and posts a notification that reopens the launcher activity.
 * setFCMStartActivity forwards a launch bundle, either at once or from a thread that waits for
 * ScreenManager.
 */
package kr.co.belratix.smhplib.jni.sm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.StringTokenizer;

import kr.co.belratix.smhplib.jni.util.AppUtil;

// FCM을 처리하기 위한 중간 클래스
public class FCMProcess {
	private static final String TAG = "FCMProcess";
	public static final String FCMSERVICE_MSG = "FirebaseMessagingService";
	
	/**
	 * Used for resources, the running checks and notifications; set by initProcess or, while still
	 * null, by the first setMessage call.
	 */
	private Context m_Context = null;
	/**
	 * Null from the start of each clearRequestID until its asynchronous fetch succeeds, and left
	 * null if that fetch fails.
	 */
	private String m_Regid = null;
	
	private boolean m_bRecvMessageLog = false;
	/**
	 * Key path for the alert text: it is split on '|' and passed to ScreenManager.getPushData to
	 * read the value from the message bundle; a non-empty value given to initProcess replaces it.
	 */
	private String m_bAlertToken = "message";
	/**
	 * Same kind of path for the badge count; this default splits into the three tokens ips, ips
	 * and badge.
	 */
	private String m_bBadgeToken = "ips|ips|badge";
	private String m_bIconImageName = "ic_launcher";
	
	/**
	 * Badge count of the latest message, or -1 when it had none or it did not parse; written by
	 * every setMessage call that gets past the context check.
	 */
	public static int m_iBadgeCount = -1;
	
	/**
	 * Last notification id used; setMessage increments it before each notify and restarts it from
	 * 0 once it reaches Integer.MAX_VALUE.
	 */
	private static int m_iNotiIndex = 0;
	private static final int FCMPROCESS_MSGCODE= 8999;
	
	private Handler m_FcmMessageQueue = null;
	
	/**
	 * When false, a message received in the foreground is still passed to ScreenManager, but no
	 * notification is posted.
	 */
	private boolean m_bForegroundNotiFlag = false;
	
	/**
	 * Holds the bundle given to the worker thread in setFCMStartActivity; that thread resets it when it
	 * ends.
	 */
	public static Bundle g_iStaticTempBundle;
	/**
	 * Set to 1 while the worker thread started by setFCMStartActivity runs, and back to 0 when it
	 * ends.
	 */
	public static int g_iStaticTempNumber;


	
	/**
	 * Null or empty token strings keep the defaults above; the method always returns true.
	 */
	public boolean initProcess(Context context, boolean bRecvMessageLog, String bAlertToken, String bBadgeToken, boolean bForegroundNotiFlag)
	{
		m_bForegroundNotiFlag = bForegroundNotiFlag;
		// 값 초기화
		m_Context = context;
		
		if(bAlertToken != null && bAlertToken.length() > 0)
			m_bAlertToken = bAlertToken;
		
		if(bBadgeToken != null && bBadgeToken.length() > 0)
			m_bBadgeToken = bBadgeToken;
		
		m_bRecvMessageLog = bRecvMessageLog;
		
		Log.i(TAG, "FCMProcess init Process  ****************** " + context.getClass().getCanonicalName() + ", " + context.getClass().getSimpleName());
		
		return true;
	}
	
	public void clearRequestID()
	{
		Log.i(TAG, "FCMProcess clearRequestID Process  ****************** ");
		
		m_Regid = null;
        // The token arrives later on this listener, so the method returns before m_Regid is set;
        // on failure the listener returns early and touches no ScreenManager variable or action.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Log.e(TAG, "Fetching FCM registration token failed " + task.getException());
                return;
            }

            // Get new FCM registration token
            m_Regid = task.getResult();
            
			Log.e(TAG, "token : " + m_Regid);
			
			// apns_RegKey is written only when ScreenManager reports its library loaded, but
			// apns_state and the action call below run either way.
			if(ScreenManager.isLoadLibrary())
			{
				ScreenManager.setLocalVar("apns_RegKey",  m_Regid);
				
				if(m_Context != null)
				{
					int iAppNameId = ScreenManager.getStringResourceID(m_Context, "app_name");
					if(iAppNameId > 0)
					{
						String csAppName = m_Context.getString(iAppNameId);
					}
				}

			}
			
			ScreenManager.setLocalVar("apns_state",  "0");
			// The configured action name wins when non-empty, otherwise fn_push_receive is used,
			// and the two variable names are appended after commas.
			if(ScreenManager.strCheckPushDataActionName != null && ScreenManager.strCheckPushDataActionName.length() > 0)
				ScreenManager.callAction(ScreenManager.strCheckPushDataActionName + ",apns_state,apns_RegKey");
			else
				ScreenManager.callAction("fn_push_receive,apns_state,apns_RegKey");

        });
	}
	
    /**
     * fcm 메시지 데이터 받기
     *
     * @param data
     * @param context*/
    public void setMessage(RemoteMessage data, Context context) {
        Log.i(TAG, "setMessage Start ****************");

    	// A message can arrive before init has run, so the caller's context is kept here for this
    	// and later calls; with neither context the message is dropped.
    	if(m_Context == null)
    	{
    		Log.i(TAG, "setMessage CONTEXT IS NULL context[" + context + "]");
    		m_Context = context;
    		if(m_Context == null)
    		{
    			Log.i(TAG, "setMessage CONTEXT IS NULL");
    			return;
    		}
    	}
    	
		Map clsData = data.getData();
		Log.i(TAG, "setMessage CONTEXT [" + m_Context + "] m_bRecvMessageLog [" + m_bRecvMessageLog + "] clsData [" + clsData + "][" + clsData.size() +"]");

        Bundle msgBundle = new Bundle();
        if(clsData != null)
        {
	        // Each data entry is copied as a string into the bundle that serves both the key-path
	        // lookups and the intent extras.
	        for(Object objKey : clsData.entrySet()) {
	        	Map.Entry<String, String> entry = (Map.Entry<String, String>) objKey;
	        	
				Log.i(TAG, "Recv Extras [" + entry.getKey() + "] value[" + entry.getValue() + "]");
	        	msgBundle.putString(entry.getKey(), entry.getValue());
	        }
        }
        
        // 추가 데이터 getting..
        RemoteMessage.Notification not = data.getNotification();

        if(not != null)
        {
        	// 노티피케이션 정보 설정하기..
        	try {
        		String p_noti_Body = not.getBody();
        		String p_noti_BodyLocalizationKey = not.getBodyLocalizationKey();
        		String p_noti_ClickAction = not.getClickAction();
        		String p_noti_Color = not.getColor();
        		String p_noti_Icon = not.getIcon();
        		String p_noti_Sound = not.getSound();
        		String p_noti_Tag = not.getTag();
        		String p_noti_Title = not.getTitle();
        		String p_noti_TitleLocalizationKey = not.getTitleLocalizationKey();
        		// Null fields become empty strings so each getBytes call below succeeds and every
        		// p_noti_ variable is set for each message that carries a notification.
        		if(p_noti_Body == null) {p_noti_Body = new String("");}
        		if(p_noti_BodyLocalizationKey == null) {p_noti_BodyLocalizationKey = new String("");}
        		if(p_noti_ClickAction == null) {p_noti_ClickAction = new String("");}
        		if(p_noti_Color == null) {p_noti_Color = new String("");}
        		if(p_noti_Icon == null) {p_noti_Icon = new String("");}
        		if(p_noti_Sound == null) {p_noti_Sound = new String("");}
        		if(p_noti_Tag == null) {p_noti_Tag = new String("");}
        		if(p_noti_Title == null) {p_noti_Title = new String("");}
        		if(p_noti_TitleLocalizationKey == null) {p_noti_TitleLocalizationKey = new String("");}
        		
        		ScreenManager.setCommonVarByteArray("p_noti_Body", p_noti_Body.getBytes());
        		ScreenManager.setCommonVarByteArray("p_noti_BodyLocalizationKey", p_noti_BodyLocalizationKey.getBytes());
        		ScreenManager.setCommonVarByteArray("p_noti_ClickAction", p_noti_ClickAction.getBytes());
        		ScreenManager.setCommonVarByteArray("p_noti_Color", p_noti_Color.getBytes());
        		ScreenManager.setCommonVarByteArray("p_noti_Icon", p_noti_Icon.getBytes());
        		ScreenManager.setCommonVarByteArray("p_noti_Sound", p_noti_Sound.getBytes());
        		ScreenManager.setCommonVarByteArray("p_noti_Tag", p_noti_Tag.getBytes());
        		ScreenManager.setCommonVarByteArray("p_noti_Title", p_noti_Title.getBytes());
        		ScreenManager.setCommonVarByteArray("p_noti_TitleLocalizationKey", p_noti_TitleLocalizationKey.getBytes());
            	
        		if(m_bRecvMessageLog)
        		{
		            Log.i(TAG, "notification getBody() [" + p_noti_Body + "]");
		    		Log.i(TAG, "notification getBodyLocalizationKey() [" + p_noti_BodyLocalizationKey + "]");
		    		Log.i(TAG, "notification getBodyLocalizationArgs() [" + not.getBodyLocalizationArgs() + "]");
		
		    		Log.i(TAG, "notification getClickAction() [" + p_noti_ClickAction + "]");
		    		Log.i(TAG, "notification getColor() [" + p_noti_Color + "]");
		    		Log.i(TAG, "notification getIcon() [" + p_noti_Icon + "]");
		    		Log.i(TAG, "notification getSound() [" + p_noti_Sound + "]");
		    		Log.i(TAG, "notification getTag() [" + p_noti_Tag + "]");
		
		    		Log.i(TAG, "notification getTitle() [" + p_noti_Title + "]");
		    		Log.i(TAG, "notification getTitleLocalizationKey() [" + p_noti_TitleLocalizationKey + "]");
		    		Log.i(TAG, "notification getTitleLocalizationArgs() [" + not.getTitleLocalizationArgs() + "]");
        		}
        	}catch (Exception e){
        		Log.i(TAG, "notification setCommonVarByteArray exception [" + e.getMessage() + "]");
        	}
        }        
        
        // If the lookup yields null, String.valueOf turns it into the text null, which fails to
        // parse below and leaves the count at -1.
        String strBadgeCount = String.valueOf(ScreenManager.getPushData(msgBundle, new StringTokenizer(m_bBadgeToken, "|")));
        String strAlert = ScreenManager.getPushData(msgBundle, new StringTokenizer(m_bAlertToken, "|"));
        // A message without the alert key falls back to the notification title, which may itself
        // be null.
        if((strAlert == null || strAlert.length() <= 0) && not != null)
        	strAlert = not.getTitle();
        
        int iBadgeCount = -1;
		
        	
		if(strBadgeCount != null)
		{
			try {
				// Example: a badge value of 3 gives iBadgeCount 3, while an empty value or text
				// such as abc leaves -1, which later skips setBadgeCount.
				if (strBadgeCount.length() > 0) {
					iBadgeCount = (int) Integer.valueOf(strBadgeCount);
				}
			} catch (NumberFormatException e) {

			}
		}
        
		String strPackageName = m_Context.getPackageName();
        
		boolean bForeGround = false;
		
		// The check with true as its last argument is what marks the app as foreground; only then
		// is the bundle parsed straight away in mode 3.
		if(AppUtil.isRunning(m_Context, strPackageName, m_Context.getClass(), true))
		{
        	ScreenManager sm = ScreenManager.getInstance();
        	if(sm != null)
        	{
        		sm.parsePushData(msgBundle, 3, ScreenManager.strCheckPushDataActionName);
        	}
			bForeGround = true;
		}
		
		// 앱 데이터 변경
        m_iBadgeCount = iBadgeCount;
    	
		// Only a count of zero or more updates the launcher badge, so a message without a valid
		// count leaves the current badge alone.
		if(iBadgeCount >= 0)
		{
			ScreenManager.setBadgeCount(iBadgeCount, m_Context);
		}
		
		// The check with false separates a background process from one not running at all; it only
		// affects logging and apns_appState.
		boolean bRunning = AppUtil.isRunning(m_Context, strPackageName, m_Context.getClass(), false);
		
        if(bForeGround)
        {
			Log.i(TAG, "foreground running...alert[" + strAlert + "] iBadgeCount[" + iBadgeCount + "] m_bForegroundNotiFlag[" + m_bForegroundNotiFlag + "]");
			
			if(m_bForegroundNotiFlag == false)
				return;	// 포그라운드 상태일 경우 메시지 팝업 생성 하지 않음
        }
		else if(bRunning)
		{
			Log.d(TAG, "background running...alert[" + strAlert + "]");
		}else
		{
			Log.d(TAG, "not running...alert[" + strAlert + "] packageName[" + strPackageName + "] m_Context [" + m_Context + "] [" + m_Context.getClass() + "]");
		}
		

		String csPackageName = ScreenManager.getStaticLauncherClassName(m_Context);
		
		Class cActivityClass = null;
		try {
			// The launcher activity named by ScreenManager is loaded by name; if it cannot be
			// found, the method returns without posting a notification.
			cActivityClass = Class.forName(csPackageName);
		} catch (ClassNotFoundException e) {
		}
		
		if(cActivityClass == null)
		{
			Log.i(TAG, "Class Not Found ******************* ERROR [" + csPackageName + "]");
			return;
		}
		
        // Notification Intent 피커
    	Intent intent = new Intent(m_Context, cActivityClass);
    	// apns_appState passes the state at receipt to the launched activity: 5 foreground, 2
    	// running in the background, 1 not running.
    	int iAppState = 1;
		if(bForeGround)
			iAppState = 5;
		else if(bRunning)
			iAppState = 2;
		else
			iAppState = 1;
    	intent.putExtra("apns_appState", iAppState);
		// Every bundle value goes in as a string extra next to apns_appState.
		for (String key : msgBundle.keySet()) {
		    intent.putExtra(key, String.valueOf(msgBundle.get(key)));
		}
    	
        // The request code m_iNotiIndex + 1 is taken before the increment below, so outside the
        // wrap it equals the id given to notify. Each notification therefore keeps its own
        // PendingIntent, and FLAG_UPDATE_CURRENT does not overwrite an earlier one's extras.
        PendingIntent pIntent = PendingIntent.getActivity(m_Context, m_iNotiIndex + 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification 매니저 핸들 받기(Manager Service)
        NotificationManager notificationManager = (NotificationManager) m_Context.getSystemService(Context.NOTIFICATION_SERVICE);

        // csAppName stays NONE unless an app_name string id above 0 is found, and iIconId stays 0
        // when no icon name is set.
        String csAppName = "NONE";
		int iIconId = 0; 

		if(m_Context != null)
		{
			int iAppNameId = ScreenManager.getStringResourceID(m_Context, "app_name");
			if(iAppNameId > 0)
			{
				csAppName = m_Context.getString(iAppNameId);
			}


			if(m_bIconImageName != null)
			{
				if(m_bIconImageName.length() > 0)
				{
					iIconId = ScreenManager.getDrawableResourceID(m_Context, m_bIconImageName);
				}
			}
			
			Log.i(TAG, "AppID [" + iAppNameId + "] iIconId [" + iIconId + "] csAppName[" + csAppName + "]");
		}

		

		// Resetting before the increment keeps the id from overflowing; after the reset the next
		// id is 1.
		if(m_iNotiIndex == Integer.MAX_VALUE)
			m_iNotiIndex = 0;
		
		m_iNotiIndex += 1;
		
		NotificationCompat.Builder mBuilder;
		// From Android O a channel is required; it is created again on each message, and
		// recreating an existing channel id keeps that channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Log.i(TAG, "Build.VERSION.SDK_INT [" + Build.VERSION.SDK_INT + "]");
			String NOTIFICATION_CHANNEL_ID = "andokdcapp";
			NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "andokdcapp", NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(notificationChannel);
			mBuilder = new NotificationCompat.Builder(m_Context, notificationChannel.getId());
		} else {
			mBuilder = new NotificationCompat.Builder(m_Context);
		}
		
		mBuilder.setSmallIcon(iIconId);
		mBuilder.setTicker(csAppName);
		mBuilder.setWhen(System.currentTimeMillis());
		// Receives -1 when no badge count was found.
		mBuilder.setNumber(iBadgeCount);
		mBuilder.setContentTitle(csAppName);
		mBuilder.setContentText(strAlert);
		mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
		mBuilder.setContentIntent(pIntent);
		mBuilder.setAutoCancel(true);
        
        notificationManager.notify(m_iNotiIndex, mBuilder.build());

        Log.i(TAG, "Notify Success [" + csAppName + "] alert[" + strAlert + "]");
	}

	// Class Singleton Object
	private static FCMProcess g_FCMProcess = null;
	/** FCM의 출력정보를 튜닝하는 Class의 인스턴스(Singleton)를 얻는다... */
	public static FCMProcess getInstance() {
		// Created on first use and never cleared, so every caller shares one instance with its
		// stored context and tokens.
		if(g_FCMProcess == null)
		{
			g_FCMProcess = new FCMProcess();
		}
		
	    return g_FCMProcess;
	}

	/** FCMProcess 클래스 초기화 */
	public static boolean init(Context context, boolean bRecvMessageLog, String bAlertToken, String bBadgeToken, boolean bForegroundNotiFlag) {
		Log.e(TAG, "init " + bRecvMessageLog);
		FCMProcess process = FCMProcess.getInstance();
		if(process == null)
			return false;
		
		return process.initProcess(context, bRecvMessageLog, bAlertToken, bBadgeToken, bForegroundNotiFlag);
	}
    
    /** Firebase에서 Key값 요청함 */
    public static void clearReqID()
    {
    	Log.i(TAG, "clearReqID Call Success");
		FCMProcess process = FCMProcess.getInstance();
		if(process == null)
			return;
		
		process.clearRequestID();
    }
	/* Firebase에서 메세지 받기.. */
	public static void setFCMMessage(RemoteMessage data, Context context)
	{
		FCMProcess process = FCMProcess.getInstance();
		if(process == null)
			return;
		
		process.setMessage(data, context);
	}
	
	/* 프로세스도 죽고 화면도 죽어있는 경우, 화면 창 생성시 정보 전달하기 위한 함수 */
	public static void setFCMStartActivity(final Bundle data, boolean bWoker)
	{
		if(data == null)
			return;
		
		// With a worker, delivery waits for ScreenManager to be ready; otherwise the bundle is
		// parsed at once in mode 2, or dropped if no ScreenManager instance exists.
		if(bWoker)
		{
			// These static fields hold the bundle while the thread runs; a second call before the thread
			// ends overwrites them.
			FCMProcess.g_iStaticTempBundle = data;
			FCMProcess.g_iStaticTempNumber = 1;
			Thread s = new Thread(new Runnable() {
				
				@Override
				public void run() {
					int sleepCnt = 0;
					
					while(true)
					{
						// Delivery needs both the window check and an action named fn_push_receive
						// or the configured name; until both hold, the loop keeps sleeping.
						if(ScreenManager.isConfirmWindowInit()) {
							Log.i(TAG, "ScreenManager getInstance Call ************");
							
							ScreenManager sm = ScreenManager.getInstance();
							if(sm != null) {
								if(ScreenManager.isActionName("fn_push_receive") || ScreenManager.isActionName(ScreenManager.strCheckPushDataActionName)) {
									sm.parsePushData(data, 1, ScreenManager.strCheckPushDataActionName);
									break;
								}
							}
						}
						
						try {
							// Polls every 100 ms; an interrupted sleep is not counted.
							Thread.sleep(100);
							sleepCnt++;
						} catch (InterruptedException e) {
						}
						
						// Gives up after the 101st counted sleep, roughly 10 seconds, without
						// delivering the bundle.
						if(sleepCnt > 100) {
							Log.i(TAG, "PushReceive Call Error *****************");
							break;
						}
					}
					
					// Reached after both delivery and timeout, so the statics are reset either
					// way.
					FCMProcess.g_iStaticTempBundle = null;
					FCMProcess.g_iStaticTempNumber = 0;
				}
			});
			s.start();
		}else
		{
        	ScreenManager sm = ScreenManager.getInstance();
        	if(sm == null)
        		return;
        	
			// This direct path uses mode 2, the worker uses mode 1, and messages received in the
			// foreground use mode 3.
			sm.parsePushData(data, 2, ScreenManager.strCheckPushDataActionName);
		}
	}
}
