package org.selberio.myanmarwords;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Java-like class to store Myanmar-English object
 */
class MMWord implements Serializable {

	private static final long serialVersionUID = 8051807676328550777L;
	public String name;
	public String type;
	public String description;
	
	MMWord()
	{
		name = "";
		type = "";
		description = "";
	}
	
	MMWord(String name, String description)
	{
		this.name = name;
		this.type = "";
		this.description = description;
	}
	
	MMWord(String name, String type, String description)
	{
		this.name = name;
		this.type = type;
		this.description = description;
	}
	
	/**
	 * override to change from Java object into string and then return it
	 */
	public String toString()
	{
		return name + type + "  " + description;
	}

	/**
	 * Reads all serialized words from the stream and returns the ones matching 's':
	 * words with contains == 0 first, then a "---" separator, then words with contains > 0
	 * @param fi
	 * @param s
	 * @return List<MMWord>
	 */
	public static List<MMWord> search(InputStream fi, String s)
	{
		List<MMWord> mmwords = new ArrayList<>();
		CharArray charFind = new CharArray(s);
		List<CharArray> charArrFind = Converter.separateWord(charFind);
		List<MMWord> before = new ArrayList<>();
		List<MMWord> after = new ArrayList<>();
		try {
			ObjectInputStream objInputStream = new ObjectInputStream(fi) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!MMWord.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "unexpected class in word stream");
					}
					return super.resolveClass(desc);
				}
			};
			try {
				// reads until the end of the stream raises an exception
				while(true)
				{
					MMWord word = (MMWord)objInputStream.readObject();
					CharArray d = new CharArray(word.name);
					List<CharArray> e = Converter.separateWord(d);
					if(Converter.contains(e, charArrFind) == 0){
						before.add(word);
					}
					else if(Converter.contains(e, charArrFind) > 0)
					{
						after.add(word);
					}
				}
			} catch (IOException | ClassNotFoundException e) {
				
				mmwords = new ArrayList<>(before);
				
				if(after.size() > 0)
				{
					if(before.size() > 0)
					{
						MMWord w = new MMWord("---", "---");
						mmwords.add(w);
					}
					mmwords.addAll(after);
				}
				
				
			}
			finally {
				mmwords = new ArrayList<>(before);
				
				if(after.size() > 0)
				{
					if(before.size() > 0)
					{
						MMWord w = new MMWord("---", "---");
						mmwords.add(w);
					}
					mmwords.addAll(after);
				}
			}
		} catch (IOException e) {
			
		}
		
		return mmwords;
	}
	
	/**
	 * Sorting the object according to Myanmar Language Order
	 * @param mmwords
	 * @return List<MMWord>
	 */
	public static List<MMWord> sort(List<MMWord> mmwords)
	{
		for(int i = 0; i < mmwords.size() - 1; i++)
		{
			for(int j = i + 1; j < mmwords.size(); j++)
			{

		// strip a leading byte order mark from the first word
		if(mmwords.get(0).name.startsWith("\uFEFF"))
		{
			String name = mmwords.get(0).name;
			String type = mmwords.get(0).type;
			String desc = mmwords.get(0).description;
		mmwords.set(0, new MMWord(name.substring(1, name.length()), type, desc));
		}
				
				List<CharArray> c = Converter.separateWord(new CharArray(mmwords.get(i).name));
				List<CharArray> d = Converter.separateWord(new CharArray(mmwords.get(j).name));
				int len = c.size();
				if(c.size() > d.size())
				{
					len = d.size();
				}
				int k = 0;
				for(; k < len; k++)
				{
					if(Converter.compare(c.get(k), d.get(k)) == 1){
						Collections.swap(mmwords, i, j);
						break;
					}else if(Converter.compare(c.get(k), d.get(k)) == -1)
					{
						break;
					}
				}
				// a word that its prefix follows goes after it
				if(k == len && c.size() > d.size())
					Collections.swap(mmwords, i, j);
			}
		}
		return mmwords;
	}
}
