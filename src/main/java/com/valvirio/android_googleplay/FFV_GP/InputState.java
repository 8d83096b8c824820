package com.valvirio.android_googleplay.FFV_GP;

/**
 * Touch state for MainActivity, starting in touchNone mode with zero offset.
 */
class InputState {
	InputState(MainActivity a) {
		activity = a;
		//初期状態：無視
		mode = MainActivity.touchNone;
		//初期座標：動かない
		offsetX = 0;
		offsetY = 0;
	}

	final MainActivity activity;

	int mode;
	float offsetX;
	float offsetY;
}
