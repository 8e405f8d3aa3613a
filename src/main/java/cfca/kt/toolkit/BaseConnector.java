/*
 * Sends one string request and returns the one string reply, opening a new socket for every call.
 * Subclasses pick the socket type through createSocket. This class connects it, applies both
 * timeouts, writes the request, reads the answer and closes the socket when try-with-resources
 * ends.
 */
package cfca.kt.toolkit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public abstract class BaseConnector {
	private String ip;
	private int port;
	private int connectTimeout;
	private int readTimeout;

	BaseConnector(String ip, int port, int connectTimeout, int readTimeout) {
		this.ip = ip;
		this.port = port;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	protected abstract Socket createSocket() throws Exception;

	public String sendAndReceive(String request) throws Exception {
		try (Socket socket = createSocket()) {
			socket.connect(new InetSocketAddress(ip, port), connectTimeout);
			socket.setSoTimeout(readTimeout);
			// writeUTF adds a two-byte length before the modified UTF-8 bytes, so a request longer
			// than 65535 encoded bytes throws UTFDataFormatException. readUTF expects the reply in
			// the same form.
			new DataOutputStream(socket.getOutputStream()).writeUTF(request);
			return new DataInputStream(socket.getInputStream()).readUTF();
		}
	}
}
