/*
 * Declares four controller model constants, with no behaviour attached to them.
 */
package com.ralmezo.protocol;

public enum ControllerType { 
	BX_5M1, 
	BX_5M2,
	BX_5M3,
	BX_5M4
}
