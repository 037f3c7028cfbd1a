/*
 * Decides whether a string is in Myanmar Unicode by scanning it character by character and
 * returning at the first rule that settles the case. The private helpers only test a single
 * character or a pair of characters, and isUnicode leans on them inside its loop. isMyanmar is a
 * separate test that looks for any character in a range. Every member is static and no state is
 * shared, so calls can come in any order.
 */
package org.selberio.myanmarwords;

/**
 * Detect Myanmar Unicode or Myanmar 3 fonts or English 
 */
public class Detector {
	
	/**
	 *<li>INPUT: a String of Myanmar Characters or English ...</li> 
	 *<li>OUTPUT: true: Myanmar Unicode</li> <br>
	 	      false: Unknown</br>
	 * @param s
	 * @return boolean
	 */
	public static boolean isUnicode(String s)
	{
		// A string that begins with either of these two characters is rejected without a scan, and
		// the else branch at the end returns false for it.
		if((!s.startsWith("\u1031") && !s.startsWith("\u103b")))
		{
		for(int i = 0; i < s.length(); i++)
		{
			// Any character that outUnicode flags decides the whole string at once, whatever
			// follows it.
			if(outUnicode(s.charAt(i)) == true)
			{
				return false;
			}
			else if(s.charAt(i) == '\u103e')
			{
				return true;
			}
			else if(!isAlphabet(s.charAt(i)) && (s.charAt(i) == '\u1039' || s.charAt(i) == '\u103a'))
			{
	
				// These checks run only for 103a and each returns false. Index guards keep every
				// neighbour lookup inside the string, so a mark at either end only skips the
				// checks that would read past it.
				if(s.charAt(i) == '\u103a')
				{
					if(((i - 2) >= 0) && isAlphabet(s.charAt(i - 1)) && s.charAt(i - 2) == '\u1039')
					{
						return false;
					}
					if(((i - 1) >= 0) && s.charAt(i - 1) == '\u103c')
					{
						return false;
					}
					if(((i + 1) < s.length()) && s.charAt(i + 1) == '\u103c')
					{
						return false;
					}
					if(((i - 1) >= 0) && s.charAt(i - 1) == '\u103d')
					{
						return false;
					}
					if(((i + 1) < s.length()) && s.charAt(i + 1) == '\u103d')
					{
						return false;
					}
				}
				// the rules below name the character they take, so both 1039 and 103a reach them
				{
					if(((i - 1) >= 0) && s.charAt(i) == '\u103a' && s.charAt(i - 1) == '\u1037')
					{
						return true;
					}
					if(((i - 1) >= 0) && s.charAt(i) == '\u1039' && (s.charAt(i - 1) == '\u1004' || s.charAt(i - 1) == '\u1004'))
					{
						return false;
					}
					if(((i + 1) < s.length()) && s.charAt(i) == '\u1039')
					{
						if(((i - 2) >= 0) && s.charAt(i - 1) == '\u103a' && s.charAt(i - 2) == '\u1004')
						{
							return true;
						}
						if(!isAlphabet(s.charAt(i + 1)))
						{
							return false;
						}
						
						if(s.charAt(i + 1) == '\u1004' || s.charAt(i + 1) == '\u1009'
								|| s.charAt(i + 1) == '\u100a' || s.charAt(i + 1) == '\u101a'
								|| s.charAt(i + 1) == '\u101b' || s.charAt(i + 1) == '\u101d'
								|| s.charAt(i + 1) == '\u101e' || s.charAt(i + 1) == '\u101f'
								|| s.charAt(i + 1) == '\u1020' || s.charAt(i + 1) == '\u1021')
						{
							return false;
						}
	
						else if(i < 1)
						{
							// At index 0 there is no previous character to pair, so the scan moves
							// on to the next character.
							continue;
						}
						else if(checkPetSint(s.charAt(i - 1), s.charAt(i + 1)))
						{
							continue;
						}
						else
							return false;
						
						
					}
					else if(((i + 1) < s.length()) && s.charAt(i) == '\u103a')
					{
						if(s.charAt(i + 1) == '\u1037' || s.charAt(i + 1) == '\u1038')
						{
							return true;
						}
					
						else if((s.charAt(i + 1) == '\u102d' || s.charAt(i + 1) == '\u102e' || s.charAt(i + 1) == '\u102f'
							  || s.charAt(i + 1) == '\u1030' || s.charAt(i + 1) == '\u1036'))
						{
							return false;
						}
						else if(((i - 1) >= 0) && !isPint(s.charAt(i - 1)))
						{
							return true;
						}
					}
				}
				
			}
		}
		
		// Reached only when no rule decided, for example with an empty string or one holding none
		// of the checked characters.
		return true;
		}
		else
			return false;
	}
	
	private static boolean isPint(char c)
	{
		// A plain linear search over twelve values. Any character not in the list gives false.
		char byPint[] = { 0x1000, 0x1001, 0x1002, 0x1003, 0x1015, 0x1016, 0x1017, 0x1018, 0x1019, 0x101c, 0x101e, 0x101f };
		for (char b : byPint)
		{
			if(c == b)
				return true;
		}
		return false;
	}
		
