/*
 * Shows PDFs in a PDFView control. makeControl creates the view once and loads a bundled asset. A
 * WEB_HREF attribute either opens a local file or downloads one, depending on whether a file with
 * the URL's last path segment exists in the app's external downloads folder. Both paths run an
 * AsyncTask with a progress dialog: it resolves a File inside that folder in the background and
 * loads it into the view in onPostExecute. DownloadFile is a separate synchronous HTTP download to
 * a given path.
 */
package kr.co.belratix.smhplib.jni.os;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.belratix.smhplib.jni.sm.ScreenManager;
import kr.co.belratix.smhplib.jni.util.IOUtil;
import kr.co.belratix.smhplib.jni.util.Logger;

public class OSPDFViewer extends OSUIControl {

	private static final boolean DEBUG = false;

	PDFView m_pdfView;

	public OSPDFViewer(Context context, long lNativePt) {
		super(context, lNativePt);

		TAG = "OSPDFViewer";
	}

	/**
	 * Canonical paths resolve ".." and links before the prefix test, and the appended separator
	 * stops sibling matches: with dir /a/dl, /a/dl/x.pdf passes but /a/dl2/x.pdf fails.
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	@Override
	public void makeControl(ViewGroup parent, ViewGroup rect, boolean bStatic) {
		// The view is created once and set as m_View before super.makeControl runs; later calls
		// reuse it.
		if (null == m_pdfView) {
			m_pdfView = new PDFView(getContext(), null);

			m_View = m_pdfView;
		}

		super.makeControl(parent, rect, bStatic);

		m_pdfView.setBackgroundColor(Color.LTGRAY);
		m_pdfView.fromAsset("sample.pdf").defaultPage(1).enableAnnotationRendering(true).spacing(10) .load();
	}

	@Override
	public void setAttribute(String key, String value) {
		super.setAttribute(key, value);

		// WEB_LOCAL only calls getDocumentDirectory and discards the result.
		if (key.equalsIgnoreCase("WEB_LOCAL")) {

			ScreenManager.getDocumentDirectory();
		} else if (key.equalsIgnoreCase("WEB_HREF")) { // WEB_HREF (value) =
														// http url

			Uri uri = Uri.parse(value);
			String filename = uri.getLastPathSegment();

			String extSdDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" +  filename;

			ScreenManager sm = ScreenManager.getInstance();
			if (null == sm) {
				return;
			}
			Activity activity = sm.getActivity();
			if (null == activity) {
				return;
			}

			File downloadPath = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			File file =  new File(downloadPath, filename);
			// Existence is checked in the app-specific downloads folder, not the public one used
			// to build extSdDirPath.
			if(file.exists() == true){
				LocalLoadPDF(value, extSdDirPath);
			}else{
				downLoadPDF(value, extSdDirPath);
			}
		}
	}

	/**
	 * Opens without any network access: the background step only resolves the path and checks
	 * containment, and does not check that the file exists.
	 */
	public void LocalLoadPDF(String src, String imageUrl) {
		ScreenManager sm = ScreenManager.getInstance();
		if (null == sm) {
			return;
		}

		Activity activity = sm.getActivity();
		if (null == activity) {
			return;
		}

		class DownloadAntOpen extends AsyncTask<String, Void, File> {

			private Activity activity = null;
			private ProgressDialog dialog = null;

			public DownloadAntOpen(Activity activity) {
				super();
				this.activity = activity;
			}

			protected void onPreExecute() {
				if (null != dialog) {
					dialog.dismiss();
				}

				dialog = ProgressDialog.show(activity, "", "PDF Viewing");
			}

			@Override
			protected File doInBackground(String... params) {
				int length = params.length;
				if (0 == length) {
					return null;
				}

				File f = null;
				try {
					// params[1] is used when non-empty, otherwise params[0]; execute always passes
					// two values.
					String url = params[1];
					if (null == url || url.length() <= 0) {
						url = params[0];
					}

					File dnDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

					if (!dnDir.exists()) {
						boolean bCreated = dnDir.mkdirs();
						if (!bCreated) {
							return null;
						}
					}

					String strPath1 = Uri.parse(url).getLastPathSegment();

					File target = new File(dnDir, strPath1);
					if (!isInsideDirectory(dnDir, target)) {
						Logger.e(TAG, String.format("Invalid file name. %s", strPath1));
						return null;
					}
					f = target;
				} catch (Exception e) {
					Logger.e(TAG, String.format("%s [%s] download failed.", params[0], params[1]), e);
				}

				return f;
			}

			protected void onPostExecute(File f) {
				if (null != dialog) {
					dialog.dismiss();
				}

				if (null == f) {
					return;
				}

				// onPostExecute runs on the UI thread, so the view is loaded here.
				m_pdfView.fromFile(f).load();

			}
		}

		new DownloadAntOpen(activity).execute(src, imageUrl);
	}

