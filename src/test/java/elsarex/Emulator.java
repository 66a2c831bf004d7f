package elsarex;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.IntConsumer;

import javax.microedition.lcdui.CommandListener;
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
		while (ElsaRex.instance == null || !(current() instanceof MainCanvas))
			Thread.sleep(50);
	}

	/** Started, English chosen from the language menu, and the home shown. */
	static void home() throws Exception {
		start();
		if (ElsaRex.instance.getLanguage() < 0)
			keys(((MainCanvas) current())::keyPressed, KeyCodes.KEY_DOWN, KeyCodes.KEY_FIRE);
	}

	/** Presses keys on a canvas, e.g. keys(list::keyPressed, KeyCodes.KEY_DOWN). */
	static Displayable keys(IntConsumer canvas, int... codes) throws Exception {
		return ui(() -> {
			for (int code : codes)
				canvas.accept(code);
		});
	}

	/** Selects a name on a list, e.g. "default.pl" on the home. */
	static void select(List list, String name) {
		for (int i = 0; i < list.size(); ++i)
			if (list.getString(i).equals(name))
				list.setSelectedIndex(i, true);
	}

	/** Chooses the names one after another on the home or the file browser. */
	static Displayable choose(List list, String... names) throws Exception {
		CommandListener listener = list == ElsaRex.instance.home ? ElsaRex.instance : (CommandListener) list;
		return ui(() -> {
			for (String name : names) {
				select(list, name);
				listener.commandAction(List.SELECT_COMMAND, list);
			}
		});
	}

	/** The name of the player's current list, e.g. "default.pl". */
	static String currentName() {
		String path = ElsaRex.instance.playlist.getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Where the editor's menu stands: it keeps its place between openings. */
	private static int menuAt = 0;

	/** Opens the editor's menu and runs item i (0 Play, 1 Add, 2 Remove, 3 Move up, ...). */
	static Displayable menu(int item) throws Exception {
		int moves = item - menuAt;
		menuAt = item;
		int[] codes = new int[Math.abs(moves) + 2];
		java.util.Arrays.fill(codes, moves > 0 ? KeyCodes.KEY_DOWN : KeyCodes.KEY_UP);
		codes[0] = codes[codes.length - 1] = KeyCodes.KEY_ALT;
		return keys(ElsaRex.instance.lyricList::keyPressed, codes);
	}

	/** The emulated file at a file URL, e.g. "file:///c/a.pl". */
	static File file(String url) {
		return new File(System.getProperty("user.home"), ".microemulator/filesystem/" + url.substring(8));
	}

	static String text(String url) throws Exception {
		return new String(Files.readAllBytes(file(url).toPath()), "UTF-8");
	}

	/**
	 * Runs an action on the display's event thread, as the phone's keys and commands run, and
	 * returns the screen shown once the events it caused have run too.
	 */
	static Displayable ui(Runnable action) throws Exception {
		Display display = Display.getDisplay(ElsaRex.instance);
		Runnable[] steps = { action, () -> {} };
		for (Runnable step : steps) {
			CountDownLatch done = new CountDownLatch(1);
			display.callSerially(() -> {
				try {
					step.run();
				} finally {
					done.countDown();
				}
			});
			done.await(5, TimeUnit.SECONDS);
		}
		return display.getCurrent();
	}

	static Displayable current() throws Exception {
		return ui(() -> {});
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; ++i)
			delete(children[i]);
		f.delete();
	}
}
