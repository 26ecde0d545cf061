/*
 * Builds a popup panel of CustomMenuItem entries at the bottom of the screen and reports taps
 * through OnMenuItemSelectedListener. The items and row widths are set first through the setters.
 * show then inflates a new table on every call and fills each row left to right with perLine
 * items, and hide dismisses the popup and drops it. show and hide are synchronized on the menu and
 * share mIsShowing and mPopupWindow.
 */
package kr.seltevex.yxplayer2;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A panel of icon and caption items shown at the bottom of the screen in place of the options
 * menu. Items are laid out in rows of as many items as the orientation allows.
 */
public class CustomMenu {

	public interface OnMenuItemSelectedListener {
		void MenuItemSelectedEvent(CustomMenuItem selection);
	}

	private final Context mContext;
	private final OnMenuItemSelectedListener mListener;
	private final LayoutInflater mLayoutInflater;
	/**
	 * Holds the caller's list itself rather than a copy, and show reads it at call time, so
	 * changes made before show appear.
	 */
	private ArrayList<CustomMenuItem> mMenuItems = new ArrayList<CustomMenuItem>();
	private PopupWindow mPopupWindow = null;
	private boolean mIsShowing = false;
	private boolean mHideOnSelect = true;
	private int mItemsPerLinePortrait = 3;
	private int mItemsPerLineLandscape = 6;

	public CustomMenu(Context context, OnMenuItemSelectedListener listener, LayoutInflater inflater) {
		mContext = context;
		mListener = listener;
		mLayoutInflater = inflater;
	}

	public boolean isShowing() { return mIsShowing; }
	public void setHideOnSelect(boolean b) { mHideOnSelect = b; }
	public void setItemsPerLineInPortraitOrientation(int n) { mItemsPerLinePortrait = n; }
	public void setItemsPerLineInLandscapeOrientation(int n) { mItemsPerLineLandscape = n; }
	public void setMenuItems(ArrayList<CustomMenuItem> items) { mMenuItems = items; }

	/**
	 * Shows the panel over the window that holds anchor.
	 */
	public synchronized void show(View anchor) {
		mIsShowing = true;
		boolean landscape = mContext.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		int perLine = landscape ? mItemsPerLineLandscape : mItemsPerLinePortrait;
		View panel = mLayoutInflater.inflate(R.layout.custom_menu, null);
		TableLayout table = (TableLayout) panel.findViewById(R.id.custom_menu_table);
		TableRow row = null;
		for (int i = 0; i < mMenuItems.size(); i++) {
			// A new row starts at each multiple of perLine: 7 items in portrait with 3 per line
			// give rows of 3, 3 and 1. perLine must be at least 1, because i % 0 throws once there
			// is an item.
			if (i % perLine == 0) {
				row = new TableRow(mContext);
				table.addView(row);
			}
			final CustomMenuItem item = mMenuItems.get(i);
			View v = mLayoutInflater.inflate(R.layout.custom_menu_item, null);
			((ImageView) v.findViewById(R.id.custom_menu_item_icon)).setImageResource(item.getImageResourceId());
			((TextView) v.findViewById(R.id.custom_menu_item_caption)).setText(item.getCaption());
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The panel is dismissed before the listener runs, so the listener already
					// sees isShowing() false.
					if (mHideOnSelect) hide();
					mListener.MenuItemSelectedEvent(item);
				}
			});
			row.addView(v);
		}
		// The popup is not focusable, so key events such as the menu key keep going to the
		// activity's window.
		mPopupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public synchronized void hide() {
		mIsShowing = false;
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}
}
