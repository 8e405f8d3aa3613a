/*
 * A plain TCP connector: createSocket hands BaseConnector a new, unconnected Socket for each
 * request.
 */
package cfca.kt.toolkit;

import java.net.Socket;

public class SocketConnector extends BaseConnector {
	public SocketConnector(String ip, int port, int connectTimeout, int readTimeout) {
		super(ip, port, connectTimeout, readTimeout);
	}

	protected Socket createSocket() {
		return new Socket();
	}
}
