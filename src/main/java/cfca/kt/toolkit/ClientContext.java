/*
 * Sends XML-encoded transaction requests over one connector held in a static field, and parses the
 * replies into typed response objects. Callers first run initSocket or initSSLSocket, which build
 * a ClientContext and, through its constructor, the shared connector; getInstance then returns
 * that context. Each transaction method writes its type code onto the request, marshals it under a
 * "Request" root, and does one synchronous sendAndReceive. It then unmarshals the reply, wrapping
 * marshalling failures as RATKException S0003 and reply-parsing failures as S0004.
 */
package cfca.kt.toolkit;

import cfca.kt.vo.KeyPairRequestVO;
import cfca.kt.vo.KeyPairResponseVO;
import cfca.kt.vo.PFXRequestVO;
import cfca.kt.vo.PFXResponseVO;
import cfca.kt.vo.TxRequestVO;
import cfca.kt.vo.TxResponseVO;
import cfca.kt.vo.util.XmlUtil2;

public class ClientContext {
	/**
	 * Set only by the two init methods, so it stays null until one of them runs.
	 */
	private static ClientContext clientContext = null;
	/**
	 * Static, so every ClientContext shares it, and each construction with client type 1 or 2
	 * replaces it.
	 */
	private static BaseConnector connector = null;
	
	/**
	 * Returns the context stored by the most recent init call, or null if none has run yet.
	 */
	public static synchronized ClientContext getInstance() {
		if (clientContext == null)
			;
		return clientContext;
	}

	public static synchronized void initSSLSocket(String ip, int port,
			int connectTimeout, int readTimeout, String keyStorePath, String keyStorePassword, 
			String trustStorePath, String trustStorePassword){
		// Always builds a fresh context with client type 1, replacing any earlier connector,
		// whether plain or SSL.
		clientContext = new ClientContext(null, 0, 1, ip, port,
				connectTimeout, readTimeout, null, null, null ,keyStorePath,
				keyStorePassword, trustStorePath, trustStorePassword);
	}

	public static synchronized void initSocket(String ip, int port,
			int connectTimeout, int readTimeout) {
		// Skips rebuilding when a SocketConnector already exists, so a second call with a
		// different ip or port keeps the first connection settings and the old context.
		if (connector == null || (!(connector instanceof SocketConnector)))
			clientContext = new ClientContext(null, 0, 2, ip, port,
					connectTimeout, readTimeout, null, null, null ,null,
					null, null, null);
	}
	
	ClientContext(String proxyServerIp, int proxyServerPort, int clientType,
			String ip, int port, int connectTimeout, int readTimeout,
			String serviceName, String servletName, String serverURL, String keyStorePath, String keyStorePassword, 
			String trustStorePath, String trustStorePassword) {

		// Type 1 selects SSL using the key and trust store arguments, and type 2 selects a plain
		// socket; any other value leaves the shared connector as it was. The proxy, service,
		// servlet and URL arguments are not read here.
		switch (clientType) {
		case 1:
			connector = new SSLSocketConnector(ip, port, connectTimeout,
					readTimeout, keyStorePath, keyStorePassword, trustStorePath, trustStorePassword);
			break;
		case 2:
			connector = new SocketConnector(ip, port, connectTimeout,
					readTimeout);
			break;
		default:
			break;
		}
	}
	
	public TxResponseVO doTx0000(TxRequestVO txRequestVO) throws Exception{
		String requestXml = null;
		// Writes into the caller's object before marshalling so the code appears in the XML; the
		// change stays on that object after the call.
		txRequestVO.setTxType("0000");
		try {
			requestXml = XmlUtil2.vo2xml(txRequestVO, "Request");
		} catch (Exception e) {
			System.out.println("requestXml = " + requestXml);	
			throw new RATKException("S0003", "请求报文解析错误!", e);
		}		
	
		// Needs a connector created by initSocket or initSSLSocket; without one, connector is null here.
		String response = connector.sendAndReceive(requestXml);

		TxResponseVO txResponseVO = null;
		try{
			txResponseVO = XmlUtil2.xml2vo(
					TxResponseVO.class, response);
		}catch (Exception e){
			System.out.println("response = " + response.toString());	
			throw new RATKException("S0004", "响应报文解析错误!", e);
		}
		
		return txResponseVO;
	}
	
	public KeyPairResponseVO tx1001(KeyPairRequestVO requestVO) throws Exception{
		// Follows the same sequence as doTx0000, with code "1001" and a key pair response type.
		requestVO.setTxType("1001");
		
		String requestXml = null;
		try {
			requestXml = XmlUtil2.vo2xml(requestVO, "Request");
		} catch (Exception e) {
			System.out.println("requestXml = " + requestXml);	
			throw new RATKException("S0003", "请求报文解析错误!", e);
		}		
	
		
		String response = connector.sendAndReceive(requestXml);

		KeyPairResponseVO responseVO = null;
		try{
			responseVO = XmlUtil2.xml2vo(
					KeyPairResponseVO.class, response);
		}catch (Exception e){
			System.out.println("response = " + response.toString());	
			throw new RATKException("S0004", "响应报文解析错误!", e);
		}
		
		return responseVO;
	}
	
	public PFXResponseVO tx1002(PFXRequestVO requestVO) throws Exception{
		// tx1002 and tx1003 share the PFX request and response types and differ only in the code
		// written here.
		requestVO.setTxType("1002");
		
		String requestXml = null;
		try {
			requestXml = XmlUtil2.vo2xml(requestVO, "Request");
		} catch (Exception e) {
			System.out.println("requestXml = " + requestXml);	
			throw new RATKException("S0003", "请求报文解析错误!", e);
		}		
	
		String response = connector.sendAndReceive(requestXml);

		PFXResponseVO responseVO = null;
		try{
			responseVO = XmlUtil2.xml2vo(
					PFXResponseVO.class, response);
		}catch (Exception e){
			System.out.println("response = " + response.toString());	
			throw new RATKException("S0004", "响应报文解析错误!", e);
		}
		
		return responseVO;
	}
	
	public PFXResponseVO tx1003(PFXRequestVO requestVO) throws Exception{
		requestVO.setTxType("1003");
		
		String requestXml = null;
		try {
			requestXml = XmlUtil2.vo2xml(requestVO, "Request");
		} catch (Exception e) {
			System.out.println("requestXml = " + requestXml);	
			throw new RATKException("S0003", "请求报文解析错误!", e);
		}		
	
	
		String response = connector.sendAndReceive(requestXml);

		PFXResponseVO responseVO = null;
		try{
			responseVO = XmlUtil2.xml2vo(
					PFXResponseVO.class, response);
		}catch (Exception e){
			System.out.println("response = " + response.toString());	
			throw new RATKException("S0004", "响应报文解析错误!", e);
		}
		
		return responseVO;
	}
}
