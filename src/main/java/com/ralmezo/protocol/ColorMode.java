/*
 * Declares five colour format constants; no behaviour is attached to them.
 */
package com.ralmezo.protocol;

public enum ColorMode{
	R,
	RG,
	RGB,
	RGB_565,
	RGB888
}
