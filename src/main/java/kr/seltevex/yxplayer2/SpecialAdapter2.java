package kr.seltevex.yxplayer2;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows plain strings, one per row, on a layout whose root is a single TextView.
 */
public class SpecialAdapter2 extends ArrayAdapter<String> {

	public SpecialAdapter2(Context context, int resource, String[] items) {
		super(context, resource, items);
	}
}
