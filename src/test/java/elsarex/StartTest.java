/*
 * Checks the first-start language choice: the splash canvas starts with no language set, key
 * presses on it pick one and open the playlist list, and after a pause a new canvas restores that
 * choice.
 */
package elsarex;

import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {
	@Test
	public void firstRunChoosesLanguageAndLaterRunsKeepIt() throws Exception {
		Emulator.start();
		MainCanvas splash = (MainCanvas) Emulator.current();
		assertEquals(-1, ElsaRex.instance.getLanguage());
		// Down then alt on the splash canvas selects language index 1; the screen it leads to is
		// the home list.
		List home = (List) Emulator.keys(splash::keyPressed, KeyCodes.KEY_DOWN, KeyCodes.KEY_ALT);
		assertEquals(1, ElsaRex.instance.getLanguage());
		assertEquals("Play", Strings.MENU_PLAY);
		assertEquals("Playlists", home.getTitle());
		assertEquals("default.pl", home.getString(0));

		// The choice is kept in RMS and a later start applies it without the menu
		ElsaRex.instance.pauseApp();
		// Resetting to language 0 first means the next checks pass only if the new canvas
		// reapplies the stored choice.
		Strings.setLanguage(0);
		new MainCanvas();
		assertEquals("Play", Strings.MENU_PLAY);
		assertEquals(1, ElsaRex.instance.getLanguage());
	}
}
