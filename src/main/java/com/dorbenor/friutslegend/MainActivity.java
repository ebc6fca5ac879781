package com.dorbenor.friutslegend;

import android.app.Activity;
import android.os.Bundle;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.EngineView;
import com.wiyun.engine.nodes.Scene;

/**
 * The launcher activity: the engine's view is its content, and the first scene holds the menu.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EngineView view = new EngineView(this);
		setContentView(view);
		view.requestFocus();
		Director.getInstance().attachInView(view);
		Scene scene = Scene.make();
		MainMenu menu = new MainMenu();
		scene.addChild(menu, 0);
		Director.getInstance().runWithScene(scene);
	}

	@Override
	protected void onDestroy() {
		Director.getInstance().end();
		super.onDestroy();
	}
}