	/**
	 * Detect if String contains Myanmar Characters
	 *<li>INPUT: a String of Myanmar Character </li>
	 *<br>OUTPUT: true: Contains Myanmar Characaters<br/>
				  false: otherwise </br>
     * @param s
	 * @return boolean
	 */
	public static boolean isMyanmar(String s)
	{
		for(int i = 0; i < s.length(); i++)
		{
			// The test is true for any code value from 0x1000 to 0x109F inclusive, and an empty
			// string returns false. The index counts chars, so at a low surrogate codePointAt
			// returns the surrogate value itself, which lies outside this range.
			if(s.codePointAt(i) > 0xFFF && s.codePointAt(i) < 0x10A0)
				return true;
		}
		return false;
	}
	

	private static boolean checkPetSint(char d, char b)
	{
		// If b is one of these four values, the result is true whatever d is. Otherwise only the
		// exact (d, b) pairs listed below return true.
		if(b == '\u100a')
			return true;
		else if (b == '\u100d')
			return true;
		else if (b == '\u105a')
			return true;
		else if (b == '\u105c')
			return true;
		else if (d == '\u1000' && b == '\u1000')
			return true;
		else if (d == '\u1000' && b == '\u1001')
			return true;
		else if (d == '\u1002' && b == '\u1002')
			return true;
		else if (d == '\u1002' && b == '\u1003')
			return true;
		else if (d == '\u1005' && b == '\u1005')
			return true;
		else if (d == '\u1005' && b == '\u1006')
			return true;
		else if (d == '\u1007' && b == '\u1007')
			return true;
		else if (d == '\u1007' && b == '\u1008')
			return true;
		else if (d == '\u1009' && b == '\u1005')
			return true;
		else if (d == '\u1009' && b == '\u1006')
			return true;
		else if (d == '\u1009' && b == '\u1007')
			return true;
		else if (d == '\u1009' && b == '\u1008')
			return true;
		
		else if (d == '\u100b' && b == '\u100b')
			return true;
		else if (d == '\u100b' && b == '\u100c')
			return true;
		else if (d == '\u100d' && b == '\u100d')
			return true;
		else if (d == '\u100d' && b == '\u100e')
			return true;
		else if (d == '\u100f' && b == '\u100b')
			return true;
		else if (d == '\u100f' && b == '\u100c')
			return true;
		else if (d == '\u100f' && b == '\u100d')
			return true;
		else if (d == '\u100f' && b == '\u100e')
			return true;
		else if (d == '\u100f' && b == '\u100f')
			return true;
		
		else if (d == '\u1010' && b == '\u1010')
			return true;
		else if (d == '\u1010' && b == '\u1011')
			return true;
		else if (d == '\u1012' && b == '\u1012')
			return true;
		else if (d == '\u1012' && b == '\u1013')
			return true;
		else if (d == '\u1014' && b == '\u1010')
			return true;
		else if (d == '\u1014' && b == '\u1011')
			return true;
		else if (d == '\u1014' && b == '\u1012')
			return true;
		else if (d == '\u1014' && b == '\u1013')
			return true;
		else if (d == '\u1014' && b == '\u1014')
			return true;
		
		else if (d == '\u1015' && b == '\u1010')
			return true;
		else if (d == '\u1015' && b == '\u1015')
			return true;
		else if (d == '\u1015' && b == '\u1016')
			return true;
		else if (d == '\u1017' && b == '\u1017')
			return true;
		else if (d == '\u1017' && b == '\u1018')
			return true;
		else if (d == '\u1019' && b == '\u1002')
			return true;
		else if (d == '\u1019' && b == '\u1015')
			return true;
		else if (d == '\u1019' && b == '\u1016')
			return true;
		else if (d == '\u1019' && b == '\u1017')
			return true;
		else if (d == '\u1019' && b == '\u1018')
			return true;
		else if (d == '\u1019' && b == '\u1019')
			return true;
		else if (d == '\u101c' && b == '\u101c')
			return true;
		else if (d == '\u101e' && b == '\u1000')
			return true;
		else if (d == '\u101e' && b == '\u101e')
			return true;
		else if (d == '\u101e' && b == '\u1019')
			return true;
		
		else
			return false;
	}

	private static boolean isAlphabet(char d)
	{
		// The range is inclusive at both ends, from 1000 to 1021, with two extra values added
		// beyond it.
		if((d >= '\u1000' && d <= '\u1021') || d == '\u105a' || d == '\u105c')
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	/**
	 * unicode 0x1061 to 0x1074 and 0x1033, except 0x1062
	 * @param d
	 * @return true: is outUnicode
	 */
	private static boolean outUnicode(char d)
	{
		// Only 1033 and the range 1061 to 1074 give true, and 1062 is left out of that range by
		// the first branch.
		if(d == '\u108f' ||
				d == '\u1062')
		{
			return false;
		}else if(d == '\u1033' ||
			( d >= '\u1061' && d <= '\u1074'))
		{
			return true;
		}else {
			return false;
		}
	}
}
