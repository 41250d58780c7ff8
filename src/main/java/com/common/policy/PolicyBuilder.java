/*
 * Runs a privacy consent step and then the same permission chain PermissionBuilder runs, keeping
 * the two policy links for the consent dialog. checkIfShowPrivacy decides whether consent is
 * asked. doCheckPermission starts only after consent is accepted or the step is skipped. Refused
 * names and the consent flag are stored in SharedPreferences through ChannelHelper, so both
 * survive restarts.
 */
package com.common.policy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

/**
 * Same queue-driven permission chain as PermissionBuilder, but started from checkIfShowPrivacy
 * after the privacy step. Tasks run one at a time as (ident, task) pairs. Draining the queue sets
 * isDone and calls waitUiTask.next(), so begin must be called first.
 */
public class PolicyBuilder {
	public Activity activity;
	public Queue<Pair<String, ITask>> taskQueue = new LinkedBlockingQueue<>();
	/**
	 * Maps each ident to its required flag and its filtered, sorted names.
	 */
	public Map<String, Pair<Boolean, String[]>> needPermission = new HashMap<>();
	/**
	 * Idents cancelled at the explanation dialog, whose remaining tasks are skipped.
	 */
	public Set<String> refusePermissionId = new HashSet<>();
	public Set<String> refusePermission = new HashSet<>();
	public boolean isDone = false;
	/**
	 * Passed to DialogPrivacy for the user-agreement span; policyUrl goes to the privacy-policy
	 * span.
	 */
	public String serverUrl;
	public String policyUrl;
	public String currentRequestPermissionId = null;
	private ITask waitUiTask;

	/**
	 * 检查权限
	 */
	private void doCheckPermission() {
		// Runs one task per call and recurses past null entries or cancelled idents. An empty
		// queue clears the current ident, sets isDone and calls waitUiTask.next.
		if (taskQueue.isEmpty()) {
			currentRequestPermissionId = null;
			isDone = true;
			waitUiTask.next();
        } else {
			Pair<String, ITask> task = taskQueue.poll();
			if (task != null && task.second != null) {
				if (!refusePermissionId.contains(task.first)) {
					// Recorded first so onActivityResult can find the set being asked.
					currentRequestPermissionId = task.first;
					task.second.next();
                } else {
					currentRequestPermissionId = null;
					doCheckPermission();
				}
            } else {
				currentRequestPermissionId = null;
				doCheckPermission();
			}
		}
    }


	/**
	 * Keeps only names not yet refused. With CAMERA refused, {CAMERA, RECORD_AUDIO} gives
	 * {RECORD_AUDIO}; if all are refused the result is null.
	 */
	@Nullable
	private String[] filterPermission(@NonNull String... permission) {
		ArrayList<String> tmp = new ArrayList<>(permission.length);
		for (String cur : permission) {
			if (!refusePermission.contains(cur)) {
				tmp.add(cur);
			}
        }
		return tmp.isEmpty() ? null : tmp.toArray(new String[0]);
    }

    private boolean isCanRequestPermission(@NonNull String... permission) {
		// A set XXPermissions reports as granted needs no task.
		if (XXPermissions.isGranted(activity, permission)) return false;
		return true;
    }

	private void checkNextPermission(View view) {
		doCheckPermission();
    }

	public static PolicyBuilder newBuilder() {
		return new PolicyBuilder();
	}

	private void persistentRefuse() {
    	ChannelHelper.setRefusePermission(activity.getApplicationContext(), refusePermission);
	}

	private void requestPermissionImpl(boolean needPermCall, @NonNull String... permission) {
		XXPermissions request = XXPermissions.with(activity);
		request.permission(permission);
		request.request(new OnPermissionCallback() {
							@Override
                            public void onGranted(List<String> granted, boolean all) {
                            	// A grant continues with the next queued task.
                            	doCheckPermission();
                            }

                            @Override
                            public void onDenied(List<String> denied, boolean never) {
								// Every requested name of an optional set is marked refused and saved,
								// not only the denied ones, so future needPermission calls filter them out.
								if (!needPermCall) {
									refusePermission.addAll(Arrays.asList(permission.clone()));
									persistentRefuse();
								}
								// A required set instead opens the permission activity with the
								// denied names, and onActivityResult resumes the chain.
								if (!needPermCall) {
                                	doCheckPermission();
                                } else {
                                	XXPermissions.startPermissionActivity(activity, denied);
                                }
                            }
                        });
    }

