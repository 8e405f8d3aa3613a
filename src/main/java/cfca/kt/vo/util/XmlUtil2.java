/*
 * Converts value objects to and from XML text through one static Jackson XmlMapper. vo2xml sets
 * the root element name on each call, and xml2vo binds XML to the requested class.
 */
package cfca.kt.vo.util;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;

public class XmlUtil2 {
	private static final XmlMapper mapper = new XmlMapper();

	public static String vo2xml(Object vo, String rootName) throws Exception {
		return mapper.writer().withRootName(rootName).writeValueAsString(vo);
	}

	public static <T> T xml2vo(Class<T> type, String xml) throws Exception {
		return mapper.readValue(xml, type);
	}
}
