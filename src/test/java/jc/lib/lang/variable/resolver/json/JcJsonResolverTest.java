/*
 * A get on a missing key, chained further, and a find without a match both give a result whose
 * iterator is empty instead of throwing.
 */
package jc.lib.lang.variable.resolver.json;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class JcJsonResolverTest {

	@Test
	void failedGetAndFindIterateAsEmpty() {
		final JcJsonResolver root = new JcJsonResolver("{\"items\":[{\"name\":\"a\"}]}");
		assertFalse(root.get("missing").get("deeper").iterator().hasNext());
		assertFalse(root.get("items").find("b").iterator().hasNext());
	}
}
