/*
 * Lists the file system roots, then one folder's entries, and walks the tree as items are chosen.
 * The folder field is the only state that load and commandAction share: load sets it, and
 * commandAction reads it to go up, go down or report a file. Each folder load, but not a roots
 * load, reports to onFolderLoaded. Choosing a non-folder passes the folder URL and the name to
 * onFileSelected, then shows the back screen.
 */
package elsarex;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * File browser: the roots, then folders and files. Choosing a file hands it to onFileSelected and
 * returns to back.
 */
public abstract class BaseScreen extends List implements CommandListener {
	private final ElsaRex app;
	private final Displayable back;
	private final Command backCommand = new Command(Strings.back, Command.BACK, 1);
	/** The folder listed, ending in "/"; null while the roots are listed. */
	private String folder = null;

	public BaseScreen(ElsaRex app, Displayable back, boolean dirsOnly, boolean multiSelect) {
		super(Strings.MENU_ADD, List.IMPLICIT);
		this.app = app;
		this.back = back;
		addCommand(backCommand);
		setCommandListener(this);
		// Starts on the roots, so folder is null until a root is chosen.
		load(null);
	}

	protected abstract void onFolderLoaded(String path, String[] subdirs, int initialItemCount);

	protected abstract void onFileSelected(String location, String name);

	/**
	 * Lists a folder, with ".." first, or the roots for null.
	 */
	private void load(String url) {
		folder = url;
		deleteAll();
		if (url == null) {
			String[] roots = AppFiles.listRoots();
			for (int i = 0; i < roots.length; ++i)
				append(roots[i], null);
			return;
		}
		append("..", null);
		Vector subdirs = new Vector();
		String[] files = AppFiles.listFiles(url);
		// A null listing leaves only "..".
		for (int i = 0; files != null && i < files.length; ++i) {
			append(files[i], null);
			if (files[i].endsWith("/"))
				subdirs.addElement(files[i]);
		}
		String[] dirs = new String[subdirs.size()];
		subdirs.copyInto(dirs);
		// size() counts ".." too, so an empty folder reports 1.
		onFolderLoaded(url, dirs, size());
	}

	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			Display.getDisplay(app).setCurrent(back);
			return;
		}
		String item = getString(getSelectedIndex());
		if (item.equals("..")) {
			String parent = folder.substring(0, folder.lastIndexOf('/', folder.length() - 2) + 1);
			load(parent.equals("file:///") ? null : parent);
		} else if (item.endsWith("/")) {
			load((folder == null ? "file:///" : folder) + item);
		} else {
			onFileSelected(folder, item);
			Display.getDisplay(app).setCurrent(back);
		}
	}
}
