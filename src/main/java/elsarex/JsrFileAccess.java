/*
 * Implements FileAccess over JSR-75. Each method opens a FileConnection on the URL, does one
 * operation and closes the connection in finally, so an exception from the operation still closes
 * it. listRoots and listFiles turn the API's enumerations into String arrays through toArray, and
 * getRoot builds on listRoots. With no roots, getRoot throws at index 0.
 */
package elsarex;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * FileAccess through the JSR-75 FileConnection API. Each call opens its own connection and
 * closes it.
 */
public class JsrFileAccess implements FileAccess {

	public String getRoot() {
		return "file:///" + listRoots()[0];
	}

	public String[] listRoots() {
		return toArray(FileSystemRegistry.listRoots());
	}

	public String[] listFiles(String url) throws IOException {
		FileConnection fc = open(url);
		try {
			return toArray(fc.list());
		} finally {
			fc.close();
		}
	}

	public boolean exists(String url) throws IOException {
		FileConnection fc = open(url);
		try {
			return fc.exists();
		} finally {
			fc.close();
		}
	}

	public boolean checkAccess(String url) throws IOException {
		FileConnection fc = open(url);
		try {
			return fc.exists() && fc.canRead();
		} finally {
			fc.close();
		}
	}

	public boolean createFile(String url) throws IOException {
		FileConnection fc = open(url);
		try {
			// FileConnection.create throws IOException when the file exists, so true is returned
			// only for a newly made file.
			fc.create();
			return true;
		} finally {
			fc.close();
		}
	}

	public boolean deleteFile(String url) throws IOException {
		FileConnection fc = open(url);
		try {
			// FileConnection.delete throws IOException when the target is missing.
			fc.delete();
			return true;
		} finally {
			fc.close();
		}
	}

	public boolean ensureDirectory(String url) throws IOException {
		FileConnection fc = open(url);
		try {
			if (!fc.exists())
				fc.mkdir();
			// Checked again after mkdir, so an ordinary file at the URL gives false.
			return fc.exists() && fc.isDirectory();
		} finally {
			fc.close();
		}
	}

	/**
	 * FileConnection.rename takes only the new name, so the folder of newUrl is dropped.
	 */
	public boolean rename(String oldUrl, String newUrl) throws IOException {
		FileConnection fc = open(oldUrl);
		try {
			fc.rename(newUrl.substring(newUrl.lastIndexOf('/') + 1));
			return true;
		} finally {
			fc.close();
		}
	}

	private static FileConnection open(String url) throws IOException {
		return (FileConnection) Connector.open(url);
	}

	private static String[] toArray(Enumeration e) {
		Vector v = new Vector();
		while (e.hasMoreElements())
			v.addElement(e.nextElement());
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}
}
