/*
 * Resolves the app's storage folders from a file-access backend chosen when the class loads, and
 * wraps that backend so most failures come back as false or null instead of exceptions. Each
 * folder getter builds a path under the backend root plus "Other/elsarex/", and on first use runs
 * initDirectories to request the root and "elsarex/" folders. It then requests its own subfolder
 * and caches the path in a public static field. Media types are chosen from the last four
 * characters of a file name.
 */
package elsarex;

import javax.microedition.lcdui.Image;

public class AppFiles {
	/**
	 * Each cached path stays null until its getter first runs; the path is stored before its
	 * folder is requested, so a failed request is not repeated on later calls.
	 */
	public static String bookmarksDir = null;
	public static String playlistDir = null;
	public static String	 defaultPlaylistPath = null;
	public static String lyricsDir = null;
	public static String skinsDir = null;
	/**
	 * Set by initDirectories, so the root and "elsarex/" folders are requested at most once per
	 * run, whichever getter comes first.
	 */
	private static boolean dirsReady=false;
	/**
	 * Type numbers start at 1, leaving 0 as the "unknown" result of detectMediaType.
	 */
	public final static int TYPE_DEFAULT = 1;
	public final static int TYPE_AMR	   = TYPE_DEFAULT + 1;  // 2
	public final static int TYPE_IMY     = TYPE_DEFAULT + 2;  // 3
	public final static int TYPE_MID     =  TYPE_DEFAULT + 3;  // 4
	public final static int TYPE_MP3     = TYPE_DEFAULT + 4; // 5
	public final static int TYPE_AAC	   = TYPE_DEFAULT + 5; // 6
	public final static int TYPE_MP4     = TYPE_DEFAULT + 6; // 7
	public final static int TYPE_OTHER = TYPE_DEFAULT + 7;
	public final static int TYPE_TXT = TYPE_DEFAULT + 8;
	public final static int TYPE_LRC = TYPE_DEFAULT + 9;
	public final static int TYPE_ZIP = TYPE_DEFAULT + 10;
	public final static int TYPE_3GP  = TYPE_MP4 + 1;
	public final static int TYPE_DEFAULT_ALIAS	=  1;
	private static Image icon = null;

	// Shared file access implementation, null when the FileConnection API is missing
	private static FileAccess fileAccess = AppFiles.createFileAccess();

	/**
	 * Only the upper-cased last four characters are compared, so "Song.mp3" gives ".MP3" and
	 * TYPE_MP3 (5). Null, empty, shorter-than-four or unlisted names give 0, and so does "x.jpeg",
	 * whose last four characters are "JPEG".
	 */
	public static int detectMediaType(String path) {
		if(path == null || path.equals("")) return 0;
		if(path.length() < 4) return 0;
		String extension = path.substring(path.length() - 4).toUpperCase();
		if(extension.equals(".AAC")) return TYPE_AAC;
		if(extension.equals(".AMR")) return TYPE_AMR;
		if(extension.equals(".IMY")) return TYPE_IMY;
		else if(extension.equals(".MID")) return TYPE_MID;
		else if(extension.equals(".MP3")) return TYPE_MP3;
		else if(extension.equals(".WAV")) return TYPE_AAC;
		else if(extension.equals(".MP4")) return TYPE_MP4;
		else if(extension.equals(".3GP")) return TYPE_3GP;
		else if(extension.equals(".LRC")) return TYPE_LRC;
		else if(extension.equals(".TXT")) return TYPE_TXT;
		else if(extension.equals(".ZIP")) return TYPE_ZIP;
		else if(extension.equals(".JAR")) return TYPE_ZIP;

		return 0;
	}

	public static boolean createFile(String path) {
		try { return AppFiles.fileAccess.createFile(path); } catch (Exception fileAccessException) { return false; }
	}

     /**
      * Creates the root folder and then "elsarex/" in that order, so parents are requested
      * before children. dirsReady becomes true whatever ensureDirectory returns.
      */
     private static void initDirectories() {
         // Establish the root path
         String root = getStorageRoot();

         // Create the root folder if it's missing
         ensureDirectory(root);

         // Create "elsarex/" folder
         String relativePath = "elsarex/";
         ensureDirectory(root + relativePath);

         // Mark as initialized so individual getters don't trigger this again
         dirsReady = true;
     }

