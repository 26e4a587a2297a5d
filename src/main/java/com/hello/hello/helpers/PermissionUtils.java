/*
 * Checks and requests Android runtime permissions, with each request helper passing its
 * permissions to requestPermissions. That method returns a Promise that resolves when every
 * requested permission is granted and rejects with a Fault otherwise. The result callback is
 * installed only when the activity is a BaseActivity. For any other activity, the shown code
 * settles the promise only when nothing needs to be requested.
 */
package com.hello.hello.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.helpers.promise.Fault;
import com.hello.hello.helpers.promise.Promise;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to manage all permission auxilliary functions.
 */
public class PermissionUtils {

    /**
     * Test if the contacts permission has been granted by the user to this app.
     * @param activity Activity requesting the check.
     * @return True if permission was granted.
     */
    public static boolean hasContactsPermission(Activity activity){
        return hasPermissions(activity, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Test if the storage permission has been granted by the user to this app.
     * @param activity Activity requesting the check.
     * @return True if permission was granted.
     */
    public static boolean hasStoragePermission(Activity activity){
        return hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static Promise<Void> requestCameraPermission(Activity activity){
        return requestPermissions(activity, Manifest.permission.CAMERA);
    }

    public static Promise<Void> requestLocationPermission(Activity activity){
        return requestPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static Promise<Void> requestContactsPermission(Activity activity){
        return requestPermissions(activity, Manifest.permission.READ_CONTACTS);
    }

    public static Promise<Void> requestStoragePermission(Activity activity){
        return requestPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static Promise<Void> requestPermissions(Activity activity, String... permissions){
        final Promise<Void> future = new Promise<>();
        // The callback is installed before the system request is made, so the grant result can
        // reach the promise created above.
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).setPermissionCallback((requestCode, permissions1, grantResults) -> {
                // An empty result array counts as not granted. Otherwise any single non-granted
                // entry rejects the whole request; for example, results of GRANTED then DENIED
                // reject.
                boolean granted = grantResults.length > 0;
                for(int result: grantResults){
                    if(result != PackageManager.PERMISSION_GRANTED)
                      granted = false;
                }
                if(granted)
                    future.resolve(null);
                else
                    future.reject(new Fault("Permissions not granted"));
            });
        }
        List<String> needRationale = new ArrayList<>();
        List<String> permissionsToRequest = new ArrayList<>();
        // Only permissions not yet granted are asked for. A storage request where READ is already
        // granted asks only for WRITE.
        for(String permission: permissions){
            if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
                    needRationale.add(permission);
                }
            }
        }
        if(permissionsToRequest.size() > 0){
            // The callback above ignores the request code and checks only the grant results.
            ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 105);
        }
        else{
            // Posting to the main looper resolves the promise after this method has returned, so
            // callers can attach handlers first.
            new Handler(Looper.getMainLooper()).post(() -> future.resolve(null));
        }
        return future;
    }

    /**
     * Stops at the first permission that is not granted. With no permissions passed it returns
     * true.
     */
    private static boolean hasPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
