package org.selberio.myanmarwords;

import java.util.Arrays;

/**
 * Manipulating on characters
 */
public class CharArray {

	public 	int length;
	
	private char[] ch;

	CharArray(int length)
	{
		set(new char[length]);
		this.length = length;
	}

	CharArray(char [] ch)
	{
		set(ch.clone());
		this.length = ch.length;
	}
	
	/**
	 * Constructor
	 * <br>Java-like function for get char[] from String
	 * @param s
	 */
	public CharArray(String s)
	{
		ch = s.toCharArray();
		length = ch.length;
	}

	/*
	 * Deep Copy
	 */
	CharArray(CharArray c)
	{
		set(c.ch.clone());
		length = ch.length;
	}

	/**
	* <br> Get char[] from CharArray</br>
	* @return char[]
    */
   public char[] get()
	{
	   return ch;
	}

   /**
    * get chart at position
    * <li>if i >= length of CharArray, return last char of ch[] </li>
    * <li>if i < 0, return first char of ch[]</li>
    * @param i
    * @return char
    */
   public char get(int i)
	{
		if(i >= length)
		{
			return ch[length - 1];
		}
		else if(i < 0)
		{
			return ch[0];
		}
		else {
			return ch[i];
		}
		
	}
	
	/**
	 * change reference char[] to c
	 * @param c
	 */
	public void set(char[] c)
	{
		ch = c;
		length = ch.length;
	}
	
	/**
	 * change this CharArray reference to cArray
	 * @param cArray
	 */
	public void set(CharArray cArray)
	{
		ch = cArray.toCharArray();
		length = ch.length;
	}
	
	/**
	 * set the char c at index location
	 * @param c
	 * @param index
	 */
	public void set(char c, int index)
	{
		if(index < length)
			ch[index] = c;
	}
	
	/**
	 * copy array of char to the location
	 * @param c
	 * @param index
	 */
	public void set(char[] c, int index)
	{
		if((index + c.length) <= length)
		{
			for(int i = 0; i < c.length; i++)
				ch[i + index] = c[i];
		}
	}
	
	/**
	 * swap between this.character[index] and this.character[index + 1]
	 * @param index
	 */
	public void exchange(int index)
	{
		if(index + 1< length)
		{
			char ch1 = ch[index];
			ch[index] = ch[index + 1];
			ch[index + 1] = ch1;
		}
	}
	
	/**
	 * Comparing 2 charArrays</br>
	 * <ul> 
	 * <li>strict == true : if charArray.length are not equal, return false</li>
	 * <li>strict == false: '\u1039' is treated as '\u103a' while comparing</li>
	 * </ul>
	 * @param charArray
	 * @param strict
	 * @return true: both are equal and not empty, flase: vice versa
	 */
	public boolean equals(CharArray charArray, boolean strict)
	{
		CharArray charArray1 = new CharArray(this);
		CharArray charArray2 = new CharArray(charArray);
		if(strict == false)
		{	
			int search = search(new char[]{0x1037});
			if(search > -1)
			{
				charArray1 = new CharArray(subArray(length - 1));
			}
			search = charArray.search(new char[]{0x1037});
			if(search > -1)
			{
				charArray2 = new CharArray(charArray.subArray(charArray.length - 1));
			}
			
		}
		if(charArray1.length != charArray2.length)
		{
			return false;
		}
		else
		{
			char []charArray1sub = charArray1.toCharArray();
			char []charArray2sub = charArray2.toCharArray();

			Boolean equal = false;
			for(int i = 0; i < charArray1sub.length; i++)
			{
				if(strict == false)
				{
					if(charArray1sub[i] == '\u1039')
						charArray1sub[i] = '\u103a';
					if(charArray2sub[i] == '\u1039')
						charArray2sub[i] = '\u103a';
				}
				if(charArray1sub[i] != charArray2sub[i])
				{
					return false;
				}
				else{
					equal = true;
				}
			}
			return equal;
		}
	}
	
	/**
	 * From 0 - length, Search for search_it if matched
	 * @param search_it
	 * @return index: search_it first matched,
			  -1: unmatched
	 */
	public int search(char[] search_it)
	{
		boolean get = false;
		int i = 0;
		for(; i < length ; i++)
		{
			if(ch[i] == search_it[0])
			{
				get = true;
				int j = 1;
				for(;j < search_it.length; j++)
				{
					if(i+j < length && ch[i + j] == search_it[j])
					{
						get = true;
					}else{
						get = false;
						break;
					}
				}
				if(get == true && j == search_it.length)
				{
					break;
				}
			}
		}
		if(get == true)
			return i;
		else 
			return -1;
	}
	
