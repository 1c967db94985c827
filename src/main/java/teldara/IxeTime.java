package teldara;

public class IxeTime{
	// scale factor applied to audio durations
	public static final double DEG_TO_REG = 1.517037037;
}
