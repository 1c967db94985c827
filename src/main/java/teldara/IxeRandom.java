/*
 * Random helpers on one shared generator. r_cpow raises a uniform [-1,1) magnitude to the power
 * 2^pow, keeps the sign and maps the result to [0,1], clustering it near 0.5.
 */
package teldara;

import java.util.Random;

public class IxeRandom{
	public static Random RANDOM = new Random();
	public static float  r() {
		return RANDOM.nextFloat();
	}
	public static float  r_plusminus(){
		return (RANDOM.nextFloat() * 2) - 1;
	}
	public static float r_cpow(){
		return r_cpow(2);
	}
	public static float r_cpow(int pow){
		float r = (RANDOM.nextFloat() * 2) - 1;
		boolean sign = r < 0;
		r = sign ? -r : r;
		for(int i = 0; i < pow; i++){
			r *= r;
		}
		return ((sign ? -r : r) + 1) / 2;
	}
}
