/*
 * Stand-in for ftp4j (it.sauronsoftware.ftp4j), written from this app's calls only.
 * Thrown by the stand-in FTPClient when the server's reply cannot be understood
 * (commons-net's MalformedServerReplyException).
 */
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {
	private static final long serialVersionUID = 1L;

	public FTPIllegalReplyException(String message) {
		super(message);
	}
}
