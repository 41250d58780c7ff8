/*
 * Reads application meta-data and keeps two SharedPreferences records: a set of refused permission
 * names under "_refuse_permission" and a show-privacy flag under "_privacy". The permission
 * builders load the refused set in begin and write it back through setRefusePermission.
 * showPrivacyDialog opens DialogPrivacy; accepting clears the privacy flag and then runs the
 * caller's task, while refusing finishes the activity.
 */
package com.common.policy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChannelHelper {

	public static String getChannel(Context context) {
		return getMeta(context, "UMENG_CHANNEL");
	}

	/**
	 * Any failure is printed and returns an empty string instead of throwing. This includes a
	 * missing key, whose null value throws on toString.
	 */
	public static String getMeta(Context context, String key) {
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object value = applicationInfo.metaData.get(key);
            return value.toString();
        } catch (Exception ignored) {
			ignored.printStackTrace();
			return "";
		}
	}
  public static Set<String> getRefusePermission(Context context) {
	  SharedPreferences shared = context.getSharedPreferences("_refuse_permission", Context.MODE_PRIVATE);
	  Set<String> permissionArray = shared.getStringSet("_permission", Collections.emptySet());
	  // Copies the stored set so callers can add or remove names without touching the instance
	  // SharedPreferences returns. An absent key yields an empty set.
	  return new HashSet<>(permissionArray);
  }
  public static boolean isNeedShowPrivacyDialog(Context context) {
	  SharedPreferences shared = context.getSharedPreferences("_privacy", Context.MODE_PRIVATE);
	  // Defaults to true, so the dialog keeps appearing until setShowPrivacyDialog stores false.
	  return shared.getBoolean("_isShow", true);
  }
	public static boolean isNeedPrivacyDialog(Context context) {
		// Returns true for every context.
		return true;
	}
	private static void acceptPrivacy(Activity activity, ITask task, View view) {
		// The flag is cleared before task.next runs, so the consent dialog is not offered again on
		// later launches.
		setShowPrivacyDialog(activity, false);
		task.next();
  }
	private static void closeActivity(Activity activity, View view) {
		activity.finish();
	}
	public static String readBuildTime(Context context) {
		return getMeta(context, "BUILD_TIME");
	}

	/**
	 * Works on a copy, drops every stored name that appears in permission, and saves the rest.
	 * Names that are not stored are ignored.
	 */
	public static void removeRefusePermission(Context context, String... permission) {
		SharedPreferences shared = context.getSharedPreferences("_refuse_permission", Context.MODE_PRIVATE);
		Set<String> permissions = getRefusePermission(context);
		Iterator<String> iterator = permissions.iterator();
		List<String> tmp = Arrays.asList(permission);

		while (iterator.hasNext()) {
			String value = iterator.next();
			if (tmp.contains(value)) {
				iterator.remove();
			}
		}
		shared.edit().putStringSet("_permission", permissions).apply();
	}

	public static void setRefusePermission(Context context, Set<String> permission) {
		SharedPreferences shared = context.getSharedPreferences("_refuse_permission", Context.MODE_PRIVATE);
		Set<String> permissions = getRefusePermission(context);
		// Merges rather than replaces, so earlier refusals stay stored; a duplicate name is kept
		// once.
		permissions.addAll(permission);
		shared.edit().putStringSet("_permission", permissions).apply();
	}
	public static void setShowPrivacyDialog(Context context, boolean isShowDialog) {
		SharedPreferences shared = context.getSharedPreferences("_privacy", Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is saved before acceptPrivacy moves on to
		// task.next.
		shared.edit().putBoolean("_isShow", isShowDialog).commit();
	}
	public static void showPrivacyDialog(Activity activity, String serverUrl, String privacyPolicyUrl, ITask nextTask) {
		DialogPrivacy hintHasReadDialog = new DialogPrivacy(
				activity,
				serverUrl,
				privacyPolicyUrl,
				view -> acceptPrivacy(activity, nextTask, view),
				view -> closeActivity(activity, view)
		);
		hintHasReadDialog.show();
	}

}
