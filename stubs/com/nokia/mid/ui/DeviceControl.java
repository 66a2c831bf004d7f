/*
 * Stand-in for the Nokia handset's DeviceControl light API, which no registry serves. It only
 * keeps the light's state, so that BacklightControl builds and runs off the phone.
 */
package com.nokia.mid.ui;

public class DeviceControl {
	/** The level last set for each light number, 0 to 100. */
	private static final int[] levels = new int[8];

	public static void setLights(int num, int level) {
		levels[num] = level;
	}
}
