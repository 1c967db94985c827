/*
 * Runs the program's entry point with the meta tag, captures what it prints to standard output,
 * and checks both the exact metadata lines and that no frame was created.
 */
package daldanor;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CoreRunTest{
	@Test
	public void meta_prints_the_metadata_without_a_window() throws Exception{
		// Counts frames beforehand, since other tests in the same JVM may already have made some.
		int frames = java.awt.Frame.getFrames().length;
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// UTF-8 with autoflush, so the non-ASCII name is read back intact.
		System.setOut(new PrintStream(bytes,true,"UTF-8"));
		try{
			CoreRun.main(new String[]{"x","meta"});
		}finally{
			System.setOut(out);
		}
		// Removes carriage returns so platform line endings do not matter.
		assertEquals(
			"name=✴Trigger\ndescription=Changes the subject.\ntime=1648885760\ntime-modified=1648885760\n"+
			"version-major=1\nversion-minor=0\nargs-tag-meta=meta\nargs-tag-fullscreen=fullscreen\n",
			bytes.toString("UTF-8").replace("\r","")
		);
		assertEquals("no window was made",frames,java.awt.Frame.getFrames().length);
	}
}
