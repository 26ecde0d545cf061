/*
 * Binds each row of a file list: SimpleAdapter fills the row, then getView swaps in a shadowed PNG
 * thumbnail from the app's data directory and writes a second text line with position, length and
 * format details. The row's file comes from the path array given to the constructor, at the same
 * position as the data list, so both must keep the same length and order. For non-directories the
 * owning FilesView's LoadInfo is called first. When it returns 1, the text is built from static
 * fields of yxplayer2 read right after that call; otherwise IsMovieFile picks the label.
 */
package kr.seltevex.yxplayer2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SpecialAdapter extends SimpleAdapter {

	private String[] _files;
	private FilesView _parent;
	  
	private int[] colors = new int[] { 0x30ff0000, 0x300000ff };
	
	/**
	 * The context must be the FilesView activity; any other Context makes the cast below throw.
	 */
	public SpecialAdapter(String[] files, Context context,
			List<Map<String, Object>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		_files = files;
		_parent = (FilesView)context;
	}

	/**
	 * Shrinks the image by 6 pixels each way into the top-left corner and paints
	 * gray-to-light-gray strips along the right and bottom edges, with a light gray square where
	 * they meet; for a 100x80 source the image covers 0..94 by 0..74 and the strips fill the rest.
	 * A null source gives null.
	 */
	private static Bitmap getDropShadow3(Bitmap source) {

		if (source == null) return null;
		
		int think = 6;
		
		int width   = source.getWidth();
		int height  = source.getHeight();
		int zwidth  = width - think;
		int zheight = height - think;
		
		Bitmap.Config conf = Bitmap.Config.ARGB_8888; 
		Bitmap bitmap = Bitmap.createBitmap(width, height, conf);
		Bitmap zbitmap = Bitmap.createScaledBitmap(source, zwidth, zheight, false);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Canvas canvas = new Canvas(bitmap);

		Shader r = new LinearGradient(zwidth, 0, width, 0, Color.GRAY, Color.LTGRAY, Shader.TileMode.CLAMP);
		paint.setShader(r);		
		canvas.drawRect(zwidth, think, width, zheight, paint); 

		Shader b = new LinearGradient(0, zheight, 0, height, Color.GRAY, Color.LTGRAY, Shader.TileMode.CLAMP);
		paint.setShader(b);		
		canvas.drawRect(think, zheight, zwidth, height, paint); 
		
		Shader c = new LinearGradient(0, zheight, 0, height, Color.LTGRAY, Color.LTGRAY, Shader.TileMode.CLAMP);
		paint.setShader(c);		
		canvas.drawRect(zwidth, zheight, width, height, paint); 

		canvas.drawBitmap(zbitmap, 0, 0, null);
		
		return bitmap;

	}
   
	/**
	 * Scales the source into a centre strip and paints black-to-clear fades beside and below it.
	 * With 6, 5, 5 on a 100x80 source: zwidth 88, zheight 70, tred 6; the image is drawn 88x70 at
	 * x 6, the left fade covers x 0..6, the visible right fade x 94..100 and the bottom fade x
	 * 3..97, y 70..80.
	 */
	public static Bitmap drawShadow(Bitmap source, int thk_lr, int thk_b, int thk_t) {

		int width   = source.getWidth();
		int height  = source.getHeight();
		int zwidth  = width - thk_lr*2;
		int zheight = height - (thk_b+thk_t);
		
		Bitmap.Config conf = Bitmap.Config.ARGB_8888; 
		Bitmap bitmap = Bitmap.createBitmap(width, height, conf);
		Bitmap zbitmap = Bitmap.createScaledBitmap(source, zwidth, zheight, false);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Canvas canvas = new Canvas(bitmap);

		int tred = (thk_lr+7)/2;
		
		Shader l = new LinearGradient(0, 0, tred, 0, 0x00000000, Color.BLACK, Shader.TileMode.CLAMP);
		paint.setShader(l);		
		canvas.drawRect(0, thk_t, tred, zheight, paint); 
		
		Shader r = new LinearGradient(width-tred, 0, width, 0, Color.BLACK, 0x00000000, Shader.TileMode.CLAMP);
		paint.setShader(r);		
		canvas.drawRect(zwidth, thk_t, width, zheight, paint); 

		Shader b = new LinearGradient(0, zheight, 0, source.getHeight(), Color.BLACK, 0x00000000, Shader.TileMode.CLAMP);
		paint.setShader(b);		
		canvas.drawRect(tred-3, zheight, zwidth+tred+3, source.getHeight(), paint); 

		canvas.drawBitmap(zbitmap, thk_lr, 0, null);
		
		return bitmap;

	} 
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		v.setBackgroundColor(0xff555555);
				
		String name = _files[position];
		String f = name + ".png";
		// The thumbnail name is the last path segment plus .png, e.g. /sdcard/a/b.avi gives
		// b.avi.png; with no slash k is -1 and the whole name is kept.
		int k = f.lastIndexOf('/');
		String t = f.substring(k+1);
		String thumb_path="/data/data/kr.seltevex.yxplayer2/"+t;
		Uri uri = Uri.parse(thumb_path);
		ImageView image = (ImageView) v.findViewById(R.id.icon);
		File file = new File(thumb_path);
		// If the PNG exists but does not decode, the image view keeps whatever the base adapter
		// bound.
		if(file.exists()) {
		  image.setScaleType(ImageView.ScaleType.FIT_XY);
		  Bitmap b = BitmapFactory.decodeFile(thumb_path);
		  if(b!=null) {
			  Bitmap c = drawShadow(b, 6, 5, 5);
			  if(c!=null) image.setImageBitmap(c);
		      else image.setImageURI(uri);
		  }
		} else {
	      image.setScaleType(ImageView.ScaleType.CENTER);	
		}
		
		
		TextView text = (TextView) v.findViewById(android.R.id.text2);
        File file2 = new File(_files[position]);
        if(!file2.isDirectory()) {
        	
        	int r = _parent.LoadInfo(_files[position]);
        	if(r==1) {
        		int s = yxplayer2.restart_pos;
       		    int d = yxplayer2.media_len;
       		    int aud_fmt = yxplayer2.aud_fmt;
       		    int vid_fmt = yxplayer2.vid_fmt;
       		    int vid_w   = yxplayer2.vid_w;
    		    int vid_h   = yxplayer2.vid_h;
    		    // hours are shown only when there are any, as the player shows them
       		    int s_hour = (s/3600); s -= (s_hour*3600);
       		    int s_min = (s/60);   s -= (s_min*60);
       		    // Values are split as seconds: 3725 gives 1:02:05 and 125 gives 02:05.
       		    String cat1=s_hour>0 ? String.format("%d:%02d:%02d", s_hour, s_min, s) : String.format("%02d:%02d", s_min, s);
       		    int d_hour = (d/3600); d -= (d_hour*3600);
       		    int d_min = (d/60);   d -= (d_min*60);		       		
       		    String cat2=d_hour>0 ? String.format("%d:%02d:%02d", d_hour, d_min, d) : String.format("%02d:%02d", d_min, d);
       		    char a, b, c, e;
       		    String cat3, cat4;
       		    // formats are FourCC codes, lowest byte first
       		    a = (char)(vid_fmt&0xff);
       		    b = (char)((vid_fmt>>8)&0xff);
       		    c = (char)((vid_fmt>>16)&0xff);
       		    e = (char)((vid_fmt>>24)&0xff);
       		    if(vid_fmt==0) {
           		    cat3="";
       			} else {
           		    cat3=String.format("%c%c%c%c, %dx%d", a, b, c, e, vid_w, vid_h);
       		    }
       		    a = (char)(aud_fmt&0xff);
       		    b = (char)((aud_fmt>>8)&0xff);
       		    c = (char)((aud_fmt>>16)&0xff);
       		    e = (char)((aud_fmt>>24)&0xff);
       		    if(aud_fmt==0) {
           		    cat4="";
       			} else {       		    
       		       cat4=String.format("%c%c%c%c", a, b, c, e);
       		    }
       		    if(vid_fmt==0) text.setText(cat1+"/"+cat2+" "+cat4);
       		    else text.setText(cat1+"/"+cat2+" "+cat3+" "+cat4);
        	} else {
        		// In mode 2 the name is first mapped through mp_upnp_url, so IsMovieFile checks
        		// the mapped value; a non-movie file is still labelled Folder.
        		if(_parent.mode==2) {
        		   name=yxplayer2.mMediaPlayer.mp_upnp_url(name);
        		}
        		if(_parent.IsMovieFile(name)) text.setText("00:00/00:00");
        		else text.setText("Folder");
        	}
        } else {
		   text.setText("Folder");
		}
		
		return v;
		
	}
	
}
