/*
 * Gives every screen a font-wrapped context, one reusable loading dialog, toast and snackbar
 * helpers, and a runtime permission flow. requestPermission stores a task and a rationale under a
 * request code, and onRequestPermissionsResult consumes them once. onDestroy sets mDestroyed so
 * late callbacks can tell the screen is gone.
 */
package com.caldezo.goosetalk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.widget.Toast;

import com.caldezo.goosetalk.util.LoadingDialog;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of every screen: the Calligraphy font context, the loading dialog, short tips and runtime
 * permissions.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * How a request's result message is shown.
     */
    public enum Tip {
        no, toast, snackbar
    }

    /**
     * Public so request callbacks can skip UI work after onDestroy; LoginRequestContext checks it
     * before navigating.
     */
    public boolean mDestroyed = false;
    private Dialog mLoadingDialog;
    /**
     * Per request code: the task run when granted and the rationale shown when denied.
     */
    private SparseArray<Runnable> mPermissionGranted = new SparseArray<>();
    private SparseArray<Integer> mPermissionRationale = new SparseArray<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestroyed = false;
    }

    @Override
    protected void onDestroy() {
        // Set before the dialog is dismissed and before super, so any callback running afterwards
        // sees the screen as gone.
        mDestroyed = true;
        // Dismissing here keeps the dialog's window from outliving the activity.
        dismissDialog();
        super.onDestroy();
    }

    public void showLoadingDialog() {
        // Created once on first use and reused for every later call.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.createLoadingDialog(this, null);
        }
        // Repeated calls while a request is running do not show the dialog twice.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showShortToastMsg(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showShortToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSnackbar(int resId) {
        showSnackbar(getString(resId));
    }

    public void showSnackbar(String msg) {
        // A null message is shown as an empty snackbar.
        Snackbar.make(findViewById(android.R.id.content), msg == null ? "" : msg, Snackbar.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Runs onGranted at once when every permission is held; otherwise asks for them under code.
     * The answer runs onGranted when all are granted and shows rationaleRes when any is denied.
     */
    public void requestPermission(Activity activity, int code, String[] permissions, Runnable onGranted, int rationaleRes) {
        // All-or-nothing: one missing permission sends the whole array to the system. An empty
        // array counts as granted and runs onGranted at once.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            onGranted.run();
            return;
        }
        // A second request under the same code replaces the pending task and rationale.
        mPermissionGranted.put(code, onGranted);
        mPermissionRationale.put(code, rationaleRes);
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable onGranted = mPermissionGranted.get(requestCode);
        // Codes not stored by requestPermission are ignored.
        if (onGranted == null) {
            return;
        }
        // Both entries are removed before the task runs, so each request is answered once.
        mPermissionGranted.remove(requestCode);
        Integer rationale = mPermissionRationale.get(requestCode);
        mPermissionRationale.remove(requestCode);
        // An empty result array, as when the request is interrupted, counts as denied. For
        // example, results GRANTED, DENIED end with granted false and the rationale toast.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            onGranted.run();
        } else if (rationale != null) {
            showShortToastMsg(rationale);
        }
    }
}
