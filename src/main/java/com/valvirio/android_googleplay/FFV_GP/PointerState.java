package com.valvirio.android_googleplay.FFV_GP;

/**
 * Touch state for MainActivity, starting in touchNone mode with zero offset.
 */
class PointerState {
	PointerState(MainActivity a) {
		activity = a;
		//初期状態：無視
		index = MainActivity.touchNone;
		//初期座標：動かない
		offsetX = 0;
		offsetY = 0;
	}

	final MainActivity activity;

	int index;
	float offsetX;
	float offsetY;
}
