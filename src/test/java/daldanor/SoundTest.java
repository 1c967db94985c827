/*
 * Writes short tone files and plays a mono and a stereo one through a Sound queue, checking that
 * each update moves on only after the current line has ended, and that gain, mute, pan and
 * tracking act on the open line.
 */
package daldanor;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;

import org.junit.Test;

// Needs a sound device: ALSA_CONFIG_PATH=stubs/asound.conf, which the pom sets for the tests.
public class SoundTest{
	// Writes a 16-bit, 8 kHz .wav of a 440 Hz tone.
	public static File write_wav(int channels,int frames) throws Exception{
		File file = File.createTempFile("tone",".wav");
		file.deleteOnExit();
		AudioFormat format = new AudioFormat(8000,16,channels,true,false);
		// Two bytes per sample per channel: 4000 mono frames give 8000 bytes.
		byte[] bytes = new byte[frames * channels * 2];
		for(int i = 0; i < bytes.length / 2; i++){
			// The integer division makes both samples of a stereo frame equal; the phase advances
			// 2π·440/8000 per frame.
			short v = (short)(8000 * Math.sin(i / channels * 2 * Math.PI * 440 / 8000));
			// Low byte first, matching the little-endian format above.
			bytes[2 * i]     = (byte)v;
			bytes[2 * i + 1] = (byte)(v >> 8);
		}
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes),format,frames),AudioFileFormat.Type.WAVE,file);
		return file;
	}

	private static void wait_for_end(Sound sound) throws Exception{
		// Polls at most 100 times, 50 ms apart, about 5 s in all; the files last 0.5 s and 0.75 s
		// at 8000 frames per second.
		for(int i = 0; i < 100 && sound.dataline.isActive(); i++){
			Thread.sleep(50);
		}
	}

	@Test
	public void plays_a_queue_of_mono_and_stereo_files() throws Exception{
		File mono   = write_wav(1,4000);
		File stereo = write_wav(2,6000);
		Sound sound = new Sound();
		sound.load(new ArrayList<File>(Arrays.asList(mono,stereo)));

		// The first update opens the first queued file.
		sound.update();
		DataLine first = sound.dataline;
		assertEquals(4000,sound.get_frame_length());
		assertEquals(8000f,sound.get_frame_rate(),0f);
		assertNull("a mono line has no pan control",sound.pan_ctl);
		// Must not throw even though the line has no pan control.
		sound.set_pan(0.5f);
		sound.set_gain(-10f);
		assertEquals(-10f,sound.gain_ctl.getValue(),0.01f);
		sound.set_muted(true);
		assertEquals(Sound.MUTE_GAIN,sound.gain_ctl.getValue(),0.01f);
		sound.set_muted(false);
		assertEquals(-10f,sound.gain_ctl.getValue(),0.01f);
		// Half of 4000 frames is frame 2000; playback may already have moved past it, hence at
		// least.
		sound.set_tracking(0.5f);
		assertTrue(sound.get_frame_position() >= 2000);
		assertTrue(sound.get_tracking() >= 0.5f && sound.get_tracking() <= 1f);

		wait_for_end(sound);
		assertTrue(sound.get_frame_position() > 0);
		// The first file has ended, so this update opens the 6000-frame stereo file.
		sound.update();
		assertEquals("the next file plays once the first has ended",6000,sound.get_frame_length());
		assertFalse("the first clip is closed",first.isOpen());
		assertNotNull(sound.pan_ctl);
		sound.set_pan(-0.5f);
		assertEquals(-0.5f,sound.pan_ctl.getValue(),0.01f);

		wait_for_end(sound);
		sound.update();
		// Nothing is left in the queue, so the last line's length stays.
		assertEquals("the queue is done",6000,sound.get_frame_length());
	}
}
