package whty.app.netread.util;

public class StringUtils {

    /**
     * null counts as empty; blanks do not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
