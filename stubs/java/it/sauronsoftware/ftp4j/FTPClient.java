/*
 * Stand-in for ftp4j (it.sauronsoftware.ftp4j), written from this app's calls only.
 * It hands each call on to Apache commons-net's FTPClient. A failed reply (4xx/5xx) throws
 * FTPException with the server's reply code; a reply that cannot be parsed throws
 * FTPIllegalReplyException; a call that needs a connection without one throws
 * IllegalStateException. Listings use passive mode and leave out "." and "..".
 * File names are read as UTF-8. No upload, download, or other ftp4j feature is here.
 */
package it.sauronsoftware.ftp4j;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {
	public static final int TYPE_BINARY = 2;

	private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();
	private int type = -1;
	private boolean loggedIn = false;

	public FTPClient() {
		client.setControlEncoding("UTF-8");
	}

	/** Remembered; binary is applied after login (or at once if already logged in). */
	public void setType(int type) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		this.type = type;
		if (loggedIn)
			applyType();
	}

	public void connect(String host, int port) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		if (client.isConnected())
			throw new IllegalStateException("Client already connected to " + host);
		try {
			client.connect(host, port);
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				FTPException e = failure();
				client.disconnect();
				throw e;
			}
		} catch (MalformedServerReplyException e) {
			throw illegal(e);
		}
		loggedIn = false;
	}

	public void login(String user, String password) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			if (!client.login(user, password))
				throw failure();
			loggedIn = true;
			applyType();
		} catch (MalformedServerReplyException e) {
			throw illegal(e);
		}
	}

	public String currentDirectory() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			String dir = client.printWorkingDirectory();
			if (dir == null)
				throw failure();
			return dir;
		} catch (MalformedServerReplyException e) {
			throw illegal(e);
		}
	}

	public void changeDirectory(String path) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			if (!client.changeWorkingDirectory(path))
				throw failure();
		} catch (MalformedServerReplyException e) {
			throw illegal(e);
		}
	}

	/** LIST of the current directory over a passive data connection. */
	public FTPFile[] list() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			client.enterLocalPassiveMode();
			org.apache.commons.net.ftp.FTPFile[] files = client.listFiles();
			if (client.getReplyCode() >= 400)
				throw failure();
			ArrayList<FTPFile> list = new ArrayList<FTPFile>();
			for (int i = 0; i < files.length; i++) {
				if (files[i] == null)
					continue;
				String name = files[i].getName();
				if (name == null || name.equals(".") || name.equals(".."))
					continue;
				list.add(new FTPFile(name));
			}
			return list.toArray(new FTPFile[list.size()]);
		} catch (MalformedServerReplyException e) {
			throw illegal(e);
		}
	}

	public void rename(String oldName, String newName) throws IllegalStateException,
			IOException, FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			if (!client.rename(oldName, newName))
				throw failure();
		} catch (MalformedServerReplyException e) {
			throw illegal(e);
		}
	}

	public void createDirectory(String name) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkConnected();
		try {
			if (!client.makeDirectory(name))
				throw failure();
		} catch (MalformedServerReplyException e) {
			throw illegal(e);
		}
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	/** Sends QUIT first when sendQuit is true; the socket is closed either way. */
	public void disconnect(boolean sendQuit) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkConnected();
		loggedIn = false;
		try {
			if (sendQuit)
				client.logout();
		} finally {
			client.disconnect();
		}
	}

	private void applyType() throws IOException, FTPException {
		if (type == TYPE_BINARY && !client.setFileType(FTP.BINARY_FILE_TYPE))
			throw failure();
	}

	private void checkConnected() {
		if (!client.isConnected())
			throw new IllegalStateException("Client not connected");
	}

	private FTPException failure() {
		return new FTPException(client.getReplyCode(), client.getReplyString().trim());
	}

	private static FTPIllegalReplyException illegal(MalformedServerReplyException e) {
		return new FTPIllegalReplyException(e.getMessage());
	}
}
