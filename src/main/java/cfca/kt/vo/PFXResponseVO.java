/*
 * A response that adds one pfx string, which the test decodes as Base64 PKCS12 data, to the
 * inherited result fields.
 */
package cfca.kt.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PFXResponseVO extends TxResponseVO {
	private String pfx;
}
