/*
 * Drives the program on one scheduler thread that runs this object immediately and then every 500
 * ms. Each tick either updates the window or, once it requests close, autosaves and exits the
 * process.
 */
package daldanor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import ralneno.Window;

public class Manager implements Runnable{
	private final ScheduledExecutorService scheduler;
	private final ScheduledFuture<?> scheduler_handle;
	private final Window window;

	public Manager(){
		this.scheduler = Executors.newScheduledThreadPool(1);
		this.window    = new Window(HardInfo.NAME);

		// Published before scheduling starts, so dialogs that read HardInfo.WINDOW can use it as
		// their parent.
		HardInfo.WINDOW = this.window;// global reference to the window

		this.scheduler_handle = this.scheduler.scheduleAtFixedRate(
			this,
			0L,
			500,//ms
			TimeUnit.MILLISECONDS
		);
	}

	@Override
	public void run(){
		if(this.window.request_close){
			//save everything
			this.window.autosave();
			this.scheduler_handle.cancel(true);
			System.exit(0);
		}else{
			//regular update
			this.window.update();
		}
	}
}
