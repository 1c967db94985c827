// Stand-in for the maker's list-file library, which is not published: converts value arrays to the
// bytes of a ListPage and back. A decoder throws on bytes that no encoder wrote.
package pkg_list;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class ListVals{
	//one byte per value, 0 or 1
	public static byte[] getBytes(boolean[] vals){
		byte[] bytes = new byte[vals.length];
		for(int i = 0; i < vals.length; i++){
			bytes[i] = (byte)(vals[i] ? 1 : 0);
		}
		return bytes;
	}
	public static boolean[] getBooleans(byte[] bytes){
		boolean[] vals = new boolean[bytes.length];
		for(int i = 0; i < bytes.length; i++){
			if(bytes[i] != 0 && bytes[i] != 1){
				throw new IllegalArgumentException("not a boolean: "+bytes[i]);
			}
			vals[i] = bytes[i] == 1;
		}
		return vals;
	}

	//four big-endian bytes per value
	public static byte[] getBytes(int[] vals){
		ByteBuffer buffer = ByteBuffer.allocate(4 * vals.length);
		for(int v : vals){
			buffer.putInt(v);
		}
		return buffer.array();
	}
	public static int[] getInts(byte[] bytes){
		if(bytes.length % 4 != 0){
			throw new IllegalArgumentException("not a whole number of ints: "+bytes.length+" bytes");
		}
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		int[] vals = new int[bytes.length / 4];
		for(int i = 0; i < vals.length; i++){
			vals[i] = buffer.getInt();
		}
		return vals;
	}

	//the count, then per string its UTF-8 byte count and bytes
	public static byte[] getBytes(String[] vals){
		byte[][] utf8 = new byte[vals.length][];
		int size = 4;
		for(int i = 0; i < vals.length; i++){
			utf8[i] = vals[i].getBytes(StandardCharsets.UTF_8);
			size += 4 + utf8[i].length;
		}
		ByteBuffer buffer = ByteBuffer.allocate(size);
		buffer.putInt(vals.length);
		for(byte[] s : utf8){
			buffer.putInt(s.length);
			buffer.put(s);
		}
		return buffer.array();
	}
	// Throws BufferUnderflowException or IllegalArgumentException on bytes cut short or left over.
	public static String[] getStrings(byte[] bytes){
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		int count = buffer.getInt();
		if(count < 0 || count > bytes.length / 4){
			throw new IllegalArgumentException("not a string count: "+count);
		}
		String[] vals = new String[count];
		for(int i = 0; i < count; i++){
			int length = buffer.getInt();
			if(length < 0 || length > buffer.remaining()){
				throw new IllegalArgumentException("not a string length: "+length);
			}
			byte[] s = new byte[length];
			buffer.get(s);
			vals[i] = new String(s,StandardCharsets.UTF_8);
		}
		if(buffer.hasRemaining()){
			throw new IllegalArgumentException(buffer.remaining()+" bytes left over");
		}
		return vals;
	}
}
