/*
 * App-specific ScreenManager. It registers itself with the library when the class loads, supplies
 * the video layout ids, and maps the EFCHART tag to EnfChartCtrl. It also adds a script function
 * that shares text with another app. Every data notification is forwarded to registered listeners
 * after the library handles it.
 */
package id.co.pelmera;

import android.content.Context;
import android.content.Intent;

import id.co.pelmera.view.EnfChartCtrl;

import java.util.ArrayList;

import kr.co.belratix.smhplib.jni.os.OSFunction;
import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;

public class MiraeScreenManager extends ScreenManager {
	private static final String TAG = "MiraeScreenManager";
	
	static {
		// Runs once at class load; getInstance looks the object up by the same canonical name that
		// is passed to syncJava here.
		LibraryLogCheck();
		Logger.i(TAG, "Initialize library. Start");
		syncJava(MiraeScreenManager.class.getCanonicalName());
	}
	
	public static MiraeScreenManager getInstance() {
		return (MiraeScreenManager) getInstance(MiraeScreenManager.class.getCanonicalName());
	}

	// frame id used by the video player
	@Override
	public int GetVideoID(){
		Logger.i(TAG, "GetVideoID Call Success");
		return id.co.pelmera.R.id.vvPlayer;
	}
	@Override
	public int GetVideoPlayerID(){
		Logger.i(TAG, "GetVideoPlayerID Call Success");
		return R.layout.videoplay;
	}

    @Override
    public void runVaccine(String actionName) {
	    // The action name is kept in the inherited field; it runs at once only when the current
	    // context is not a MiraeActivity.
	    m_sVaccineActionName = actionName;
        Context m_Context = getContext();

		if(m_Context instanceof MiraeActivity == false)
            callActionExec(m_sVaccineActionName);

    }

    @Override
	protected void notifyData(String linkId, int groupId, final String key, final int value, final Object... args) {
		// Listeners are called after the library's own handling, in registration order.
		super.notifyData(linkId, groupId, key, value, args);
		if(dataRecvListeners != null && dataRecvListeners.size() > 0){
			for(int i = 0; i < dataRecvListeners.size(); i++){
				DataRecvListener listener = dataRecvListeners.get(i);			
				listener.onDataRecv(linkId, groupId, key, value, args);
			}
		}
	}
	
	public interface DataRecvListener {
		public void onDataRecv(String linkId, int groupId, String key, int value, Object... args);
	}
	
	/**
	 * Created on the first add and null until then, which notifyData and removeDataRecvListener
	 * both check.
	 */
	private ArrayList<DataRecvListener> dataRecvListeners;

	public void addDataRecvListener(DataRecvListener listener){
		if(dataRecvListeners == null){
			dataRecvListeners = new ArrayList<DataRecvListener>();
		}
		// Duplicates are allowed, so a listener added twice is called twice, and one remove drops
		// only one entry.
		dataRecvListeners.add(listener);
	}
	
	public void removeDataRecvListener(DataRecvListener listener){
		if(dataRecvListeners == null)return;
		dataRecvListeners.remove(listener);
	}

	// maps the <EFChart> custom tag to the chart control class
	@Override
	public String getManagerParseTag(String customTag) {
		// The match is exact and case-sensitive; any other tag goes to the library.
		if(customTag.equals("EFCHART") == true) {
			Logger.i(TAG, "_EFC_ getManagerParseTag:" + customTag);
			return EnfChartCtrl.class.getCanonicalName();
		}
		return super.getManagerParseTag(customTag);
	}

	@Override
	public void addFunc() {
		super.addFunc();

		// Registers the static method below with OSFunction, by name and declaring class.
		OSFunction.addFunction("Open_App_Whatapp", "Open_App_Whatapp",  MiraeScreenManager.class.getName());
	}

	/**
	 * Returns "false" when there is no activity, "TRUE" after sending, and "FALSE" when no text
	 * follows. For the parameter "msg text=hello", the split gives ["msg ", "hello"] and "hello"
	 * is shared; without "text=" the text is empty.
	 */
	public static String Open_App_Whatapp(String strFunc, String[] strParams) {

		Context context = ScreenManager.getStaticActivity();
		if(context == null)
		{
			return "false";
		}

		String text= OSFunction.getParam(strParams, 0);
		String[] arrText = null;
		arrText = text.split("text=");
		text = arrText.length > 1 ? arrText[1] : "";

		if(text.length() > 0) {

			Intent sendIntent = new Intent();
			// The fixed package limits the share to that one app.
			sendIntent.setPackage("com.whatsapp");
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, text);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);

			return "TRUE";

		}

		return "FALSE";
	}
}
