/*
 * Starts file downloads through the Android DownloadManager for calls coming from the native side,
 * and reports each result back through ScreenManager.callAction. OSFILEDOWNLOAD_getFile builds a
 * destination under the public Downloads directory and refuses any path that resolves outside it.
 * It then enqueues the request and records a DownloadItem in the singleton's list. When a download
 * broadcast arrives, downloadCompleteReceiver looks that item up by queue id and reads the status
 * from the DownloadManager. It then sends "action,status,id,fileName" to the registered action.
 * The list is shared state between the two paths: an id is found only if it was enqueued here
 * first.
 */
package kr.co.belratix.smhplib.jni.os;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.Logger;

public class FileDownload {
    private static final String TAG ="FileDownload";
    private static final boolean DEBUG = false;

    /**
     * Lazily created by getInstance; its m_downList is appended to by OSFILEDOWNLOAD_getFile and
     * searched by the receiver, so both must reach the same instance.
     */
    private static FileDownload   g_FileDownload = null;
    private Long m_DownloadQueueId;
    private ArrayList<DownloadItem> m_downList = new ArrayList<DownloadItem>();

    private FileDownload()
    {

    }

    public static FileDownload getInstance()
    {
        if(null == g_FileDownload) {
            g_FileDownload = new FileDownload();
        }

        return g_FileDownload;
    }

    public void addItem(DownloadItem item)
    {
        m_downList.add(item);
    }

    /**
     * Linear search over every enqueued item. The Long field is unboxed for the comparison. It
     * returns null for ids this class never enqueued, such as the receiver's -1 default.
     */
    public DownloadItem getFindItem(long queueId)
    {
        for (DownloadItem item : m_downList) {
            if (item.m_DownloadQueueId == queueId) {
                return item;
            }
        }

        return null;
    }

    /**
     * Registers OSFILEDOWNLOAD_getFile under the native name "fileDownload"; this must run before
     * the native side can call it.
     */
    public static void addFunc() {
        OSFunction.addFunction("fileDownload", "OSFILEDOWNLOAD_getFile", FileDownload.class.getName());
    }

    /**
     * Parameters in order are URL, subfolder under Downloads, file name and completion action
     * name; missing ones become "" via getParam. It returns the DownloadManager queue id as text,
     * e.g. "42", or "false" when the destination is rejected.
     */
    public static String OSFILEDOWNLOAD_getFile(String controlID, String[] paramList) {
        Logger.i(TAG,  String.format(Locale.getDefault(), "****** OSFILEDOWNLOAD_getFile"));
        String urlStr = null;
        String path = null;
        String fileName = null;
        String actionName = "";

        FileDownload fileDownload = FileDownload.getInstance();
        if (fileDownload == null)
            return "false";

        urlStr = OSFunction.getParam(paramList, 0);
        path = OSFunction.getParam(paramList, 1);
        fileName = OSFunction.getParam(paramList, 2);
        actionName = OSFunction.getParam(paramList, 3);

        // For path "docs" and fileName "a.pdf" this yields <public Downloads>/docs/a.pdf.
        String dest_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/"+ path) + "/" + fileName;
        File loadedFile = new File(dest_path);

        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Rejects destinations such as a path of "../x", whose canonical form leaves the Downloads
        // directory, before anything is created or enqueued.
        if (!isInsideDirectory(downloadDir, loadedFile))
            return "false";

        // Creates the subfolder first, because the request is given a file URI inside it.
        if (!loadedFile.getParentFile().exists())
            loadedFile.getParentFile().mkdirs();

        Uri downloadUri   = Uri.parse(urlStr);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        downloadUri.getPathSegments();

        request.setTitle("다운로드 항목");
        request.setDestinationUri(Uri.fromFile(loadedFile));

        /** 다운로드 시 네트워크 및 통신타입 설정 **/
        request.setAllowedOverMetered(true);                                                // 데이터 통신을 이용한 다운로드를 허용

        DownloadItem downloadItem = new DownloadItem();

        downloadItem.m_url = urlStr;
        downloadItem.m_fileName = fileName;
        downloadItem.m_completeActionName = actionName;

        /** DownloadManager에 다운로드 등록후 Queue ID를 반환받음 **/
        downloadItem.m_DownloadQueueId = ScreenManager.getDownloadManager().enqueue(request);
        // The queue id is stored on the item before it is added, so the receiver can match the
        // completion broadcast to this item.
        fileDownload.addItem(downloadItem);

        return Long.toString(downloadItem.m_DownloadQueueId);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The added separator
     * stops a sibling such as "/Download2" from matching base "/Download". A file equal to the
     * base itself also fails, as does any I/O error.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public static BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        /** 다운로드 id로 등록된 항목을 찾아 완료 액션을 호출함 **/
        @Override
        public void onReceive(Context context, Intent intent) {
            final String SUCCESS             = "1";
            final String FAILED                =  "0";
            final String CONTINUING        = "2";

            String msg;
            String bRet                    = "";
            // Broadcasts for downloads not started by OSFILEDOWNLOAD_getFile find no item and
            // return at the null check below without any callback.
            long queueid = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            FileDownload fileDownload = FileDownload.getInstance();
            DownloadItem downloadItem = fileDownload.getFindItem(queueid);

            if (null == downloadItem) {
                return;
            }

            /** DownloadManager에서 다운로드 상태 및 정보를 얻어옴 **/
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(queueid);

            Cursor cursor = ScreenManager.getDownloadManager().query(query);
            // An empty cursor means the DownloadManager no longer has a row for this id, so
            // nothing is reported.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            int colIdxStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int colIdxReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);

            /** 다운로드 상태 **/
            int nowDownloadStatus = cursor.getInt(colIdxStatus);

            /** 다운로드 상태별「실행함수 실행 인자」 반환값 **/
            // 1 : 다운로드 완료
            // 2 : 일시중지
            // 0 : 다운로드 실패
            // 그 외 상태 : 빈 문자열

            /** 다운로드 실패 사유 **/
            int nowDownloadReason = cursor.getInt(colIdxReason);

            cursor.close(); /** 정보를 다썼으므로 Cursor를 닫아줌 **/
            String actionName = downloadItem.m_completeActionName;

            switch (nowDownloadStatus) {

                /** 다운로드 「성공/중지」 **/
                case DownloadManager.STATUS_SUCCESSFUL:
                    msg = "Download Success";
                    Toast.makeText(ScreenManager.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                    bRet = SUCCESS;
                    break;
                case DownloadManager.STATUS_PAUSED:
                    msg = "Download Pause";
                    Toast.makeText(ScreenManager.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                    bRet = CONTINUING;
                    break;
                /** 다운로드 「실패」 **/
                case DownloadManager.STATUS_FAILED:
                    msg = "Download Failed";
                    Toast.makeText(ScreenManager.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                    bRet = FAILED;
                    break;
            }

            // For example, action "onDone" with a successful download 42 of "a.pdf" gives
            // "onDone,1,42,a.pdf". A status outside the three cases leaves the second field empty.
            String strItemInfo = String.format("%s,%s,%s,%s",
                    actionName,
                    bRet,
                    String.valueOf(downloadItem.m_DownloadQueueId),
                    downloadItem.m_fileName);

            ScreenManager.callAction(strItemInfo);
        }
    };

    /**
     * Per-download record linking a DownloadManager queue id to the file name and the action to
     * call on completion.
     */
    private static class DownloadItem
    {
        private String m_url;
        private String m_fileName;
        private String m_completeActionName;
        private Long m_DownloadQueueId;
    };
}
