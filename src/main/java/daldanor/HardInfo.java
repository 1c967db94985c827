/*
 * Build constants and runtime globals. TIMES drives the version: TIME is the first entry,
 * TIME_MODIFIED the last, and VERSION_MINOR is the entry count minus one, so one entry gives
 * "1.0". CoreRun sets FULLSCREEN and Manager sets WINDOW.
 */
package daldanor;

import ralneno.Window;

public class HardInfo{
	//#TIME
	public static final long[] TIMES = new long[]{
		1648885760,//v1.0
	};

	//AUTOGEN
	public static final long TIME         = TIMES[0];
	public static final long TIME_MODIFIED = TIMES[TIMES.length-1];

	public static final int VERSION_MAJOR = 1;
	public static final int VERSION_MINOR = TIMES.length-1;
	public static final String VERSION_STR = VERSION_MAJOR+"."+VERSION_MINOR;

	//SETTINGS
	public static final String NAME             = "✴Trigger";
	public static final String DESCRIPTION      = "Changes the subject.";
	public static final boolean DEBUG_MODE      = false;
	public static final String AUTO             = "auto.list";

	//RUNTIME
	public static boolean FULLSCREEN = false;
	public static Window WINDOW = null;
}