	/**
	 * From index location to last, Search for search_it if contained
	 * @param search_it
	 * @param index
	 * @return index: search_it matched,
			  -1: unmatched
	 */
	public int search(char[] search_it, int index)
	{
		boolean get = false;
		int i = 0;
		for(i = index; i < length ; i++)
		{
			if(ch[i] == search_it[0])
			{
				get = true;
				int j = 1;
				for(;j < search_it.length; j++)
				{
					if((i + j) < length && ch[i + j] == search_it[j])
					{
						get = true;
					}else{
						get = false;
						break;
					}
				}
				if(get == true && j == search_it.length)
				{
					break;
				}
			}
		}
		if(get == true)
			return i;
		else 
			return -1;
	}
	
	/**
	 * Insert a character to index
	 * @param c
	 * @param index
	 */
	public void insert(char c, int index)
	{
		if(index <= length)
		{
			char[]s = new char[length+1];
			int i = 0;
			for(; i < index; i++)
			{
				s[i]  = ch[i];
			}
			s[i] = c;
			i++;
			for(; i-1 < length; i++)
			{
				s[i] = ch[i-1];
			}
			ch = Arrays.copyOf(s, s.length);
			length = ch.length;
		}
		
	}
	
	/**
	 * Insert a sequence of character to index
	 * @param c
	 * @param index
	 */
	public void insert(char[] c, int index)
	{
		CharArray charArray = new CharArray(length + c.length);
		if(index != 0)
		{
			charArray.set(subArray(0,index),0);
		}
		charArray.set(c,index);
		if((index + c.length) < charArray.length)
		{
			charArray.set(subArray(index,length),(index + c.length));
		}
		set(charArray);
	}
	
	
	/**
	 * get a Java-like subArray from start to end
	 * @param start
	 * @param end
	 * @return subArray if start < end
				null otherwise
	 */
	public char[] subArray(int start, int end)
	{
		char[] s;
		if(start < end)
		{
			s = new char[end - start];
			for(int i = start; i < end; i++)
			{
				s[i - start] = get(i);
			}
			return s;
		}
		else
			return null;
	}
	
	/**
	 * From the beginning, get the subArray of length
	 * @param length
	 * @return null if length <= 0
	 */
	public CharArray subArray(int length)
	{
		CharArray charArray;
		if(length > 0)
		{
			charArray = new CharArray(length);
			for(int i = 0; i < length; i++)
			{
				charArray.set(get(i),i);
			}
			return charArray;
		}
		else
			return null;
	}
	
	/**
	 * Move count characters starting at from to the position to
	 * @param from
	 * @param to
	 * @param count
	 */
	public void move(int from, int to, int count)
	{
		
		if(to + 1 < length && from + count <= length)
		{
			CharArray charArray = new CharArray(subArray(from, from + count));
			remove(from, count);
			if(from < to)
			{
				to = to - count;
			}
			insert(charArray.toCharArray(),to);
		}
	}

	/**
	 * From the position remove the length items and then adjust to new length
	 * @param from
	 * @param length
	 */
	public void remove(int from, int length)
	{

		if(from + length <= this.length){
			CharArray charArray = new CharArray(this.length -  length);
			if(from != 0)
			{
				charArray.set(subArray(0,from),0);
			}
			if((from + length) < this.length)
			{
				charArray.set(subArray(from + length, this.length),from);
			}
			set(charArray);
		}
		else
			delete();
	}
	
	/**
	 * Delete the CharArray
	 */
	public void delete()
	{
		ch = null;
		length = 0;
	}

	/**
	 * get char[]
	 * @return char[]
	 */
	public char[] toCharArray()
	{
		return ch;
	}
	
	/**
	 * compare to CharArray
	 * @param charArray
	 * @return -1: this < charArray
			    0: equals, or charArray is a prefix of this
			    1: this > charArray
	 */
	public int compare(CharArray charArray)
	{
		int len = length;
		if(length > charArray.length)
			len = charArray.length;
		int i = 0;
		for(; i < len; i++)
		{
			if(ch[i] > charArray.ch[i])
			{
				return 1;
			}
			else if(ch[i] < charArray.ch[i])
			{
				return -1;
			}
		}
		if(i == charArray.length)
			return 0;
		else 
			return -1;
	}
	
	/**
	 * return String of charactersArray
	 */
	public String toString()
	{
		String string = "";
		for(char c : ch)
		{
			string += c;
		}
		return string;
	}
	
	/**
	 * Compare 2 CharArrays
	 * @param charArray
	 * @return true: if charArray.length <= this.charArray.legnth and <br>
	 * their chars are equal<br/> 
	 * flase: if not vice versa
	 */
	public boolean startWith(CharArray charArray)
	{
		if(charArray.length > length || charArray.length == 0)
			return false;
		CharArray charArray2 = subArray(charArray.length);
		if(charArray2.equals(charArray,true))
			return true;
		return false;
	}
	
	public void add(char c)
	{
	}
}
