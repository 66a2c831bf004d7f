/*
 * Stand-in for the Siemens handset's Light API, which no registry serves. It only keeps the
 * light's state, so that BacklightControl builds and runs off the phone.
 */
package com.siemens.mp.game;

public class Light {
	private static boolean on = false;

	public static void setLightOn() {
		on = true;
	}

	public static void setLightOff() {
		on = false;
	}

	public static boolean isOn() {
		return on;
	}
}
