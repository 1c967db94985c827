/*
 * Plays a queue of audio files one after another through Clip lines. load stores the list and
 * resets the position. update must be called repeatedly: when no line is active it opens the next
 * file, records its frame length, rate and scaled duration, fetches the gain and pan controls and
 * starts it. Gain and mute are stored separately, so unmuting restores the stored gain. The
 * setters apply to a control only when one exists.
 */
package daldanor;

import java.io.File;
import java.util.ArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;

import teldara.IxeTime;

public class Sound{
	/**
	 * Decibel value written to the master gain control while muted.
	 */
	public static final float MUTE_GAIN = -80f;

	protected boolean   is_muted    = false;
	protected DataLine  dataline    = null;
	protected FloatControl gain_ctl = null;
	protected FloatControl pan_ctl  = null;
	protected float     gain        = 0.0f;
	protected float     pan         = 0.0f;
	protected float     frame_rate  = 0.0f;
	protected long      frame_length= 0;
	protected double    duration    = 0;

	//for play queue:
	private ArrayList<File> sequence = null;
	private int sequence_index       = 0;

	//getters and setters
	public void set_gain(float gain){
		this.gain = gain;
		if(this.gain_ctl != null){
			this.gain_ctl.setValue(this.is_muted ? MUTE_GAIN : gain);
		}
	}
	public void set_pan(float pan){
		this.pan = pan;
		if(this.pan_ctl != null){
			this.pan_ctl.setValue(pan);
		}
	}
	public void set_muted(boolean is_muted){
		this.is_muted = is_muted;
		if(this.gain_ctl != null){
			this.gain_ctl.setValue(is_muted ? MUTE_GAIN : this.gain);
		}
	}

	//api
	public void start(){
		if(this.dataline != null){
			this.dataline.start();
		}
	}
	public void stop(){
		if(this.dataline != null){
			this.dataline.stop();
		}
	}
	public void kill(){
		if(this.dataline != null){
			this.dataline.stop();
			this.dataline.flush();
			this.dataline.drain();
		}
		this.sequence_index = 0;
	}
	/**
	 * Fraction of the current file played, e.g. frame 22050 of 88200 gives 0.25. It returns 0 with
	 * no line or a non-positive length, such as an unknown length.
	 */
	public float get_tracking(){
		return
			(this.dataline != null && this.frame_length > 0) ?
			(float)this.get_frame_position() / this.frame_length :
			0.0f;
	}
	public long get_frame_position(){
		return this.dataline == null ? 0 : this.dataline.getFramePosition();
	}
	public long get_frame_length(){
		return this.frame_length;
	}
	public double get_duration(){
		return this.duration;
	}
	public float get_frame_rate(){
		return this.frame_rate;
	}
	/**
	 * Length in seconds (frames divided by frame rate) times IxeTime.DEG_TO_REG. It returns 0 if
	 * the file cannot be read.
	 */
	public static double read_duration(File file){
		double duration = 0;
		try{
			AudioInputStream ais = AudioSystem.getAudioInputStream(file);
			AudioFormat af = ais.getFormat();
			duration = IxeTime.DEG_TO_REG * ((double)ais.getFrameLength() / af.getFrameRate());
			ais.close();
		}catch(Exception e){
		}
		return duration;
	}
	// queue a sequence of files to play
	public void load(ArrayList<File> sequence){
		// Stops whatever is playing so the next update starts the new list from its first file.
		this.kill();
		this.sequence_index = 0;
		this.sequence = sequence;
	}
	/**
	 * Maps a 0 to 1 fraction to a frame, e.g. 0.5 of 88200 gives frame 44100.
	 */
	public void set_tracking(float track){
		if(this.dataline != null){
			((Clip)(this.dataline)).setFramePosition((int)(track * this.frame_length));
		}
	}
	public void update(){
		//start the next file of the sequence when nothing is playing
		if(this.dataline == null || !this.dataline.isActive()){
			// Once the index passes the end, nothing more is started until load is called again.
			if(this.sequence != null && this.sequence_index < this.sequence.size()){
				try{
					// The index advances before opening, so a file that fails is skipped on the
					// next update rather than retried.
					AudioInputStream ais = AudioSystem.getAudioInputStream(this.sequence.get(this.sequence_index++));
					AudioFormat af = ais.getFormat();
					DataLine.Info info = new DataLine.Info(Clip.class, af);
					Clip clip = (Clip) AudioSystem.getLine(info);
					clip.start();
					// The previous line is closed only after a new one has been obtained.
					if(this.dataline != null){
						this.dataline.close();
					}
					this.dataline         = clip;
					this.frame_length     = ais.getFrameLength();
					this.frame_rate       = af.getFrameRate();
					this.duration         = IxeTime.DEG_TO_REG * ((double)this.frame_length / this.frame_rate);
					clip.open(ais);
					ais.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				// After a failure the old line is kept and the controls are fetched from it again.
				if(this.dataline != null){
					this.gain_ctl = (FloatControl)this.dataline.getControl(FloatControl.Type.MASTER_GAIN);
					// A mono line has no pan control; set_pan allows the null.
					this.pan_ctl  = this.dataline.isControlSupported(FloatControl.Type.PAN) ? (FloatControl)this.dataline.getControl(FloatControl.Type.PAN) : null;
					this.dataline.start();
				}

			}
		}
	}
}
