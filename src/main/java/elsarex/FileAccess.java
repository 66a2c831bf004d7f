package elsarex;

import java.io.IOException;

/**
 * File operations on file URLs, e.g. "file:///c/Other/". A folder URL ends in "/".
 */
public interface FileAccess {
	/** "file:///" followed by the first root, e.g. "file:///c/". */
	String getRoot();

	/** The roots, each ending in "/". */
	String[] listRoots();

	/** The names in a folder; folder names end in "/". */
	String[] listFiles(String url) throws IOException;

	boolean exists(String url) throws IOException;

	/** True when the file exists and can be read. */
	boolean checkAccess(String url) throws IOException;

	/** Creates a new empty file. */
	boolean createFile(String url) throws IOException;

	boolean deleteFile(String url) throws IOException;

	/** Creates a missing folder; true when the folder is there. */
	boolean ensureDirectory(String url) throws IOException;

	boolean rename(String oldUrl, String newUrl) throws IOException;
}
