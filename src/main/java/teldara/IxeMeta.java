package teldara;

public class IxeMeta{
	// true when one of the arguments equals the tag
	public static boolean tag(String[] args,String tag){
		for(String arg : args){
			if(arg.equals(tag)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Takes keys and values in turn and gives one "key=value" line per pair, in the order given.
	 */
	public static String meta(String... pairs){
		String meta = "";
		for(int i = 0; i + 1 < pairs.length; i += 2){
			meta += (i > 0 ? "\n" : "") + pairs[i] + "=" + pairs[i + 1];
		}
		return meta;
	}
}
