/*
 * Stand-in for the key server that ClientContext talks to, which can't be had here: it answers
 * transactions 0000, 1001, 1002 and 1003 with the JDK's key generation and keytool.
 * Usage: StubServer <port> [<keyStore> <password>], SSL with that key store when one is given.
 */
package stub;

import cfca.kt.vo.*;
import cfca.kt.vo.util.XmlUtil2;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import javax.net.ssl.*;

public class StubServer {
	public static void main(String[] args) throws Exception {
		serve(open(args));
	}

	public static ServerSocket open(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		if (args.length < 3)
			return new ServerSocket(port);
		char[] password = args[2].toCharArray();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(new File(args[1]), password), password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context.getServerSocketFactory().createServerSocket(port);
	}

	public static void serve(ServerSocket server) {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				String request = new DataInputStream(socket.getInputStream()).readUTF();
				new DataOutputStream(socket.getOutputStream()).writeUTF(XmlUtil2.vo2xml(answer(request), "Response"));
			} catch (Exception e) {
			}
		}
	}

	static TxResponseVO answer(String request) {
		TxResponseVO response = new TxResponseVO();
		try {
			Map<String, String> fields = new XmlMapper().readValue(request, Map.class);
			switch (fields.get("txType")) {
			case "0000":
				break;
			case "1001":
				KeyPairGenerator generator = KeyPairGenerator.getInstance(fields.get("keyAlg"));
				generator.initialize(Integer.parseInt(fields.get("keyLength")));
				KeyPair pair = generator.generateKeyPair();
				KeyPairResponseVO keys = new KeyPairResponseVO();
				keys.setPublicKey(Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
				keys.setPrivateKey(Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
				response = keys;
				break;
			case "1002":
			case "1003":
				File file = File.createTempFile("stub", ".p12");
				file.delete();
				Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
						"-genkeypair", "-keyalg", "RSA", "-dname", fields.get("subjectDN"), "-storepass", fields.get("password"),
						"-keystore", file.getPath()).redirectErrorStream(true).start();
				String output = new String(keytool.getInputStream().readAllBytes());
				if (keytool.waitFor() != 0)
					throw new Exception(output.trim());
				PFXResponseVO pfx = new PFXResponseVO();
				pfx.setPfx(Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
				file.delete();
				response = pfx;
				break;
			default:
				throw new Exception("unknown txType " + fields.get("txType"));
			}
			response.setResultCode("0000");
		} catch (Exception e) {
			response = new TxResponseVO();
			response.setResultCode("9999");
			response.setResultMessage(e.getMessage());
		}
		return response;
	}
}
