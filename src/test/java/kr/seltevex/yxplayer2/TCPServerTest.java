/*
 * Plain JUnit tests of TCPServer and TCPConnectionHandler over real sockets on 127.0.0.1. The test
 * class is the listener: each callback becomes a string in a blocking queue, and next() reads that
 * queue in arrival order. Before each test the server starts, the client connects and the open
 * event gives the test its handler. Frames are five ASCII digits of length followed by the
 * payload. After each test, stop() waits until the port can be bound again, so the next test's
 * server can listen on it.
 */
package kr.seltevex.yxplayer2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TCPServerTest implements TCPConnectionHandlerListener {
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private TCPConnectionHandler handler;
	private TCPServer server;
	private Socket client;

	public void handleConnectionMessage(TCPConnectionHandler h, String a, int p, byte[] message) {
		events.add("message " + new String(message));
	}

	public void handleConnectionOpen(TCPConnectionHandler h, String address, int p) {
		// The handler is set on the server's thread. The queue makes that write visible to the
		// test thread once next() has returned the "open" event.
		handler = h;
		events.add("open " + address);
	}

	public void handleConnectionOpenError(TCPConnectionHandler h, String a, int p) { events.add("open error"); }

	public void handleConnectionClose(TCPConnectionHandler h, String a, int p) { events.add("close"); }

	public void handleError(String message) { events.add("error " + message); }

	private String next() throws InterruptedException {
		// A timeout gives "null", so an assertion shows a mismatch instead of a
		// NullPointerException.
		return "" + events.poll(5, TimeUnit.SECONDS);
	}

	private byte[] read(int n) throws Exception {
		byte[] b = new byte[n];
		// readFully blocks until n bytes arrive, or throws if the stream ends first.
		new DataInputStream(client.getInputStream()).readFully(b);
		return b;
	}

	@Before
	public void connect() throws Exception {
		server = new TCPServer(null, this);
		// The server may not be listening yet, so the connection is retried up to 101 times, 50 ms
		// apart.
		for (int i = 0; client == null; i++) {
			try {
				client = new Socket("127.0.0.1", TCPServer.SERVERPORT);
			} catch (java.net.ConnectException e) {
				if (i == 100) throw e;
				Thread.sleep(50);
			}
		}
		assertEquals("open 127.0.0.1", next());
	}

	@After
	public void stop() throws Exception {
		client.close();
		server.close();
		// the next test's server can listen once the last connection on the port has closed
		for (int i = 0; ; i++) {
			// Binding a probe socket to the same address and port succeeds only once the port is
			// free; try-with-resources closes the probe straight away.
			try (ServerSocket s = new ServerSocket(TCPServer.SERVERPORT, 50, InetAddress.getByName(TCPServer.SERVERIP))) {
				break;
			} catch (BindException e) {
				if (i == 100) throw e;
				Thread.sleep(20);
			}
		}
	}

	@Test
	public void framedMessagesGoBothWaysUntilTheClientCloses() throws Exception {
		// Both frames come in one write, so the handler must split them by their length prefix and
		// not by read boundaries: "00005" then "hello", "00003" then "abc".
		client.getOutputStream().write("00005hello00003abc".getBytes());
		assertEquals("message hello", next());
		assertEquals("message abc", next());
		handler.queueMessageForSending("pong".getBytes());
		// The reply uses the same framing: the 5-digit header "00004" plus 4 payload bytes makes 9
		// bytes.
		assertEquals("00004pong", new String(read(9)));
		client.close();
		assertEquals("close", next());
	}

	@Test
	public void listensOnLoopbackOnly() throws Exception {
		try {
			// A connection to a different loopback address must be refused, which shows the server
			// is bound to one address.
			new Socket("127.0.0.2", TCPServer.SERVERPORT).close();
			fail("accepted on 127.0.0.2");
		} catch (java.net.ConnectException e) {
		}
	}

	@Test
	public void lengthThatIsNotDigitsClosesAndLongMessagesAreRefused() throws Exception {
		try {
			// 65532 bytes are refused and 65531 are accepted, so a frame is at most 5 + 65531 =
			// 65536 bytes.
			handler.queueMessageForSending(new byte[65532]);
			fail("65532 bytes queued");
		} catch (IllegalArgumentException e) {
		}
		handler.queueMessageForSending(new byte[65531]);
		assertEquals("65531", new String(read(65536), 0, 5));
		// "12a45" is not all digits, so the handler drops the connection: a close event arrives
		// and the client reads end of stream.
		client.getOutputStream().write("12a45hello".getBytes());
		assertEquals("close", next());
		assertEquals(-1, client.getInputStream().read());
		// Nothing else was queued: no message and no error event for the bad frame.
		assertTrue(events.isEmpty());
	}
}
