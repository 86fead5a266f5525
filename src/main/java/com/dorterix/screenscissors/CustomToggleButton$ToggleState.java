package com.dorterix.screenscissors;

/**
 * The two positions the toggle can settle in.
 */
public enum CustomToggleButton$ToggleState {
	OPEN, CLOSE; 
}
