/*
 * Stand-in for ftp4j (it.sauronsoftware.ftp4j), written from this app's calls only.
 * Thrown by the stand-in FTPClient when the server answers a command with a failure;
 * getCode() is that reply code (e.g. 530 login refused, 550 no such or no access folder).
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int code;

	public FTPException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
