/*
 * Switches the display backlight through whichever vendor API the device has. The Siemens Light
 * class is tried first and Nokia DeviceControl second. Each is probed with Class.forName so that a
 * missing class lands in the catch, and nothing happens when neither exists.
 */
package elsarex;

import com.nokia.mid.ui.DeviceControl;
import com.siemens.mp.game.Light;

public class BacklightControl
{
    public static void turnLightOff() {
        try {
            Class.forName("com.siemens.mp.game.Light");
            Light.setLightOff();
        } catch (Exception e) {
            try {
                Class.forName("com.nokia.mid.ui.DeviceControl");
                // Light 0 at level 0. The level runs from 0 to 100.
                DeviceControl.setLights(0, 0);
            } catch (Exception e2) {
            }
        }
    }

    public static void turnLightOn() {
        try {
            Class.forName("com.siemens.mp.game.Light");
            Light.setLightOn();
        } catch (Exception e) {
            try {
                Class.forName("com.nokia.mid.ui.DeviceControl");
                DeviceControl.setLights(0, 100);
            } catch (Exception e2) {
            }
        }
    }
}
