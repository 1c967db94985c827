// Stand-in for the maker's list-file library, which is not published: one page of a Lists, byte
// arrays under int keys, with typed put and get through ListVals.
package pkg_list;

import java.util.LinkedHashMap;

public class ListPage{
	public final int id;
	final LinkedHashMap<Integer,byte[]> pairs = new LinkedHashMap<Integer,byte[]>();

	public ListPage(int id){
		this.id = id;
	}

	public void put(int key,boolean[] vals){
		this.pairs.put(key,ListVals.getBytes(vals));
	}
	public void put(int key,int[] vals){
		this.pairs.put(key,ListVals.getBytes(vals));
	}
	public void put(int key,String[] vals){
		this.pairs.put(key,ListVals.getBytes(vals));
	}

	// null when nothing is stored under the key
	public byte[] getBytes(int key){
		return this.pairs.get(key);
	}
	public boolean[] getBooleans(int key){
		return ListVals.getBooleans(this.getBytes(key));
	}
	public int[] getInts(int key){
		return ListVals.getInts(this.getBytes(key));
	}
}
