/*
 * The base request, holding only txType. Lombok's getter and setter make it a bean property for
 * Jackson, and subclasses add their own fields.
 */
package cfca.kt.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TxRequestVO {
	private String txType;
}
