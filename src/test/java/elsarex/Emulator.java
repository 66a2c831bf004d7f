package elsarex;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's Headless, once a JVM, on an empty file system.
 */
class Emulator {
	static void start() throws Exception {
		if (ElsaRex.instance != null)
			return;
		delete(new File(System.getProperty("user.home"), ".microemulator"));
		Headless.main(new String[] { "--impl", "org.microemu.cldc.file.FileSystem", "--appclassloader",
				"system", "elsarex.ElsaRex" });
		waitFor(MainCanvas.class);
	}

	/** Started, English chosen from the language menu, and the home shown. */
	static void home() throws Exception {
		start();
		if (ElsaRex.instance.getLanguage() < 0) {
			MainCanvas splash = (MainCanvas) current();
			splash.keyPressed(KeyCodes.KEY_DOWN);
			splash.keyPressed(KeyCodes.KEY_FIRE);
		}
	}

	/** Chooses a name on the home, e.g. "default.pl", which opens it in the editor. */
	static LyricListCanvas open(String name) {
		ElsaRex app = ElsaRex.instance;
		for (int i = 0; i < app.home.size(); ++i)
			if (app.home.getString(i).equals(name))
				app.home.setSelectedIndex(i, true);
		app.commandAction(List.SELECT_COMMAND, app.home);
		return (LyricListCanvas) current();
	}

	/** Where the editor's menu stands: it keeps its place between openings. */
	private static int menuAt = 0;

	/** Opens the editor's menu and runs item i (0 Play, 1 Add, 2 Remove, 3 Move up, ...). */
	static void menu(int item) {
		LyricListCanvas list = ElsaRex.instance.lyricList;
		list.keyPressed(KeyCodes.KEY_ALT);
		for (; menuAt < item; ++menuAt)
			list.keyPressed(KeyCodes.KEY_DOWN);
		for (; menuAt > item; --menuAt)
			list.keyPressed(KeyCodes.KEY_UP);
		list.keyPressed(KeyCodes.KEY_ALT);
	}

	/** The emulated file at a file URL, e.g. "file:///c/a.pl". */
	static File file(String url) {
		return new File(System.getProperty("user.home"), ".microemulator/filesystem/" + url.substring(8));
	}

	static String text(String url) throws Exception {
		return new String(Files.readAllBytes(file(url).toPath()), "UTF-8");
	}

	static Displayable current() {
		return Display.getDisplay(ElsaRex.instance).getCurrent();
	}

	/** Waits up to 5 s for a screen of the class, and returns it. */
	static Displayable waitFor(Class type) throws Exception {
		for (int i = 0; i < 100 && (ElsaRex.instance == null || !type.isInstance(current())); ++i)
			Thread.sleep(50);
		return current();
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; ++i)
			delete(children[i]);
		f.delete();
	}
}
