/*
 * Browses SMB shares through jcifs and FTP servers through ftp4j, and reduces each listing to the
 * names of folders and media files. On the SMB side, an SmbFile is built from a URL (the start
 * field or a path argument), checked for existence, and listed with a wildcard pattern. run() does
 * the same interactively, reading commands from standard input until end of input or a quit word.
 * On the FTP side, connect() logs in and records any server reply code in errno; list() then
 * changes directory, lists, filters the names with IsMovieFile and IsDir, and disconnects. close()
 * disconnects and clears the static client field.
 */
package kr.seltevex.yxplayer2;

import android.util.Log;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class ftpManager {
	
	/**
	 * Result of the last connect(): 0 on success or on a failure without a server reply, otherwise
	 * the FTP reply code taken from FTPException. It is shared by every caller, so read it right
	 * after connect() returns.
	 */
	public static int errno = 0;
	/**
	 * Shared FTP connection that close() disconnects and clears; list() and test() use their own
	 * local clients instead.
	 */
	public static FTPClient client = null;
	
	/**
	 * Bytes are read one at a time and each becomes one char. End of input returns null, and a
	 * last line with no '\n' is dropped.
	 */
	public static String readLine() throws Exception {
		int r;
		StringBuffer sb = new StringBuffer();
		while ((r = System.in.read()) != '\n'){
			if (r == -1)
				return null;
			sb.append((char) r);
		}
		// Trimming strips the '\r' of a CRLF line and any surrounding blanks, so "ls \r" arrives
		// as "ls".
		return sb.toString().trim();
	}
	
	/**
	 * SMB URL that run(), cd() and pwd() each open anew, so it must hold a URL before any of them
	 * is called.
	 */
	String start;

	void run() throws Exception{
		int i;
		SmbFile conn,tmp,fs[];
		String cmd,dir,prompt;
		SimpleDateFormat sdf1,sdf2,sdf3;
		sdf1=new SimpleDateFormat("EEE MMM");
		sdf2=new SimpleDateFormat("d");
		sdf3=new SimpleDateFormat("yyyy h:mm a");
		sdf1.setCalendar(new GregorianCalendar());
		sdf2.setCalendar(new GregorianCalendar());
		sdf3.setCalendar(new GregorianCalendar());
	
		conn = new SmbFile(start);
		Log.e("JNI", "conn");
loop:	
		while (true) {
			try {
				if (!conn.exists()) {
					Log.e("JNI", "error reading "+conn);
					conn = new SmbFile("smb://");
					continue;
				}
				prompt = conn.getName()+"> ";
				Log.e("JNI", prompt);
				cmd = readLine();
				if (cmd == null)
					break loop;
	
				if (cmd.equals(""))
					continue;
	
				if (cmd.startsWith("cd")) {
					i = cmd.indexOf(' ');
					if (i == -1)			
						conn = new SmbFile("smb://");
					else {
						dir = cmd.substring(i).trim();
						if (dir.length() == 0) {
							conn = new SmbFile("smb://");
						} else {
							tmp = new SmbFile(conn, dir);
							if (!tmp.exists()) {
								Log.e("JNI", "no such directory");
							} else
							if (tmp.isDirectory()) {
								conn = tmp;
							} else {
								Log.e("JNI", dir+" is not a directory");
							}
						}
					}
				} else
				if (cmd.startsWith("ls")) {
					i = cmd.indexOf(' ');
					dir = "*";
					tmp = conn;
					long t;
	
					if (i != -1) {
						dir = cmd.substring(i).trim();
						if (dir.length() == 0) {
							dir = "*";
							tmp = conn;
						} else {
							int s, a, q;
							s = dir.lastIndexOf('/');
							a = dir.lastIndexOf('*');
							q = dir.lastIndexOf('?');
							if (a != -1 && a > s || q != -1 && q > s) {
								if (s == -1) {
									tmp = conn;
								} else {
									tmp = new SmbFile(conn, dir.substring(0, s));
									dir = dir.substring(s+1);
								}
							} else {
								tmp = new SmbFile(conn, dir);
								dir = "*";
							}
						}
					}
	
					// t times only the listFiles call, for the summary line.
					t = System.currentTimeMillis();
					fs = tmp.listFiles(dir);
					t = System.currentTimeMillis() - t;
					if (fs == null) {
						Log.e("JNI", "no such file or directory");
					} else {
						for (int j = 0; j < fs.length; j++) {
							StringBuffer sb = new StringBuffer();
							Date date = new Date(fs[j].lastModified());
							// Each entry's name, flags, size and day go to standard output, while
							// its weekday-month and year-time parts go to the log.
							System.out.format("%-40s", fs[j].getName());
							// Flag column order is d directory, r readable, w writable, h hidden,
							// g workgroup, with '-' for each unset flag.
							sb.append(fs[j].isDirectory() ? 'd' : '-');
							sb.append(fs[j].canRead() ? 'r' : '-');
							sb.append(fs[j].canWrite() ? 'w' : '-');
							sb.append(fs[j].isHidden() ? 'h' : '-');
							sb.append(fs[j].getType() == SmbFile.TYPE_WORKGROUP ? 'g' : '-');
							System.out.format("%-6s",sb.toString());
							System.out.format("%10d ",fs[j].length());
							Log.e("JNI", sdf1.format(date));
							System.out.format("%3s ",sdf2.format(date));
							Log.e("JNI", sdf3.format(date));
							Log.e("JNI", "");
						}
						Log.e("JNI", fs.length + " items in " + t + "ms");
					}
				} else
				if (cmd.startsWith("pwd")) {
					Log.e("JNI", conn.getCanonicalPath());
				} else
				if (cmd.startsWith("q") ||
					cmd.startsWith("x") ||
					cmd.startsWith("ex") ||
					cmd.startsWith("by")) {
					// This test comes after cd, ls and pwd, so any other line starting with q, x,
					// ex or by, such as "quit", "exit" or "bye", ends the loop; everything else
					// prints the help.
					break loop;
				} else {
					Log.e("JNI","commands:");
					Log.e("JNI","  ls [dir|file]");
					Log.e("JNI","  cd dir");
					Log.e("JNI","  pwd");
					Log.e("JNI","  quit");
				}
			} catch (MalformedURLException mue) {
				// A malformed URL resets conn to the root, while other SMB errors keep the current
				// directory.
				mue.printStackTrace();
				conn = new SmbFile("smb://");
			} catch (SmbException se) {
				se.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Opens start, logs the prompt and checks the target of the fixed command "cd", reporting
	 * problems only through the log; no field is changed.
	 */
	void cd() throws Exception{
		int i;
		SmbFile conn,tmp;
		String cmd,dir,prompt;
		SimpleDateFormat sdf1,sdf2,sdf3;
		sdf1=new SimpleDateFormat("EEE MMM");
		sdf2=new SimpleDateFormat("d");
		sdf3=new SimpleDateFormat("yyyy h:mm a");
		sdf1.setCalendar(new GregorianCalendar());
		sdf2.setCalendar(new GregorianCalendar());
		sdf3.setCalendar(new GregorianCalendar());
	
		conn = new SmbFile(start);
		Log.e("JNI", "conn");
			try {
				if (!conn.exists()) {
					Log.e("JNI", "error reading "+conn);
					return;
				}
				prompt = conn.getName()+"> ";
				Log.e("JNI", prompt);
				cmd = "cd";
	
				if (cmd.startsWith("cd")) {
					i = cmd.indexOf(' ');
					if (i != -1) {
						dir = cmd.substring(i).trim();
						if (dir.length() != 0) {
							tmp = new SmbFile(conn, dir);
							if (!tmp.exists()) {
								Log.e("JNI", "no such directory");
							} else
							if (!tmp.isDirectory()) {
								Log.e("JNI", dir+" is not a directory");
							}
						}
					}
				}
			} catch (MalformedURLException mue) {
				mue.printStackTrace();
			} catch (SmbException se) {
				se.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	
	/**
	 * Opens start and logs its canonical path, returning early with a log message if start does
	 * not exist.
	 */
	void pwd() throws Exception{
		SmbFile conn;
		String cmd,prompt;
		SimpleDateFormat sdf1,sdf2,sdf3;
		sdf1=new SimpleDateFormat("EEE MMM");
		sdf2=new SimpleDateFormat("d");
		sdf3=new SimpleDateFormat("yyyy h:mm a");
		sdf1.setCalendar(new GregorianCalendar());
		sdf2.setCalendar(new GregorianCalendar());
		sdf3.setCalendar(new GregorianCalendar());
	
		conn = new SmbFile(start);
		Log.e("JNI", "conn");
			try {
				if (!conn.exists()) {
					Log.e("JNI", "error reading "+conn);
					return;
				}
				prompt = conn.getName()+"> ";
				Log.e("JNI", prompt);
				cmd = "pwd";
	
				if (cmd.startsWith("pwd")) {
					Log.e("JNI", conn.getCanonicalPath());
				}
			} catch (SmbException se) {
				se.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	
	/**
	 * Lists the SMB folder at path and returns the names of its subfolders and media files in
	 * listing order. Returns null when path does not exist, when the listing is null, or when an
	 * exception is caught.
	 */
	String[] ls(String path) throws Exception{
		String[] lvs;
		int i;
		int lvnums = 0;
		SmbFile conn,tmp,fs[];
		String cmd,dir,prompt;
		SimpleDateFormat sdf1,sdf2,sdf3;
		sdf1=new SimpleDateFormat("EEE MMM");
		sdf2=new SimpleDateFormat("d");
		sdf3=new SimpleDateFormat("yyyy h:mm a");
		sdf1.setCalendar(new GregorianCalendar());
		sdf2.setCalendar(new GregorianCalendar());
		sdf3.setCalendar(new GregorianCalendar());
	
		conn = new SmbFile(path);
		Log.e("JNI", "conn");
			try {
				if (!conn.exists()) {
					Log.e("JNI", "error reading "+conn);
					return null;
				}
				prompt = conn.getName()+"> ";
				Log.e("JNI", prompt);
				cmd = "ls";
				int j;
				i = cmd.indexOf(' ');
				dir = "*";
				tmp = conn;
				long t;
	
				if (i != -1) {
					dir = cmd.substring(i).trim();
					if (dir.length() == 0) {
						dir = "*";
						tmp = conn;
					} else {
						int s, a, q;
						s = dir.lastIndexOf('/');
						a = dir.lastIndexOf('*');
						q = dir.lastIndexOf('?');
						if (a != -1 && a > s || q != -1 && q > s) {
							if (s == -1) {
								tmp = conn;
							} else {
								tmp = new SmbFile(conn, dir.substring(0, s));
								dir = dir.substring(s+1);
							}
						} else {
							tmp = new SmbFile(conn, dir);
							dir = "*";
						}
					}
				}
	
				// Lists every entry of path, since pattern stays "*" and tmp stays conn when cmd
				// carries no argument.
				t = System.currentTimeMillis();
				fs = tmp.listFiles(dir);
				t = System.currentTimeMillis() - t;
				if (fs == null) {
					Log.e("JNI", "no such file or directory");
				} else {
					// count the visible directories and media files first
					for (j = 0; j < fs.length; j++) {
						String filename = fs[j].getName();
						if (filename.contains("$"))
							continue;
						if (fs[j].isDirectory()) {
							lvnums++;
						} else if (IsMovieFile(filename)) {
							lvnums++;
						}
					}
					// Both passes apply identical filters, so the second writes exactly one slot
					// for each name the first counted and lvs ends up exactly full. Names
					// containing '$' are skipped in both passes.
					lvs = new String[lvnums];
					for (i = 0, j = 0; j < fs.length; j++) {
						String filename = fs[j].getName();
						if (filename.contains("$"))
							continue;
						if (fs[j].isDirectory()) {
							lvs[i++] = filename;
						} else if (IsMovieFile(filename)) {
							lvs[i++] = filename;
						}
					}
					Log.e("JNI", fs.length + " items in " + t + "ms");
					return lvs;
				}
			} catch (MalformedURLException mue) {
				mue.printStackTrace();
			} catch (SmbException se) {
				// Either of the two listed server messages sets SmbShell.errno to 13; other SMB
				// errors leave it as it was. Every caught error ends at the null return below.
				String error = se.getMessage();
				if (error.equals("Access is denied.") ||
					error.equals("Logon failure: unknown user name or bad password.")) {
					SmbShell.errno = 13;
				}
				Log.e("", error + SmbShell.errno);
				se.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		return null;
	}

	
	/**
	 * prefs holds host, user, password and folder in that order. Returns the media and folder
	 * names found there, or null when login fails or any step throws; finally closes the client
	 * whenever it is still connected.
	 */
	public static String[] list(String[] prefs) {
		Log.e("JNI", "list = " + prefs);
		String ipAddress, userName, password, dir;

		String Port = "21";

		ipAddress = prefs[0];
		userName = prefs[1];
		password = prefs[2];
		dir = prefs[3];

		Log.e("JNI", "Ip Address = " + ipAddress);
		Log.e("JNI", "Port = " + Port);
		Log.e("JNI", "User = " + userName);
		Log.e("JNI", "Pass = ****");
		Log.e("JNI", "dir = " + dir);

		int idx = ipAddress.indexOf(":");
		Log.e("JNI", "idx = " + idx);
		if (idx > 0) {
			String[] iddr = ipAddress.split(":");
			ipAddress = iddr[0];
			Port = iddr[1];
		}

		FTPClient conn = null;
		try {
			conn = connect(ipAddress, Port, userName, password);
			Log.e("JNI", "conn = " + conn);
			if (conn != null) {
				FTPFile[] fileArray;
				/*
				 * currentDirectory() method does a "PWD" command to the Server
				 * and returns the String representing the current working
				 * directory.
				 */
				String workingDirectory = conn.currentDirectory();
				Log.e("JNI", "Current Working directory = "
						+ workingDirectory);

				/* Let us now change the current directory */
				if (!workingDirectory.equals("/"))
					dir = workingDirectory + dir;
				// dir is appended as is to a non-root working directory, so it needs its own
				// leading '/': "/home/u" plus "/movies" gives "/home/u/movies", while at "/" dir
				// is used alone.
				conn.changeDirectory(dir);
				/*
				 * Lets get the List -- Array of FTPFile Objects from Given
				 * Directory.
				 */
				fileArray = conn.list();

				/* Count the media files and directories, then collect their names */
				int lvnums = 0, i, j;
				// Null entries are skipped in both passes so the count matches the fill. A name
				// passes if it has a media extension or contains no '.', since IsDir judges by the
				// name alone.
				for (i = 0; i < fileArray.length; i++) {
					FTPFile file = fileArray[i];
					if (file == null)
						continue;
					String filename = file.getName();
					if (IsMovieFile(filename) || IsDir(filename)) {
						lvnums++;
					}
				}
				String[] lvs = new String[lvnums];
				for (i = 0, j = 0; i < fileArray.length; i++) {
					FTPFile file = fileArray[i];
					if (file == null)
						continue;
					String filename = file.getName();
					if (IsMovieFile(filename) || IsDir(filename)) {
						lvs[j++] = filename;
					}
				}
				return lvs;
			}
		} catch (Exception e) {
			Log.e("JNI",
					"ERROR : Error in Connecting to Remote Machine... Hence exitting...");
			e.printStackTrace();
		} finally {
			/* Finally disconnect from the FTPServer. */
			try {
				if (conn != null && conn.isConnected()) {
					conn.disconnect(true);
				}
			} catch (Exception e) {
			}
		}
		return null;

	}
	
	/**
	 * client is cleared only when it was connected; a client that is no longer connected stays
	 * referenced. disconnect(true) sends QUIT first, and any failure there is ignored.
	 */
	public static void close() {
		/* Disconnect from the FTPServer if still connected. */
		if (client != null && client.isConnected()) {
			try {
				client.disconnect(true);
			} catch (Exception e) {
			}
			client = null;
		}
	}
	
	/**
	 * Returns a logged-in client or null. port goes through Integer.decode, so "21" and "0x15"
	 * both give 21, "021" is read as octal 17, and non-numeric text throws NumberFormatException
	 * before any connection is made.
	 */
	public static FTPClient connect(String ipAddress, String port, String userName, String password) {
		FTPClient conn = null;
		int Port;
		// errno is cleared on every call and set only from an FTPException reply code. Any other
		// failure also returns null, but leaves errno at 0. A failed call closes what it opened.
		errno = 0;
		Port = Integer.decode(port);
		conn = new FTPClient();
		Log.e("JNI", "Connecting to " + ipAddress + ":" + Port + " as " + userName + "/****");
		try {
			/* Set the current data transfer mode as "BINARY_TYPE" */
			conn.setType(FTPClient.TYPE_BINARY);

			/* connect() method connects to the Remote Server */
			conn.connect(ipAddress, Port);

			/* Now login to the Remote FTP Server */
			conn.login(userName, password);
			return conn;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FTPIllegalReplyException e) {
			e.printStackTrace();
		} catch (FTPException e) {
			e.printStackTrace();
			errno = e.getCode();
			Log.e("ftp", " code =  " + e.getCode());
		}
		// a refused login leaves the connection open: close it
		try {
			if (conn.isConnected()) conn.disconnect(true);
		} catch (Exception e) {
		}

		return null;
	}
	/*
	 * This Method Establishes Connection to the Remote FTP Server
	 * 1. Connects to the given FTPServer on port 21
	 * 2. Retrieves the Current Working Directory and changes to "dir-1".
	 * 3. Renames "dir-1" to "dir-4".
	 * 4. Adds a new directory under the current path.
	 */
	public static void test(String[] prefs) {
		String ipAddress="", userName="", password="";

		String Port="21";


		// A wrong argument count only prints usage.
		if (prefs.length != 3) {
			System.err.println("Usage: java FTP_Operations <IpAddress> <UserName> <Password>");
			System.err.println("Example: java FTP_Operations 1.2.3.4 other other");
			return;
		}
		ipAddress = prefs[0];
		userName = prefs[1];
		password = prefs[2];
		Log.e("JNI", "Ip Address = " + ipAddress);
		Log.e("JNI", "User = " + userName);
		Log.e("JNI", "Pass = ****");

		FTPClient conn = null;

		try {
			/* Connect to the FTP Remote Server and Login to the FTP Server */
			conn = connect(ipAddress, Port, userName, password);

			// After login it changes into "dir-1", so the rename of "dir-1" and the new folder are
			// both resolved relative to that directory. Any failure prints one generic error, and
			// finally disconnects whenever connect() returned a client.
			if (conn != null) {
				String workingDirectory = null;
				/*
				 * currentDirectory() method does a "PWD" command to the Server
				 * and returns the String representing the current working
				 * directory.
				 */
				workingDirectory = conn.currentDirectory();
				Log.e("JNI", "Current Working directory = " + workingDirectory);
				/* Let us now change the current directory */
				conn.changeDirectory("dir-1");
				/* Let us Rename the present directory "dir-1" with "dir-4" */
				conn.rename("dir-1", "dir-4");
				/*
				 * Let us create a new directory "new_dir_created" in the
				 * present directory
				 */
				conn.createDirectory("new_dir_created");

			}
		} catch (Exception e) {
			System.err
					.println("ERROR : Error in Connecting to Remote Machine");
		} finally {
			/* Finally disconnect from the FTPServer. */
			try {
				if (conn != null) {
					conn.disconnect(true);
				}
			} catch (Exception e) {
				System.err
				.println("ERROR : Error in disconnecting the Remote Machine");
			}
		}
	}
	
	/**
	 * Any name without a '.' counts as a directory: "Movies" gives true and "my.folder" gives
	 * false, while a dot-less file name such as "README" also gives true.
	 */
	public static boolean IsDir(String full)
	{
		int i = full.indexOf(".");
		if (i>=0)
		   return false;
		else
			return true;
	}
	
	/**
	 * Only all-lowercase or all-uppercase extensions match: "clip.mp4" and "CLIP.MP4" do, but
	 * "clip.Mp4" does not. Only the end of the name is tested, so a folder named "x.avi" matches
	 * too.
	 */
	public static boolean IsMovieFile(String full) {
		if (full.endsWith(".wmv") 
			|| full.endsWith(".asf")
			|| full.endsWith(".mpeg")
			|| full.endsWith(".mpg")
			|| full.endsWith(".avi")
			|| full.endsWith(".mp3")
			|| full.endsWith(".mp4")
			|| full.endsWith(".mkv")
			|| full.endsWith(".mka")
			|| full.endsWith(".mov")
			|| full.endsWith(".flv")
			|| full.endsWith(".wma")
			|| full.endsWith(".divx")
			|| full.endsWith(".aac")
			|| full.endsWith(".rm")
			|| full.endsWith(".rmvb")
			|| full.endsWith(".WMV") 
			|| full.endsWith(".ASF")
			|| full.endsWith(".MPEG")
			|| full.endsWith(".MPG")
			|| full.endsWith(".AVI")
			|| full.endsWith(".MP3")
			|| full.endsWith(".MP4")
			|| full.endsWith(".MKV")
			|| full.endsWith(".MKA")
			|| full.endsWith(".MOV")
			|| full.endsWith(".FLV")
			|| full.endsWith(".WMA")
			|| full.endsWith(".DIVX")
			|| full.endsWith(".AAC")
			|| full.endsWith(".RM")
			|| full.endsWith(".RMVB"))
			return true;
		else
			return false;
	}
}
