/*
 * Tests the playlists home and editor in the shared emulator. Start runs once a JVM, so files and
 * the player's list carry over between tests. The tests cover creating and renaming playlists
 * through the name box, and the alerts for an empty name and an existing name. They check that
 * editing the player's current list rewrites its file at each change. They also check that edits
 * to another list reach its file only on Save.
 */
package elsarex;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class PlaylistTest {
	/** Home > New or Rename on the selected name, the name typed and OK pressed. */
	private static Displayable nameBox(Command command, String selected, String name) throws Exception {
		ElsaRex app = ElsaRex.instance;
		// The first step selects a name and runs the command, which returns the name box. The
		// second types the name and sends OK.
		PlaylistNameBox box = (PlaylistNameBox) Emulator.ui(() -> {
			Emulator.select(app.home, selected);
			app.commandAction(command, app.home);
		});
		return Emulator.ui(() -> {
			box.setString(name);
			box.commandAction(new Command("OK", Command.OK, 1), box);
		});
	}

	@Test
	public void newPlaylistIsListedAndBadNamesAlert() throws Exception {
		Emulator.home();
		String dir = AppFiles.getPlaylistDir();
		// Selecting "" matches no row, which New doesn't need.
		List home = (List) nameBox(ElsaRex.instance.newCommand, "", "road");
		assertTrue(AppFiles.fileExists(dir + "road.pl"));
		String names = "";
		for (int i = 0; i < home.size(); ++i)
			names += home.getString(i) + ",";
		assertTrue(names.contains("road.pl,"));

		// Both refused names must leave the folder's file count unchanged.
		int files = AppFiles.listFiles(dir).length;
		assertEquals(Strings.nameEmpty, ((Alert) nameBox(ElsaRex.instance.newCommand, "", "")).getString());
		assertEquals(Strings.playlistExists, ((Alert) nameBox(ElsaRex.instance.newCommand, "", "road")).getString());
		assertEquals(files, AppFiles.listFiles(dir).length);
	}

	@Test
	public void renamingThePlayersListMovesItsPath() throws Exception {
		Emulator.home();
		String dir = AppFiles.getPlaylistDir();
		String old = dir + Emulator.currentName();
		// The home shows names with ".pl", and Rename strips those three characters, so the new
		// name is "trip".
		nameBox(ElsaRex.instance.renameCommand, Emulator.currentName(), "trip");
		assertFalse(AppFiles.fileExists(old));
		assertTrue(AppFiles.fileExists(dir + "trip.pl"));
		assertEquals(dir + "trip.pl", ElsaRex.instance.playlist.getPath());
	}

	@Test
	public void editingThePlayersListChangesItAndItsFile() throws Exception {
		Emulator.home();
		Playlist playlist = ElsaRex.instance.playlist;
		// Three entries go straight into the player's list, and each add rewrites its file.
		for (int i = 0; i < 3; ++i)
			playlist.add("file:///c/", i + ".mp3");
		LyricListCanvas list = (LyricListCanvas) Emulator.choose(ElsaRex.instance.home, Emulator.currentName());
		Emulator.keys(list::keyPressed, KeyCodes.KEY_DOWN);
		Emulator.menu(0); // Play
		assertEquals(1, playlist.selectedIndex());
		Emulator.menu(4); // Move down
		// Move down turns 0,1,2 into 0,2,1, and Remove takes row 1, which is 2.mp3, leaving 0 and
		// 1.
		Emulator.menu(2); // Remove
		assertEquals(2, playlist.size());
		assertEquals("file:///c/0.mp3\nfile:///c/1.mp3\n", Emulator.text(playlist.getPath()));
		Emulator.menu(5); // Clear
		assertEquals(0, playlist.size());
		assertEquals("", Emulator.text(playlist.getPath()));
	}

	@Test
	public void editingAnotherListSavesOnSave() throws Exception {
		Emulator.home();
		String path = AppFiles.getPlaylistDir() + "walk.pl";
		AppFiles.createFile(path);
		Emulator.ui(() -> ElsaRex.instance.closeNameBox(true));
		LyricListCanvas list = (LyricListCanvas) Emulator.choose(ElsaRex.instance.home, "walk.pl");
		// 9.txt is not kept, so nine entries remain, with 0.mp3 to 8.mp3 at rows 0 to 8.
		list.addAll("file:///e/", new String[] { "0.mp3", "1.amr", "2.mid", "3.wav", "4.mp3", "5.mp3", "6.mp3",
				"7.mp3", "8.mp3", "9.txt" }, 10);
		Emulator.keys(list::keyPressed, '1'); // index 9, past the last of nine: the last
		Emulator.menu(3); // Move up: 8 before 7
		Emulator.menu(2); // Remove the selected row, now 7.mp3
		// Nothing has been written to walk.pl before Save.
		assertEquals("", Emulator.text(path));
		assertSame(ElsaRex.instance.home, Emulator.keys(list::keyPressed, KeyCodes.KEY_SELECT)); // Save
		assertEquals(path, list.getLoadedName());
		String[] titles = new String[99], paths = new String[99];
		// Rows 0 to 6 stay, and 8.mp3 moves to row 7 after 7.mp3 is removed: eight entries.
		assertEquals(8, ElsaRex.instance.playlist.loadInto(titles, paths, path));
		assertEquals("file:///e/", titles[7]);
		assertEquals("8.mp3", paths[7]);
		assertEquals("6.mp3", paths[6]);
		// Split with -1 keeps the trailing empty piece, so length - 1 counts the newlines.
		assertEquals(8, Emulator.text(path).split("\n", -1).length - 1);
	}
}
