package com.dorbenor.friutslegend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in its host, Robolectric: launches MainActivity, lets the engine clock run two
 * seconds, and prints what the running scene would show. Run with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		print(Director.getInstance().getRunningScene(), "");
	}

	private static void print(Node node, String indent) {
		if (!node.isVisible())
			return;
		System.out.println(indent + node);
		for (Node child : node.getChildren())
			print(child, indent + "  ");
	}
}
