package kr.seltevex.yxplayer2;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning wait dialog the player shows until the engine reports the media.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}

	public static MyProgressDialog show(Context context, CharSequence title, CharSequence message) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.show();
		return dialog;
	}
}
