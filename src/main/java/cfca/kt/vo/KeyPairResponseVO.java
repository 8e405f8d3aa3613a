/*
 * A response that adds publicKey and privateKey strings to the inherited result code and message.
 * The test decodes publicKey as Base64 X.509.
 */
package cfca.kt.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KeyPairResponseVO extends TxResponseVO {
	private String publicKey;
	private String privateKey;
}
