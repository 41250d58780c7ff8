// Stands in for AgentWeb's WebLifeCycle: the web view's teardown.
package com.just.agentweb;

public interface WebLifeCycle {
    void onDestroy();
}
