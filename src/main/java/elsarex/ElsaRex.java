package elsarex;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It shows the splash and language chooser, then the home: the list of playlists.
 */
public class ElsaRex extends MIDlet implements CommandListener {
	public static ElsaRex instance;

	/** The player's current list, the player and the playlist editor, there once a language is set. */
	public Playlist playlist;
	public MediaPlayer player;
	public LyricListCanvas lyricList;

	private MainCanvas mainCanvas;
	List home;
	Command newCommand, renameCommand, exitCommand;
	/** -1 until a language is set. */
	private int language = -1;

	public ElsaRex() {
		instance = this;
	}

	protected void startApp() {
		if (mainCanvas != null)
			return;
		// A stored language calls setLanguage from inside the constructor, which opens the home.
		mainCanvas = new MainCanvas();
		if (language < 0)
			Display.getDisplay(this).setCurrent(mainCanvas);
		else
			mainCanvas.release();
	}

	protected void pauseApp() {
		mainCanvas.onPause();
	}

	protected void destroyApp(boolean unconditional) {
		mainCanvas.onPause();
	}

	public static void exit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	public int getLanguage() {
		return language;
	}

	/**
	 * Applies the language, releases the splash and opens the home.
	 */
	public void setLanguage(int code) {
		language = code;
		Strings.setLanguage(code);
		if (mainCanvas != null)
			mainCanvas.release();
		playlist = new Playlist();
		player = new MediaPlayer();
		lyricList = new LyricListCanvas();
		home = new List(Strings.playlists, List.IMPLICIT);
		newCommand = new Command(Strings.newPlaylist, Command.SCREEN, 1);
		renameCommand = new Command(Strings.rename, Command.SCREEN, 2);
		exitCommand = new Command(Strings.exit, Command.EXIT, 3);
		home.addCommand(newCommand);
		home.addCommand(renameCommand);
		home.addCommand(exitCommand);
		home.setCommandListener(this);
		closeNameBox(true); // lists the playlists and shows the home
	}

	/**
	 * True shows the playlist editor, false the home.
	 */
	public void showList(boolean show) {
		Display.getDisplay(this).setCurrent(show ? (Displayable) lyricList : home);
	}

	/**
	 * Back to the home; after a change the playlist names are read again.
	 */
	public void closeNameBox(boolean changed) {
		if (changed) {
			home.deleteAll();
			String[] files = AppFiles.listFiles(AppFiles.getPlaylistDir());
			for (int i = 0; files != null && i < files.length; ++i)
				if (files[i].endsWith(".pl"))
					home.append(files[i], null);
		}
		showList(false);
	}

	public void showAlert(String text, Displayable next) {
		Display.getDisplay(this).setCurrent(new Alert(null, text, null, AlertType.ERROR), next);
	}

	/**
	 * Opens the file browser; it comes back to back.
	 */
	public void showScreen(Displayable back) {
		Display.getDisplay(this).setCurrent(new FileBrowserScreen(back));
	}

	public void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			exit();
		} else if (c == newCommand) {
			Display.getDisplay(this).setCurrent(new PlaylistNameBox());
		} else if (home.getSelectedIndex() >= 0) {
			String name = home.getString(home.getSelectedIndex());
			if (c == renameCommand) {
				PlaylistNameBox box = new PlaylistNameBox();
				box.setPendingName(name.substring(0, name.length() - 3));
				Display.getDisplay(this).setCurrent(box);
			} else {
				lyricList.open(name);
				showList(true);
			}
		}
	}
}
