/*
 * Runs permission requests one set at a time, remembering refused names across launches and
 * calling a final task when done. begin must come first: it sets the activity and the finish task
 * and loads the stored refused set. Each needPermission call queues an optional explanation dialog
 * and a request, both keyed by the set's ident. checkIfShowPermission then calls
 * doCheckPermission, which runs one queued task; a dialog click, grant, denial or onActivityResult
 * calls it again until the queue is empty.
 */
package com.common.policy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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

public class PermissionBuilder {
	public Activity activity;
	public Queue<Pair<String, ITask>> taskQueue = new LinkedBlockingQueue<>();
	/**
	 * Maps each ident to whether its set is required and to its filtered, sorted names.
	 */
	public Map<String, Pair<Boolean, String[]>> needPermission = new HashMap<>();
	/**
	 * Idents whose explanation dialog was cancelled; doCheckPermission skips their remaining
	 * queued tasks.
	 */
	public Set<String> refusePermissionId = new HashSet<>();
	public Set<String> refusePermission = new HashSet<>();
	public boolean isDone = false;
	public String currentRequestPermissionId = null;
	private ITask waitUiTask;

	/**
	 * 检查权限
	 */
	private void doCheckPermission() {
		// Takes one task per call. A null pair, a null task or a cancelled ident is skipped by
		// recursing. An empty queue clears the current ident, sets isDone and calls
		// waitUiTask.next.
		if (taskQueue.isEmpty()) {
			currentRequestPermissionId = null;
			isDone = true;
			waitUiTask.next();
      } else {
			Pair<String, ITask> task = taskQueue.poll();
			if (task != null && task.second != null) {
				if (!refusePermissionId.contains(task.first)) {
					// Set before the task runs so onActivityResult knows which set is being asked.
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
	 * Drops names already refused. With CAMERA refused, {CAMERA, RECORD_AUDIO} gives
	 * {RECORD_AUDIO}; if every name is refused the result is null.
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
	  // Returns false when XXPermissions reports the set as granted, so needPermission queues
	  // nothing for it.
	  if (XXPermissions.isGranted(activity, permission)) {
		  Log.e("TAG", "tree 已经授权了 :" + Arrays.asList(permission));
		  return false;
	  } else {
		  return true;
	  }
  }

	private void checkNextPermission(View view) {
		doCheckPermission();
  }

	private void requestPermissionImpl(boolean needPermCall, @NonNull String... permission) {
		XXPermissions request = XXPermissions.with(activity);
		request.permission(permission);
		request.request(new OnPermissionCallback() {
							@Override
                            public void onGranted(List<String> granted, boolean all) {
                            	// A grant moves straight on to the next queued task.
                            	doCheckPermission();
                            }

                            @Override
                            public void onDenied(List<String> denied, boolean never) {
								// An optional set is recorded as refused and persisted, so later
								// needPermission calls drop these names, and the chain moves on.
								// A required one opens the permission activity, and the chain
								// waits for onActivityResult.
								if (!needPermCall) {
									refusePermission.addAll(Arrays.asList(permission.clone()));
									persistentRefuse();
                                	doCheckPermission();
                                } else {
                                	XXPermissions.startPermissionActivity(activity, denied);
                                }
                            }
                        });
    }

	public static PermissionBuilder newBuilder() {
		return new PermissionBuilder();
  }

	private void persistentRefuse() {
		ChannelHelper.setRefusePermission(activity.getApplicationContext(), refusePermission);
	}

	/**
	 * Returns false when the ident is unknown or its flag is null, so only a set stored as
	 * required counts.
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
	 * OK runs the next queued task, which is this set's request. Cancel on a required set finishes
	 * the activity. Cancel on an optional set marks the ident so its request is skipped, saves the
	 * names as refused and continues.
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
	public PermissionBuilder begin(Activity activity, ITask waitUiTask) {
		this.activity = activity;
		this.waitUiTask = waitUiTask;
		// Replaces the field with the stored set, so names refused in earlier launches are
		// filtered out of later needPermission calls.
		refusePermission = ChannelHelper.getRefusePermission(activity);
		return this;
	}
    public void checkIfShowPermission() {
		doCheckPermission();
    }
	public boolean isDone() {
		return isDone;
	}
	/**
	 * Uses activity for the granted check, so begin must run first. Returns this for chaining.
	 */
	public PermissionBuilder needPermission(boolean needPermCall, String title, String desc, @NonNull String... permission) {
		if (!isCanRequestPermission(permission)) {
			return this;
        }
		String[] requestPermission = filterPermission(permission);
        if (requestPermission == null || requestPermission.length <= 0) {
			return this;
        }
		// Sorts the filtered names so the ident does not depend on argument order; {B, A}
		// and {A, B} both give "[A, B]".
		Arrays.sort(requestPermission);
		String ident = Arrays.toString(requestPermission);
		// Stored before any task is queued, so onActivityResult can look the set up by
		// currentRequestPermissionId. A repeated set overwrites its entry and is queued again.
		needPermission.put(ident, new Pair<>(needPermCall, requestPermission));
		// The explanation is queued only when both title and desc are non-empty; otherwise the
		// request runs on its own.
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
			taskQueue.add(new Pair<>(ident, () -> showPermissionDesc(ident, title, desc, needPermCall, requestPermission)));
		}
		taskQueue.add(new Pair<>(ident, () -> requestPermissionImpl(needPermCall, requestPermission)));
		return this;
    }
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Runs only for this request code while a set is current. A now-granted set continues the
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
    public static void onDescOkClick(PermissionBuilder thisObj, View view) {
        // Static forwarder used by the explanation dialog's OK lambda.
        thisObj.checkNextPermission(view);
    }
	/**
	 * Returns the same instance; nothing further is set up.
	 */
	public PermissionBuilder build() {
		return this;
	}
}
