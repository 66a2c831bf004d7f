package elsarex;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays files through MMAPI, one at a time.
 */
public class MediaPlayer {
	Player current;

	/**
	 * A media file (type 1..8, the rule of LyricListCanvas.addEntry) goes into the current
	 * playlist and plays, and the editor gets the entry; any other file is left alone.
	 */
	public void open(String location, String name) {
		int type = AppFiles.detectMediaType(name);
		if (type < 1 || type > 8)
			return;
		ElsaRex.instance.playlist.add(location, name);
		play(location, name);
		ElsaRex.instance.lyricList.add(location, name);
	}

	/**
	 * Closes what plays now and starts the file. A file the phone can't play is reported and
	 * skipped.
	 */
	public void play(String location, String name) {
		if (current != null)
			current.close();
		current = null;
		try {
			FileConnection fc = (FileConnection) Connector.open(location + name, Connector.READ);
			try {
				current = Manager.createPlayer(fc.openInputStream(), contentType(name));
				current.start();
			} finally {
				fc.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * By the file name, since detectMediaType gives .WAV and .AAC the same code.
	 */
	private static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("wav"))
			return "audio/x-wav";
		if (ext.equals("mid"))
			return "audio/midi";
		if (ext.equals("mp3"))
			return "audio/mpeg";
		return "audio/" + ext;
	}
}