	public void downLoadPDF(String src, String imageUrl) {
		ScreenManager sm = ScreenManager.getInstance();
		if (null == sm) {
			return;
		}

		Activity activity = sm.getActivity();
		if (null == activity) {
			return;
		}

		class DownloadAntOpen extends AsyncTask<String, Void, File> {

			private Activity activity = null;
			private ProgressDialog dialog = null;

			public DownloadAntOpen(Activity activity) {
				super();
				this.activity = activity;
			}

			protected void onPreExecute() {
				if (null != dialog) {
					dialog.dismiss();
				}

				dialog = ProgressDialog.show(activity, "", "PDF Downloading");
			}

			@Override
			protected File doInBackground(String... params) {
				int length = params.length;
				if (0 == length) {
					return null;
				}

				File f = null;
				IOUtil.HttpHeaderHelper helper = new IOUtil.HttpHeaderHelper();
				// The whole response body is fetched into memory before any file name is chosen.
				byte[] contents = IOUtil.getContents(params[0], helper);
				FileOutputStream fos = null;
				try {
					String url = params[1];
					if (null == url || url.length() <= 0) {
						url = params[0];
					}

					File dnDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

					if (!dnDir.exists()) {
						boolean bCreated = dnDir.mkdirs();
						if (!bCreated) {
							return null;
						}
					}

					String strPath1 = Uri.parse(url).getLastPathSegment();
					String strPath = Uri.parse(url).getLastPathSegment();

					// Naming: a last segment ending in "pdf" is kept; otherwise the helper's file
					// name is used; if that is empty, the extension is replaced, so "report.php"
					// becomes "report.pdf" and "file" becomes "file.pdf".
					if (!strPath.endsWith("pdf")) {
						strPath = helper.getFileName();
						if ("".equals(strPath)) {
							int nPos = strPath1.indexOf('.');
							if (nPos > 0) {
								strPath = String.format("%s.pdf", strPath1.substring(0, nPos));
							} else {
								strPath = String.format("%s.pdf", strPath1);
							}
						}
					} else {

						strPath = strPath1;
					}

					File target = new File(dnDir, strPath);
					if (!isInsideDirectory(dnDir, target)) {
						Logger.e(TAG, String.format("Invalid file name. %s", strPath));
						return null;
					}
					f = target;
					// The file is removed at VM exit; if the write fails it is deleted at once and
					// null is returned, so nothing is loaded.
					f.deleteOnExit();

					fos = new FileOutputStream(f);
					fos.write(contents);
					IOUtil.closeSilently(fos);
					fos = null;
				} catch (Exception e) {
					Logger.e(TAG, String.format("%s [%s] download failed.", params[0], params[1]), e);
					if (null != fos) {
						IOUtil.closeSilently(fos);
					}
					if (null != f) {
						f.delete();
						f = null;
					}
				}

				return f;
			}

			protected void onPostExecute(File f) {
				if (null != dialog) {
					dialog.dismiss();
				}

				if (null == f) {
					return;
				}

				m_pdfView.fromFile(f).load();

			}
		}

		new DownloadAntOpen(activity).execute(src, imageUrl);
	}

	/**
	 * Synchronous, so Android refuses it on the main thread. It streams 4096-byte chunks into
	 * Target_Name and returns the bytes written, or -1 on a non-200 status, an I/O error or a size
	 * mismatch. Example: Content-Length 10000 but 8192 bytes read gives -1, and the partial file
	 * stays; Content-Length -1 skips the check.
	 */
	public int DownloadFile(String Download_URL, String Target_Name) {
		FileOutputStream output = null;
		InputStream inputStream = null;
		HttpURLConnection con = null;

		try {
			con = (HttpURLConnection) new URL(Download_URL).openConnection();
			if (HttpURLConnection.HTTP_OK != con.getResponseCode()) {
				throw new Exception("Not Ok : " + con.getResponseCode());
			}

			int totalLength = con.getContentLength();

			Log.d(TAG, "Content-Length:" + con.getContentLength());

			inputStream = new BufferedInputStream(con.getInputStream());

			byte[] buffer = new byte[4096]; // Create a buffer

			output = new FileOutputStream(new File(Target_Name));

			int inputLength;
			int readsize = 0;

			while ((inputLength = inputStream.read(buffer)) > 0) {
				output.write(buffer, 0, inputLength);
				readsize += inputLength;
			}

			if ((0 <= totalLength) && (totalLength != readsize)) {
				throw new Exception("read size mismatch to content Length readsize=" + readsize + " content-length=" + totalLength);
			}

			output.close();
			con.disconnect();

			return readsize;
		} catch (Exception e) {
			String strErr = e.getMessage();
			Log.e(TAG, null != strErr ? strErr : "(null)");
			e.printStackTrace();
		} finally {
			// Closing again after a successful return is harmless, and each close has its own try
			// so one failure does not skip the others.
			try {
				if (null != output) {
					output.close();
				}
			} catch (Exception f) {

			}

			try {
				if (null != inputStream) {
					inputStream.close();
				}
			} catch (Exception f) {

			}

			try {
				if (null != con) {
					con.disconnect();
				}
			} catch (Exception e) {

			}
		}

		return -1;
	}
}
