/*
 * States of the handleEvent machine. UI_NONE is the initial value.
 */
package com.dalvolix.libandroid.fragments;

public enum UiState {
	UI_NONE,
	UI_BIND,
	UI_MAIN,
	UI_LIST,
	UI_SCAN,
	UI_CONNECT,
	UI_SETPIN,
	UI_CHECKPIN,
	UI_ITEMEDITOR
}
