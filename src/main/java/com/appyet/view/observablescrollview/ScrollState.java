/*
 * Direction of a finished drag: UP for finger up, DOWN for down, STOP for none.
 */
package com.appyet.view.observablescrollview;

public enum ScrollState {
	STOP, UP, DOWN
}
