/*
 * Emptiness tests for any Collection, with isNotEmpty defined as the negation of isEmpty.
 */
package whty.app.netread.util;

import java.util.Collection;

public class CollectionUtils {

    /**
     * null counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
