/*
 * Calls the app's public helpers directly. It checks folder creation and file create, rename, list
 * and delete on the emulated file system. It also checks media type codes, sizes and the icon,
 * GB2312 and UTF-16 decoding, and switching the backlight through the Light class.
 */
package elsarex;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.app.classloader.ClassPreprocessor;
import org.microemu.app.classloader.InstrumentationConfig;
import org.microemu.app.util.MIDletResourceLoader;

import com.siemens.mp.game.Light;

public class PublicCallsTest {
	@Test
	public void appFilesCreatesFoldersAndHandlesFiles() throws Exception {
		Emulator.start();
		String dir = AppFiles.getLyricsDir();
		assertTrue(dir.startsWith("file:///") && dir.endsWith("/Other/elsarex/lyrics/"));
		assertTrue(Emulator.file(dir).isDirectory());

		String a = dir + "a.lrc", b = dir + "b.lrc";
		assertTrue(AppFiles.createFile(a));
		// Creating an existing file again returns false.
		assertFalse(AppFiles.createFile(a));
		assertTrue(AppFiles.fileExists(a) && AppFiles.checkAccess(a));
		assertTrue(AppFiles.renameFile(a, b));
		assertFalse(AppFiles.fileExists(a));
		// A file that is gone gives false for both calls.
		assertFalse(AppFiles.checkAccess(a));
		assertEquals(Arrays.asList("b.lrc"), Arrays.asList(AppFiles.listFiles(dir)));
		assertTrue(AppFiles.deleteFile(b));
		// Deleting a missing file gives false, and listing a missing folder gives null.
		assertFalse(AppFiles.deleteFile(b));
		assertNull(AppFiles.listFiles(dir + "missing/"));
	}

	@Test
	public void mediaTypesAndSizes() {
		assertEquals(5, AppFiles.detectMediaType("Song.mp3"));
		// Upper-case extensions match too.
		assertEquals(6, AppFiles.detectMediaType("a.WAV"));
		assertEquals(11, AppFiles.detectMediaType("x.jar"));
		assertEquals(0, AppFiles.detectMediaType("a.jpeg"));
		// A name without a dot, or null, gives 0.
		assertEquals(0, AppFiles.detectMediaType("mp3"));
		assertEquals(0, AppFiles.detectMediaType(null));
		assertEquals(120, AppFiles.getSizeForFile("a.mp3"));
		assertNotNull(AppFiles.getIcon());
	}

	@Test
	public void gbDecoderReadsGb2312AndUtf16() throws Exception {
		// The '\r' leaves no character in the result.
		byte[] gb = { 'A', (byte) 0xB0, (byte) 0xA1, '\r', 'b', (byte) 0xB0, 'c', (byte) 0xC4 };
		// 0xB0 0xA1 is U+554A; 0xB0 before 'c' is no pair; a lead byte at the end is a space
		assertEquals("A\u554Ab  ", windowLoaded(GbDecoder.class).getMethod("decodeGb2312", byte[].class, int.class,
				int.class).invoke(null, gb, 0, gb.length));
		// The bytes are read as little-endian pairs. The odd last byte is dropped, and a length
		// past the array end stops at the end.
		byte[] utf16 = { 'A', 0, 0x4A, 0x55, 'z' };
		assertEquals("A\u554A", GbDecoder.bytesToString(utf16, 0, 99));
		// Empty input gives null.
		assertNull(GbDecoder.bytesToString(new byte[0], 0, 0));
	}

	/**
	 * The class as the emulator window loads it: instrumented, so that its getResourceAsStream
	 * calls read the MIDlet's resources (a JVM past 8 finds none through String.class).
	 */
	private static Class windowLoaded(Class type) throws Exception {
		final ClassLoader parent = type.getClassLoader();
		final String name = type.getName();
		// Resource lookups from the instrumented class go through the test's own loader.
		MIDletResourceLoader.classLoader = parent;
		return new ClassLoader(parent) {
			protected Class loadClass(String n, boolean resolve) throws ClassNotFoundException {
				// Only the named class is defined again, and every other class comes from the
				// parent, so the copy shares them.
				if (!n.equals(name))
					return super.loadClass(n, resolve);
				byte[] b = ClassPreprocessor.instrument(parent.getResourceAsStream(n.replace('.', '/') + ".class"),
						new InstrumentationConfig());
				return defineClass(n, b, 0, b.length);
			}
		}.loadClass(name);
	}

	@Test
	public void backlightGoesThroughTheLightApi() {
		// Each call must show in Light.isOn.
		BacklightControl.turnLightOn();
		assertTrue(Light.isOn());
		BacklightControl.turnLightOff();
		assertFalse(Light.isOn());
	}
}
