/*
 * A request that adds subjectDN and password to txType. The Lombok accessors make both fields bean
 * properties that Jackson serializes.
 */
package cfca.kt.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PFXRequestVO extends TxRequestVO {
	private String subjectDN;
	private String password;
}
