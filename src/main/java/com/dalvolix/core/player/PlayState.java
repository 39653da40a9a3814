/*
 * The four play states: play, resume, stop and pause.
 */
package com.dalvolix.core.player;

public enum PlayState {
	PLAY, RESUME, STOP, PAUSE
}
