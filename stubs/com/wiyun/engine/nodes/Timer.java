/* Stand-in for the engine, which is not to be had: fires its selector every interval seconds. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.utils.TargetSelector;

public class Timer extends EngineObject {
	final TargetSelector selector;
	final float interval;
	float elapsed;

	public Timer(TargetSelector selector, float interval) {
		this.selector = selector;
		this.interval = interval;
	}
}
