/*
 * A one-method callback that ChannelHelper and the builders call to start the next step.
 */
package com.common.policy;

public interface ITask {
	void next();
}
