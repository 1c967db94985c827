/*
 * Small numeric helpers: range clamping, a modulus that never goes negative, linear mixing,
 * approximate equality, radix formatting and number parsing with a fallback.
 */
package teldara;

public class Ixe{
	public static int clamp(int v,int min,int max){
		if(v < min){
			v = min;
		}
		if(v > max){
			v = max;
		}
		return v;
	}

	//good modulus (non-negative result for negative v)
	public static int mod(int v,int mod){
		// Example: mod(-1,5): -1 % 5 is -1, plus 5 is 4, and 4 % 5 is 4.
		return((v % mod) + mod) % mod;
	}
	public static double mix(double v1, double v2, double m){
		// m = 0 gives v1 and m = 1 gives v2.
		return (v1 * (1.0 - m)) + (v2 * m);
	}
	public static boolean same(double v1,double v2,double e){
		// True when the values differ by at most e, inclusive.
		return (v1 + e >= v2 && v1 - e <= v2);
	}

	//rax16
	public static String raxi(double v){
		return rax(v,16,0);
	}
	public static String rax(double v){
		return rax(v,16,3);
	}
	public static String rax(double v,int radix,int dot_precision){
		String rax = "";

		if(v == 0){
			return "0";
		}

		// Example rax(255,16,0): log ratio 1.998 floors to 1, pow 16; two digits of 15 give "FF".
		// For v below 1 the digit loop does not run, so rax(0.5) gives ".8".
		double primary_digit = Math.floor(Math.log(v) / Math.log(radix));
		double pow = Math.pow(radix,primary_digit);
		// The log ratio may round just below an exact power, e.g. 1000 in radix 10.
		if(pow * radix <= v){
			primary_digit++;
			pow *= radix;
		}

		for(int i = 0; i <= primary_digit; i++){
			int d = (int)(v / pow);
			char c = (char)(d > 9 ? 'A' + (d - 10) : '0' + d);
			rax += c;
			v %= pow;
			pow /= radix;
		}

		// The fraction is cut to dot_precision digits, not rounded.
		if(v > 0 && dot_precision > 0){
			rax += '.';
			for(int i = 0; i < dot_precision; i++){
				v *= radix;
				int d = (int)(v);
				char c = (char)(d > 9 ? 'A' + (d - 10) : '0' + d);
				rax += c;
				v %= 1;
			}
		}

		return rax;
	}

	/**
	 * Each overload returns alt when val cannot be parsed in the radix or is out of the type's
	 * range.
	 */
	public static long parse_number(String val,int radix,long alt){
		long v = alt;
		try{
			v = Long.parseLong(val,radix);
		}catch(NumberFormatException nfe){
		}
		return v;
	}
	public static int parse_number(String val,int radix,int alt){
		int v = alt;
		try{
			v = Integer.parseInt(val,radix);
		}catch(NumberFormatException nfe){
		}
		return v;
	}
	public static byte parse_number(String val,int radix,byte alt){
		byte v = alt;
		try{
			v = Byte.parseByte(val,radix);
		}catch(NumberFormatException nfe){
		}
		return v;
	}
	public static short parse_number(String val,int radix,short alt){
		short v = alt;
		try{
			v = Short.parseShort(val,radix);
		}catch(NumberFormatException nfe){
		}
		return v;
	}
}
