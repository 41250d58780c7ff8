/*
 * Declares one parse step that turns JSON text into an object, meant to run on a worker thread.
 */
package com.common.JSONFactory;

import androidx.annotation.WorkerThread;

import org.json.JSONException;

public interface IJsonParse {
    @WorkerThread
    Object parse(String json) throws JSONException;
}