	public static boolean deleteFile(String path) {
		try { return AppFiles.fileAccess.deleteFile(path); } catch (Exception fileAccessException) { return false; }
	}

	public static String getBookmarksDir() {
		if (bookmarksDir == null) {
			bookmarksDir = getStorageRoot() + "elsarex/" + "bookmarks/";
			if (!dirsReady) {
				initDirectories();
			}
			ensureDirectory(bookmarksDir);
		}
		return bookmarksDir;
	}

	/**
	 * Built from getPlaylistDir, so the playlists folder is requested before the path is returned;
	 * the file itself is not created here.
	 */
	public static String getDefaultPlaylist() {
		if (defaultPlaylistPath == null ) {
			defaultPlaylistPath = getPlaylistDir() + "default.pl";
		}
		return defaultPlaylistPath;
	}

	public static String getPlaylistDir() {
		if (playlistDir == null ) {
			playlistDir = getStorageRoot() + "elsarex/" + "playlists/";
			if (!dirsReady) {
				initDirectories();
			}
			ensureDirectory(playlistDir);
		}
		return playlistDir;
	}

	public static String getLyricsDir() {
		if (lyricsDir == null ) {
			lyricsDir = getStorageRoot() + "elsarex/" + "lyrics/";
			if (!dirsReady) {
				initDirectories();
			}
			ensureDirectory(lyricsDir);
		}
		return lyricsDir;
	}

	public static String getSkinsDir() {
		if (skinsDir == null ) {
			skinsDir = getStorageRoot() + "elsarex/" + "skins/";
			if (!dirsReady) {
				initDirectories();
			}
			ensureDirectory(skinsDir);
		}
		return skinsDir;
	}

	public static Image getIcon() {
		if (icon == null) {
			try {
				icon = Image.createImage("/icons/is.png");
			} catch (Exception e) {
			}
		}
		return AppFiles.icon;
	}

	public static int getUnitSize() {
		return 24;
	}

	/**
	 * The type number is multiplied by the unit size, e.g. "a.mp3" gives 5 * 24 = 120 and an
	 * unknown name gives 0.
	 */
	public static int getSizeForFile(String fileName) {
		final int type = detectMediaType(fileName);
		return AppFiles.scaleByUnit(type) ;
	}

	public static int scaleByUnit(int scaleLevel)
	{
		return getUnitSize() * scaleLevel;
	}

	/**
	 * Every app folder sits under this value plus "elsarex/".
	 */
	private static String getStorageRoot()
	{
		return fileAccess.getRoot() + "Other/";
	}

	public static String[] listRoots()
	{
		return fileAccess.listRoots();
	}

	/**
	 * Called once during static initialisation. Class.forName probes for the optional
	 * FileConnection API before JsrFileAccess is created, so a device without it gets null instead
	 * of a load failure.
	 */
	public static FileAccess createFileAccess() {
		try {
			Class.forName("javax.microedition.io.file.FileConnection");
			return new JsrFileAccess();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Unlike the other wrappers, this one prints the stack trace before returning false.
	 */
	public static boolean checkAccess(String path) {
		boolean access = false;
		try {
			access = AppFiles.fileAccess.checkAccess(path);
		} catch (Exception error) {
			error.printStackTrace();
		}
		return access;
	}

	public static boolean fileExists(String path)
	{
		boolean f;
		try { f = fileAccess.exists(path); } catch (Exception e) { f = false; }
		return f;
	}

	/**
	 * Any dot anywhere counts, so "a.b/c" returns true; a null name throws.
	 */
	public static boolean hasExtension(String name) {
		return (name.indexOf(".") != -1);
	}


	public static String[] listFiles(String path)
	{
		String [] files;
		try { files = fileAccess.listFiles(path); } catch (Exception e) { files = null; }
		return files;
	}
	
	public static boolean ensureDirectory(String path)
	{
		try { return AppFiles.fileAccess.ensureDirectory(path); } catch (Exception fileAccessException) { return false; }
	}
	
	public static boolean renameFile(String oldPath, String newPath)
	{
		try { return AppFiles.fileAccess.rename(oldPath, newPath); } catch (Exception fileAccessException) { return false; }
	}
}
