/*
 * Checked exception that carries a string error code alongside the usual message and cause; the
 * code is fixed at construction and read back through getCode.
 */
package cfca.kt.toolkit;

public class RATKException extends java.lang.Exception {
	private static final long serialVersionUID = 1L;
	private String code = null;

	public RATKException(String code) {
		super();
		this.code = code;
	}

	public RATKException(String code, String message) {
		super(message);
		this.code = code;
	}

	public RATKException(String errorCode, String message, Throwable cause) {
		super(message, cause);
		code = errorCode;
	}

	public String getCode() {
		return this.code;
	}

	/**
	 * Public string codes "1001" through "1009"; nothing in this class ties them to the code
	 * field, which holds whatever string a constructor was given.
	 */
	public final static String TkCode1001 = "1001";
	public final static String TkCode1002 = "1002";
	public final static String TkCode1003 = "1003";
	public final static String TkCode1004 = "1004";
	public final static String TkCode1005 = "1005";
	public final static String TkCode1006 = "1006";
	public final static String TkCode1007 = "1007";
	public final static String TkCode1008 = "1008";
	public final static String TkCode1009 = "1009";

}
