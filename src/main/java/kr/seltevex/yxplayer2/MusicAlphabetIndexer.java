/*
 * Its constructor keeps none of its cursor, column or alphabet arguments.
 */
package kr.seltevex.yxplayer2;

import android.database.Cursor;

class MusicAlphabetIndexer {
	
	public MusicAlphabetIndexer(Cursor cursor, int sortedColumnIndex, CharSequence alphabet){
	}
}
