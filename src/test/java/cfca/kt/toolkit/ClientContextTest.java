/*
 * Tests ClientContext end to end against a StubServer running in the same JVM. startStub opens a
 * plain server on a free port once for the class, and each test points the context back at it
 * through context() before sending transactions 0000, 1001, 1002 and 1003. sslThenPlain starts a
 * second server using TLS and switches the context between SSL and plain connections. The last
 * test checks how a request that Jackson cannot serialize is reported.
 */
package cfca.kt.toolkit;

import static org.junit.Assert.*;

import cfca.kt.vo.*;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.security.*;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import org.junit.*;
import stub.StubServer;

public class ClientContextTest {
	/**
	 * Set once by startStub and read by context() on every call.
	 */
	static int port;

	@BeforeClass
	public static void startStub() throws Exception {
		port = start("0");
	}

	/**
	 * Port "0" lets the OS choose a free port, and getLocalPort reports the one it picked. The
	 * socket is already bound when open returns, so a client that connects before accept runs
	 * waits in the backlog. The daemon thread keeps the endless serve loop from holding the JVM
	 * open after the tests finish.
	 */
	static int start(String... args) throws Exception {
		ServerSocket server = StubServer.open(args);
		Thread thread = new Thread(() -> StubServer.serve(server));
		thread.setDaemon(true);
		thread.start();
		return server.getLocalPort();
	}

	/**
	 * Calls initSocket again before each getInstance, so a test that runs after sslThenPlain,
	 * which switches to SSL, still reaches the plain server.
	 */
	static ClientContext context() {
		ClientContext.initSocket("127.0.0.1", port, 5000, 30000);
		return ClientContext.getInstance();
	}

	@Test
	public void tx0000() throws Exception {
		assertEquals("0000", context().doTx0000(new TxRequestVO()).getResultCode());
	}

	@Test
	public void tx1001() throws Exception {
		KeyPairRequestVO request = new KeyPairRequestVO();
		request.setKeyAlg("RSA");
		request.setKeyLength("1024");
		KeyPairResponseVO response = context().tx1001(request);
		// Decodes publicKey from Base64 as an X.509 key spec. With keyLength "1024", the RSA
		// modulus must be exactly 1024 bits long.
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(response.getPublicKey())));
		assertEquals(1024, key.getModulus().bitLength());
	}

	@Test
	public void tx1002And1003() throws Exception {
		PFXRequestVO request = new PFXRequestVO();
		request.setSubjectDN("CN=alice,O=test");
		request.setPassword("secret1");
		// Sends the same request as transaction 1002 and as 1003, and checks each answer the same
		// way. The pfx is unlocked with the request password, and the certificate under the first
		// alias must have the requested subject. getName() gives RFC 2253 form without spaces, so
		// it matches "CN=alice,O=test" as written.
		for (PFXResponseVO response : new PFXResponseVO[] { context().tx1002(request), context().tx1003(request) }) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(new ByteArrayInputStream(Base64.getDecoder().decode(response.getPfx())), "secret1".toCharArray());
			X509Certificate cert = (X509Certificate) store.getCertificate(store.aliases().nextElement());
			assertEquals("CN=alice,O=test", cert.getSubjectX500Principal().getName());
		}
	}

	@Test
	public void sslThenPlain() throws Exception {
		int sslPort = start("0", "stubs/stub.p12", "changeit");
		// The trust store password is wrong. The test expects initSSLSocket to accept it and the
		// IOException to come only from doTx0000, since SSLSocketConnector loads the stores inside
		// createSocket.
		ClientContext.initSSLSocket("127.0.0.1", sslPort, 5000, 30000, "stubs/stub.p12", "changeit", "stubs/stub.p12", "wrong");
		try {
			ClientContext.getInstance().doTx0000(new TxRequestVO());
			fail();
		} catch (IOException e) {
		}
		// The same file serves as the key store and the trust store. With the right password the
		// TLS request must succeed, and context() must then switch back to the plain server.
		ClientContext.initSSLSocket("127.0.0.1", sslPort, 5000, 30000, "stubs/stub.p12", "changeit", "stubs/stub.p12", "changeit");
		assertEquals("0000", ClientContext.getInstance().doTx0000(new TxRequestVO()).getResultCode());
		assertEquals("0000", context().doTx0000(new TxRequestVO()).getResultCode());
	}

	@Test
	public void unserializableRequestThrowsS0003() throws Exception {
		try {
			context().doTx0000(new TxRequestVO() {
				// getSelf returns the object itself, so Jackson finds a direct self-reference and
				// fails to serialize it. The test expects doTx0000 to report this as RATKException
				// with code S0003.
				public Object getSelf() {
					return this;
				}
			});
			fail();
		} catch (RATKException e) {
			assertEquals("S0003", e.getCode());
		}
	}
}
