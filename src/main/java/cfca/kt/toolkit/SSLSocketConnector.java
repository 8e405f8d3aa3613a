/*
 * A TLS connector: createSocket loads the client key store and the trust store from files and
 * returns an SSL socket, which BaseConnector then connects and uses for one request.
 */
package cfca.kt.toolkit;

import java.io.File;
import java.net.Socket;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLSocketConnector extends BaseConnector {
	private String keyStorePath;
	private String keyStorePassword;
	private String trustStorePath;
	private String trustStorePassword;

	public SSLSocketConnector(String ip, int port, int connectTimeout, int readTimeout, String keyStorePath,
			String keyStorePassword, String trustStorePath, String trustStorePassword) {
		super(ip, port, connectTimeout, readTimeout);
		this.keyStorePath = keyStorePath;
		this.keyStorePassword = keyStorePassword;
		this.trustStorePath = trustStorePath;
		this.trustStorePassword = trustStorePassword;
	}

	/**
	 * Both stores are read from disk and a new SSLContext is built on every request. So a missing
	 * file or wrong password only shows up when a request is sent, as the exception from
	 * KeyStore.getInstance.
	 */
	protected Socket createSocket() throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The key store password both opens the store and recovers the private key, so the key
		// entry must use that same password.
		kmf.init(KeyStore.getInstance(new File(keyStorePath), keyStorePassword.toCharArray()),
				keyStorePassword.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(KeyStore.getInstance(new File(trustStorePath), trustStorePassword.toCharArray()));
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// The socket is returned unconnected because BaseConnector calls connect. The TLS
		// handshake runs on the first write after that.
		return context.getSocketFactory().createSocket();
	}
}
