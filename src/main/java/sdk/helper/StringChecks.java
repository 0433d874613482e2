/*
 * Emptiness checks that all treat null and "" as empty. isEmptyUuid also counts the all-zero UUID
 * and "0", and isEmptyJson also counts "{}" and "[]", each compared exactly with no trimming.
 */
package sdk.helper;

public final class StringChecks {
	public static boolean isEmptyUuid(String uuid) {
		return uuid == null
				|| uuid.isEmpty()
				|| uuid.contentEquals("00000000-0000-0000-0000-000000000000")
				|| uuid.contentEquals("0");
	}
	
	public static boolean isEmptyJson(String json){
		return json == null
				|| json.isEmpty()
				|| json.contentEquals("{}")
				|| json.contentEquals("[]");
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
