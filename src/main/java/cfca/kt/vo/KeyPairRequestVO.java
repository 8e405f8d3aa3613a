/*
 * A request that adds keyAlg and keyLength to txType. Both are strings, so the tests send a length
 * as text such as "1024".
 */
package cfca.kt.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KeyPairRequestVO extends TxRequestVO {
	private String keyAlg;
	private String keyLength;
}
