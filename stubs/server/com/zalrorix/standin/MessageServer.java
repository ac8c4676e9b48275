package com.zalrorix.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the instant-message server (not part of the app): a socket server on 127.0.0.1 that
 * speaks the text packets of the app's CommThread, InPacket and OutPacket (header lines "X: value",
 * an empty line, a body ended by "\r\n.\r\n"). A client's Login (U: the user) is answered with a
 * Login packet, then with that user's queued messages, one Message packet each (L: the picture
 * address, body "text###time"); Logout or a closed connection ends it. Messages are queued at start
 * from message.tsv in stubs/server/data (system property standin.data; columns user, content, time,
 * pic). Each packet sent ends with one NUL after the end marker: CommThread cuts a packet one
 * character past the marker. Start alone with {@code main [port]} (default 18089, where
 * res/values/strings_message.xml points), or from tests with {@link #start(int)} / {@link #stop()}.
 */
public class MessageServer {

	static final Map<String, List<String[]>> queue = new HashMap<>();
	static final Map<String, OutputStream> online = new HashMap<>();
	static ServerSocket server;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
		System.out.println("message stand-in on 127.0.0.1:" + server.getLocalPort());
	}

	/** Queues the messages of the data file and starts listening on 127.0.0.1:port. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) return;
		queue.clear();
		online.clear();
		File data = new File(System.getProperty("standin.data", "stubs/server/data"), "message.tsv");
		for (String l : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			String[] v = (l + "\t\t\t").split("\t", -1);
			if (!l.trim().isEmpty() && !l.startsWith("#") && !l.startsWith("user\t")) queue(v[0]).add(new String[] { v[1], v[2], v[3] });
		}
		ServerSocket s = server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				while (true) {
					Socket c = s.accept();
					new Thread(() -> serve(c)).start();
				}
			} catch (IOException e) {
				// closed by stop()
			}
		}).start();
	}

	public static synchronized void stop() throws IOException {
		if (server != null) server.close();
		for (OutputStream out : online.values()) out.close();
		server = null;
	}

	static List<String[]> queue(String user) {
		List<String[]> l = queue.get(user);
		if (l == null) queue.put(user, l = new ArrayList<>());
		return l;
	}

	/** Reads the client's packets: Login registers the user and delivers the queue; Logout ends. */
	static void serve(Socket socket) {
		String user = null;
		OutputStream out = null;
		try (Socket c = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
			out = c.getOutputStream();
			Map<String, String> head = new HashMap<>();
			boolean body = false;
			for (String l; (l = in.readLine()) != null; ) {
				if (l.equals(".")) {
					if ("Logout".equals(head.get("C"))) break;
					if ("Login".equals(head.get("C"))) {
						user = head.get("U");
						synchronized (MessageServer.class) {
							online.put(user, out);
							write(out, "C: Login\r\nV: 1.0\r\nU: " + user + "\r\n", "Login");
							deliver(user);
						}
					}
					head.clear();
					body = false;
				} else if (l.isEmpty()) {
					body = true;
				} else if (!body && l.indexOf(':') > 0) {
					head.put(l.substring(0, l.indexOf(':')).trim(), l.substring(l.indexOf(':') + 1).trim());
				}
			}
		} catch (IOException e) {
			// the client went away
		}
		synchronized (MessageServer.class) {
			if (user != null) online.remove(user, out);
		}
	}

	/** Sends the user's queued messages, if the user is connected, and empties the queue. */
	static void deliver(String user) throws IOException {
		OutputStream out = online.get(user);
		if (out == null) return;
		for (String[] m : queue(user)) {
			String head = "C: Message\r\nV: 1.0\r\nU: " + user + "\r\n" + (m[2].isEmpty() ? "" : "L: " + m[2] + "\r\n");
			write(out, head, m[1].isEmpty() ? m[0] : m[0] + "###" + m[1]);
		}
		queue(user).clear();
	}

	static void write(OutputStream out, String head, String body) throws IOException {
		out.write((head + "\r\n" + body + "\r\n.\r\n\0").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}
}
