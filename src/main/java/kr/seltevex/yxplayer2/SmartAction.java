package kr.seltevex.yxplayer2;

import android.graphics.Bitmap;

/**
 * An action to execute under some circumstances, such as when a particular type
 * of smart stuff has been recognized.
 */
public abstract class SmartAction
{
  /**
   * Execute the action
   */
  abstract public void execute();
  
  /**
   * The very short description for the action
   */
  abstract public String getShortDescription();
  
  /**
   * A longer description
   */
  abstract public String getLongDescription();

  /**
   * Returns the long description, so list adapters that display toString show it.
   */
  @Override
  public String toString () {
    return getLongDescription();
  }
  
  /**
   * @return - a bitmap icon for the action
   */
  abstract public Bitmap getIconBitmap();
}
