package kr.seltevex.yxplayer2;

/**
 * One entry of a CustomMenu: a caption, an icon and the id handed back on selection.
 */
public class CustomMenuItem {
	private String mCaption = null;
	private int mImageResourceId = -1;
	private int mId = -1;

	public void setCaption(String caption) { mCaption = caption; }
	public String getCaption() { return mCaption; }
	public void setImageResourceId(int id) { mImageResourceId = id; }
	public int getImageResourceId() { return mImageResourceId; }
	public void setId(int id) { mId = id; }
	public int getId() { return mId; }
}
