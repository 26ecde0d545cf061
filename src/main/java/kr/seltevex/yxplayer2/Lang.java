/*
 * Holds one process-wide language index, lang, starting at zero.
 */
package kr.seltevex.yxplayer2;

public class Lang {
	
	public static int lang = 0;
	
	public Lang(){
	}
}
