package kr.seltevex.yxplayer2;

/**
 * SMB listing for FilesView's samba mode; the listing itself is ftpManager.ls, which sets errno
 * to 13 when the server denies access.
 */
public class SmbShell {
	public static int errno = 0;

	/**
	 * Folders and media files under url, or null when it cannot be listed. errno is cleared on
	 * every call, as ftpManager.connect clears its own.
	 */
	public static String[] smb_ls(String url) throws Exception {
		errno = 0;
		return new ftpManager().ls(url);
	}
}
