package com.ralrirex.mobile.utils.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtil {

	public static interface PermissionResultListener{

		/**
		 * When permission granted
		 */
		void onPermissionGranted();

		/**
		 * When permission denied
		 *
		 * @param permission denied permissions
		 * @param rationale true when permission denied ,but never occurred system request permission dialog
		 */
		void onPermissionDenied(String[] permission, boolean rationale);

	}

	/**
	 * -1 means no request is pending; results are ignored until requestPermissions is called.
	 */
	private static int requestCode=-1;

	private static PermissionUtil.PermissionResultListener callback;
	
	/**
	 *  Activity.requestPermission of system's api.
	 *
	 * @param activity activity
	 * @param requestCode requestCode
	 * @param permissions permissions
	 * @param callback callback
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionUtil.PermissionResultListener callback){
		try {
			// Only one request is tracked at a time; a new call replaces the code and callback of
			// an earlier one.
			PermissionUtil.requestCode=requestCode;
			PermissionUtil.callback =callback;
		// Below API 23, or when nothing is denied, the callback is told granted at once without a
		// system dialog.
		if (getDeniedPermissions(activity,permissions).length>0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				try {
					activity.requestPermissions(permissions,requestCode);
				}catch (Throwable t){
					t.printStackTrace();
				}
		}else{
			if (callback!=null){
				callback.onPermissionGranted();
			}
		}
		}catch (Throwable t){
			t.printStackTrace();
		}
	}

	/**
	 * Invoked in Activity.onRequestPermissionsResult
	 *
	 * @param activity activity
	 * @param requestCode requestCode
	 * @param permissions  permissions which need to request system permission dialog
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions){
		try {
			// Results for other request codes are dropped so unrelated permission flows don't fire
			// this callback.
			if ((PermissionUtil.requestCode==-1)||requestCode!=PermissionUtil.requestCode){
				return;
			}
			if (callback==null){
				return;
			}

			String[] deniedPermissions=getDeniedPermissions(activity,permissions);
			if (deniedPermissions.length>0){
				boolean shouldShow=shouldShowRationale(activity,deniedPermissions);
				callback.onPermissionDenied(deniedPermissions,shouldShow);
			}else{
				callback.onPermissionGranted();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * get denied permissions
	 *
	 * @param activity activity
	 * @param permissions permissions which need to check
	 * @return denied permissions
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private static String[] getDeniedPermissions(Activity activity, String[] permissions){
		List<String> deniedPermissions=new ArrayList<>();
		try {
			for (String permission : permissions) {
				if (activity.checkSelfPermission(permission)==PackageManager.PERMISSION_DENIED){
					deniedPermissions.add(permission);
				}
			}
		}catch (Throwable t){
			// On an exception the list gathered so far is returned, so callers may read it as
			// fewer denials.
			t.printStackTrace();
		}
		return deniedPermissions.toArray(new String[deniedPermissions.size()]);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private static boolean shouldShowRationale(Activity activity,String... permissions){
		try {
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			for (String permission : permissions) {
				// Returns true as soon as any permission has no rationale to show, e.g. after
				// "don't ask again" was chosen or before it was ever asked.
				if (!activity.shouldShowRequestPermissionRationale(permission)) {
					return true;
				}
			}
		}
		}catch (Throwable t){
			t.printStackTrace();
		}
		return false;
	}
}
