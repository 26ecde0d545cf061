/*
 * Stand-in for ftp4j (it.sauronsoftware.ftp4j), written from this app's calls only.
 * One entry of FTPClient.list(); it only keeps the name, the one thing the app reads.
 */
package it.sauronsoftware.ftp4j;

public class FTPFile {
	private final String name;

	FTPFile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
