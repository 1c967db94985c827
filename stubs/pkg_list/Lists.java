// Stand-in for the maker's list-file library, which is not published: a list of pages, each a set
// of keyed byte arrays ("paginated key-value pairs"), written to and read from a binary file.
package pkg_list;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * File layout: MAGIC, the page count, then per page its id and pair count, then per pair its key,
 * the byte count and the bytes; all numbers are big-endian ints.
 */
public class Lists{
	private static final int MAGIC = 0x4C495354;// "LIST"

	private final ArrayList<ListPage> pages = new ArrayList<ListPage>();

	public void add_page(ListPage page){
		this.pages.add(page);
	}
	// null when no page has this id
	public ListPage get_page(int id){
		for(ListPage page : this.pages){
			if(page.id == id){
				return page;
			}
		}
		return null;
	}

	public void write(File file) throws IOException{
		try(DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))){
			out.writeInt(MAGIC);
			out.writeInt(this.pages.size());
			for(ListPage page : this.pages){
				out.writeInt(page.id);
				out.writeInt(page.pairs.size());
				for(Map.Entry<Integer,byte[]> pair : page.pairs.entrySet()){
					out.writeInt(pair.getKey());
					out.writeInt(pair.getValue().length);
					out.write(pair.getValue());
				}
			}
		}
	}
	/**
	 * Throws IOException for a file that is not a list: a wrong start, a cut or an overlong file.
	 */
	public static Lists read(File file) throws IOException{
		Lists list = new Lists();
		try(DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))){
			if(file.length() < 8 || in.readInt() != MAGIC){
				throw new IOException("not a list file");
			}
			for(int pages = in.readInt(); pages > 0; pages--){
				ListPage page = new ListPage(in.readInt());
				for(int pairs = in.readInt(); pairs > 0; pairs--){
					int key = in.readInt();
					int length = in.readInt();
					if(length < 0 || length > file.length()){
						throw new IOException("broken list file");
					}
					byte[] bytes = new byte[length];
					in.readFully(bytes);
					page.pairs.put(key,bytes);
				}
				list.add_page(page);
			}
			if(in.read() != -1){
				throw new IOException("broken list file");
			}
		}
		return list;
	}
}
