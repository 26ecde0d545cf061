package kr.seltevex.yxplayer2;

import java.util.ArrayList;

/**
 * A path split into its '/'-separated components; empty components are dropped, so
 * "/a//b/" and "a/b" are the same two components.
 */
public class SimplePath {
	private final ArrayList<String> components = new ArrayList<String>();

	public SimplePath(String path) {
		for (String c : path.split("/")) {
			if (c.length() > 0) components.add(c);
		}
	}

	public int size() {
		return components.size();
	}

	public void removeLastComponent() {
		if (components.size() > 0) components.remove(components.size() - 1);
	}

	/**
	 * "/a/b/c" gives "c"; an empty path gives "".
	 */
	public String lastComponent() {
		return components.size() > 0 ? components.get(components.size() - 1) : "";
	}

	/**
	 * The components joined by '/', without a leading slash: "/a/b/" gives "a/b".
	 */
	public String toRelativePath() {
		StringBuilder sb = new StringBuilder();
		for (String c : components) {
			if (sb.length() > 0) sb.append('/');
			sb.append(c);
		}
		return sb.toString();
	}
}
