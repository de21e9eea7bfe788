/*
 * Shows a splash layout for one second, then opens MiraeActivity and closes itself with a fade.
 * The same delayed launch is posted again after a permission request with code 1212 comes back
 * fully granted. If any permission is refused, a dialog sends the user to the app's system
 * settings page instead. Pressing back during the delay cancels the pending launch.
 */
package id.co.pelmera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class IntroActivity extends Activity {
    private static String TAG = "IntroActivity";
    private static final int REQUEST_CODE_PERMISSION = 1212;
    Handler handler;
    /**
     * overridePendingTransition comes after startActivity and finish so that the fade replaces the
     * default animation for this switch.
     */
    Runnable introRun = new Runnable() {
        @Override
        public void run() {
            Intent itt = new Intent(IntroActivity.this, MiraeActivity.class);
            startActivity(itt);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_intro);
        handler = new Handler();
        handler.postDelayed(introRun, 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without this removal the delayed runnable would still start MiraeActivity after the user
        // backed out.
        handler.removeCallbacks(introRun);
    }

    /**
     * Returns false at the first permission not granted; an empty array yields true.
     */
    public static boolean isGrantedPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    public static void requestPermission(Activity activity, String[] permissions, int requestCodes) {
        ActivityCompat.requestPermissions(activity, permissions, requestCodes);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            boolean flag = true;
            for (int rst : grantResults) {
                if (rst != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                // Restarts the one-second delayed launch of MiraeActivity.
                handler = new Handler();
                handler.postDelayed(introRun, 1000);
            } else {
                new AlertDialog.Builder(IntroActivity.this)
                        .setTitle("Warning")
                        .setMessage("Go to settings and grant the permission to use this feature, please.")
                        .setPositiveButton("OK, Go", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's details screen in system settings; this
                                // activity then finishes, so no launch follows from this path.
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null)
                                );
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .create().show();
            }
        }
    }
}
