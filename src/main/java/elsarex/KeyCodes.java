package elsarex;

/**
 * Key codes the screens compare with. The centre, arrow and soft keys are the default phone's
 * (MicroEmulator); KEY_LEFT_SOFT and KEY_RIGHT_SOFT are the other handset family's soft keys.
 */
public class KeyCodes {
	public final static int KEY_UP = -1;
	public final static int KEY_DOWN = -2;
	public final static int KEY_LEFT = -3;
	public final static int KEY_FIRE = -5;
	/** Left soft key: opens and runs the menu. */
	public final static int KEY_ALT = -6;
	/** Right soft key: saves, or cancels the menu. */
	public final static int KEY_SELECT = -7;
	public final static int KEY_LEFT_SOFT = -21;
	public final static int KEY_RIGHT_SOFT = -22;
}
