/*
 * Plain holder: state, x and y are package fields that MainActivity code reads and writes
 * directly; only the activity reference is final.
 */
package com.valvirio.android_googleplay.FFV_GP;

/**
 * Touch state for MainActivity, starting in the touchNone state at (0, 0).
 */
class PointerState {
	PointerState(MainActivity a) {
		activity = a;
		//初期状態：無視
		state = MainActivity.touchNone;
		//初期座標：動かない
		x = 0;
		y = 0;
	}

	final MainActivity activity;

	int state;
	float x;
	float y;
}
