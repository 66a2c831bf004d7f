package elsarex;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * The player's current list, kept in the parallel arrays titles (folder URLs) and paths (file
 * names), and the reader and writer of .pl files: UTF-8 text, one entry a line, the folder URL
 * followed by the file name. Every change to the current list is written to its file at once.
 */
public class Playlist {
	private String path;
	private String[] titles = new String[99];
	private String[] paths = new String[99];
	private int count = 0;
	private int selected = 0;

	/**
	 * Starts on the default playlist, created empty when missing.
	 */
	public Playlist() {
		path = AppFiles.getDefaultPlaylist();
		if (!AppFiles.fileExists(path))
			AppFiles.createFile(path);
		count = loadInto(titles, paths, path);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int size() {
		return count;
	}

	public String[] titles() {
		return titles;
	}

	public String[] paths() {
		return paths;
	}

	public int selectedIndex() {
		return selected;
	}

	/**
	 * Plays entry i, which becomes the selected one. An index outside the list does nothing.
	 */
	public void playAt(int i) {
		if (i < 0 || i >= count)
			return;
		selected = i;
		ElsaRex.instance.player.play(titles[i], paths[i]);
	}

	/**
	 * Appends an entry; a full list drops it.
	 */
	public void add(String dir, String file) {
		if (count < titles.length) {
			titles[count] = dir;
			paths[count++] = file;
			save();
		}
	}

	public void removeAt(int i) {
		for (; i < count - 1; ++i) {
			titles[i] = titles[i + 1];
			paths[i] = paths[i + 1];
		}
		--count;
		save();
	}

	public void moveUp(int i) {
		swap(i - 1, i);
	}

	public void moveDown(int i) {
		swap(i, i + 1);
	}

	public void clearAll() {
		count = 0;
		save();
	}

	private void swap(int a, int b) {
		String tmp = titles[a];
		titles[a] = titles[b];
		titles[b] = tmp;
		tmp = paths[a];
		paths[a] = paths[b];
		paths[b] = tmp;
		save();
	}

	private void save() {
		savePlaylist(titles, paths, count, path);
	}

	/**
	 * Reads a .pl file into the arrays, at most their length; each line is split at its last "/".
	 * Returns the count, 0 for a missing or empty file.
	 */
	public int loadInto(String[] titles, String[] paths, String path) {
		int n = 0;
		try {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			FileConnection fc = (FileConnection) Connector.open(path, Connector.READ);
			try {
				InputStream in = fc.openInputStream();
				byte[] buf = new byte[512];
				for (int len; (len = in.read(buf)) > 0;)
					data.write(buf, 0, len);
				in.close();
			} finally {
				fc.close();
			}
			String text = new String(data.toByteArray(), "UTF-8");
			for (int start = 0, end; start < text.length() && n < titles.length; start = end + 1) {
				end = text.indexOf('\n', start);
				if (end < 0)
					end = text.length();
				String line = text.substring(start, end).trim();
				int slash = line.lastIndexOf('/');
				if (slash >= 0) {
					titles[n] = line.substring(0, slash + 1);
					paths[n++] = line.substring(slash + 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

	/**
	 * Writes the first count entries to the .pl file at path, created when missing.
	 */
	public void savePlaylist(String[] titles, String[] paths, int count, String path) {
		try {
			StringBuffer text = new StringBuffer();
			for (int i = 0; i < count; ++i)
				text.append(titles[i]).append(paths[i]).append('\n');
			FileConnection fc = (FileConnection) Connector.open(path);
			try {
				if (fc.exists())
					fc.truncate(0);
				else
					fc.create();
				OutputStream out = fc.openOutputStream();
				out.write(text.toString().getBytes("UTF-8"));
				out.close();
			} finally {
				fc.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
