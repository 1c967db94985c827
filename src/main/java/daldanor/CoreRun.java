/*
 * Entry point: with the "meta" tag in args it prints the program's metadata and exits without
 * opening a window; otherwise it stores the fullscreen tag and constructs a Manager, which starts
 * the update loop.
 */
package daldanor;

import teldara.IxeMeta;

public class CoreRun{
	public static void main(String[] args){
		boolean fullscreen = IxeMeta.tag(args,"fullscreen");
		boolean meta       = IxeMeta.tag(args,"meta");
		if(meta){
			System.out.println(IxeMeta.meta(
				"name",HardInfo.NAME,
				"description",HardInfo.DESCRIPTION,

				"time",""+HardInfo.TIME,
				"time-modified",""+HardInfo.TIME_MODIFIED,

				"version-major",""+HardInfo.VERSION_MAJOR,
				"version-minor",""+HardInfo.VERSION_MINOR,

				"args-tag-meta"      ,"meta",
				"args-tag-fullscreen","fullscreen"
			));
			return;
		}
		HardInfo.FULLSCREEN = fullscreen;
		new Manager();
	}
}
