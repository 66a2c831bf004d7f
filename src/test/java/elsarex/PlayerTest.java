/*
 * Runs the emulator end to end. The test writes a WAV, a MIDI and a text file into a Music folder,
 * opens the empty playlist walk.pl, and adds files through the editor's Add menu and the file
 * browser. It checks that each media file starts playing and lands in the player's list and its
 * file, while the text file is not added. It then checks that Play switches to a new Player,
 * freezing the old one, and adds nothing.
 */
package elsarex;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.microedition.lcdui.List;
import javax.microedition.media.Player;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

public class PlayerTest {
	/** Editor menu Add, then the names chosen one after another in the file browser. */
	private static void add(String... names) throws Exception {
		// menu(1) is Add, which shows the file browser that the names are chosen in.
		Emulator.choose((FileBrowserScreen) Emulator.menu(1), names);
	}

	/** True once the player's media time has moved past 0, within two seconds. */
	private static boolean started(Player player) throws Exception {
		// 40 tries of 50 ms each make the two seconds.
		for (int i = 0; i < 40 && player.getMediaTime() <= 0; ++i)
			Thread.sleep(50);
		return player.getMediaTime() > 0;
	}

	@Test
	public void chosenMusicIsAddedAndPlayed() throws Exception {
		Emulator.home();
		String folder = "file:///" + AppFiles.listRoots()[0] + "Music/";
		File music = Emulator.file(folder);
		music.mkdirs();
		// ten seconds of silence, a five-second MIDI note and a text file
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[160000]), new AudioFormat(8000, 16,
				1, true, false), 80000), AudioFileFormat.Type.WAVE, new File(music, "beep.wav"));
		// 960 ticks at 96 per quarter make ten quarters, which is five seconds at MIDI's default
		// 120 beats a minute.
		Sequence tune = new Sequence(Sequence.PPQ, 96);
		Track track = tune.createTrack();
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 90), 0));
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 960));
		MidiSystem.write(tune, 0, new File(music, "tune.mid"));
		new File(music, "notes.txt").createNewFile();

		String walk = AppFiles.getPlaylistDir() + "walk.pl";
		AppFiles.createFile(walk);
		// Rereads the playlist folder so that walk.pl appears on the home.
		Emulator.ui(() -> ElsaRex.instance.closeNameBox(true));
		LyricListCanvas list = (LyricListCanvas) Emulator.choose(ElsaRex.instance.home, "walk.pl");
		Playlist playlist = ElsaRex.instance.playlist;
		MediaPlayer player = ElsaRex.instance.player;

		// Goes into Music, back up through "..", and in again before choosing the file. Choosing
		// the file returns to the editor.
		add(AppFiles.listRoots()[0], "Music/", "..", "Music/", "beep.wav");
		assertSame(list, Emulator.current());
		assertTrue(started(player.current));
		add(AppFiles.listRoots()[0], "Music/", "tune.mid");
		assertTrue(started(player.current));
		// The text file leaves the list at the two media entries.
		add(AppFiles.listRoots()[0], "Music/", "notes.txt");
		assertEquals(2, playlist.size());
		// Each line is the folder URL followed by the file name.
		assertEquals(folder + "beep.wav\n" + folder + "tune.mid\n", Emulator.text(playlist.getPath()));
		Emulator.keys(list::keyPressed, KeyCodes.KEY_SELECT); // Save: the editor's own list got the two
		assertEquals(Emulator.text(playlist.getPath()), Emulator.text(walk));

		// Play on the player's list plays the entry without adding it
		Emulator.choose(ElsaRex.instance.home, Emulator.currentName());
		// This is the MIDI player, still playing.
		Player midi = player.current;
		Emulator.menu(0);
		assertNotSame(midi, player.current);
		// An unchanged media time after 200 ms shows the old player stopped.
		long stopped = midi.getMediaTime();
		Thread.sleep(200);
		assertEquals(stopped, midi.getMediaTime());
		assertTrue(started(player.current));
		assertEquals(2, playlist.size());
	}
}
