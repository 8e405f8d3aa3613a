/*
 * The base response, holding resultCode and resultMessage. The tests treat resultCode "0000" as
 * success.
 */
package cfca.kt.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TxResponseVO {
	private String resultCode;
	private String resultMessage;
}