	/**
	 * False for an unknown ident or a null flag, so only sets stored as required count.
	 */
	private boolean safeGet(String ident) {
		Pair<Boolean, String[]> booleanPair = needPermission.get(ident);
		if (booleanPair != null && booleanPair.first != null) {
			return booleanPair.first;
		} else {
			return false;
		}
	}

	/**
	 * OK moves to the next queued task, this set's request. Cancel finishes the activity for a
	 * required set. For an optional set it marks the ident as skipped, saves the names as refused
	 * and continues.
	 */
	private void showPermissionDesc(@NonNull String ident, String title, String detailDesc, boolean needPermCall, String... permission) {
		DialogPermissionDesc descDialog = new DialogPermissionDesc(
				activity,
				title,
				detailDesc,
				permission[0],
				view -> onDescOkClick(this, view),
				view -> {
					if (needPermCall) {// 必定需要的权限也需要处理，看这里
						activity.finish();
					} else {
						refusePermissionId.add(ident);
						refusePermission.addAll(Arrays.asList(permission.clone()));
						persistentRefuse();
						doCheckPermission();
					}
				});
		descDialog.show();
	}
    public PolicyBuilder begin(Activity activity, String serverUrl, String policyUrl, ITask waitUiTask) {
		this.activity = activity;
    	this.serverUrl = serverUrl;
    	this.policyUrl = policyUrl;
    	this.waitUiTask = waitUiTask;
		// Loads the stored refused set so names refused in earlier launches are filtered out of
		// later needPermission calls.
		refusePermission = ChannelHelper.getRefusePermission(activity);
		return this;
    }
    public void checkIfShowPrivacy() {
        // isNeedPrivacyDialog returns true, so the stored flag decides. Accepting stores false and
        // starts the chain; closing the dialog finishes the activity instead.
        if (!ChannelHelper.isNeedPrivacyDialog(activity) || !ChannelHelper.isNeedShowPrivacyDialog(activity)) {
        	doCheckPermission();
        } else {
        	ChannelHelper.showPrivacyDialog(activity, serverUrl, policyUrl, () -> {// 异步，应用本身打开该弹窗的状态保存起来后，点击确定，都不会去新询问
        		doCheckPermission();
			});
		}
    }
    public boolean isDone() {
		return isDone;
	}
	/**
	 * Needs begin first because the granted check uses activity. Returns this for chaining.
	 */
	public PolicyBuilder needPermission(boolean needPermCall, String title, String desc, @NonNull String... permission) {
		if (!isCanRequestPermission(permission)) {
			return this;
		}
		String[] requestPermission = filterPermission(permission);
    	if (requestPermission == null || requestPermission.length <= 0) {
    		return this;
        }
		// Sorting the filtered array in place gives one ident per set in any order; {B, A} becomes
		// "[A, B]".
		Arrays.sort(requestPermission);
    	String ident = Arrays.toString(requestPermission);
		// Written before queuing, so onActivityResult can look up the current set. A repeated set
		// overwrites its entry and is queued again.
		needPermission.put(ident, new Pair<>(needPermCall, requestPermission));
        // A dialog is queued only when both title and desc are non-empty.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
			taskQueue.add(new Pair<>(ident, () -> showPermissionDesc(ident, title, desc, needPermCall, requestPermission)));
        }
		taskQueue.add(new Pair<>(ident, () -> requestPermissionImpl(needPermCall, requestPermission)));
		return this;
    }

	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Acts only for this request code while a set is current. A now-granted set continues the
		// chain, and a still-denied required set finishes the activity.
		if (requestCode == 0x401)  { // 用户手动授权权限使用
			if (!TextUtils.isEmpty(currentRequestPermissionId)) {
				if (XXPermissions.isGranted(activity, needPermission.get(currentRequestPermissionId).second)) { // 已经授权了
					doCheckPermission();
				} else if (safeGet(currentRequestPermissionId)) {
        			activity.finish();
                }
            }
		}
    }

    //    参数：view
    public static void onDescOkClick(PolicyBuilder thisObj, View view) {
        // Static forwarder for the explanation dialog's OK lambda.
        thisObj.checkNextPermission(view);
    }

	/**
	 * Returns the same instance unchanged.
	 */
	public PolicyBuilder build() {
		return this;
    }
}
