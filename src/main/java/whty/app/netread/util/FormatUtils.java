package whty.app.netread.util;

import java.math.BigDecimal;

/**
 * Scores without trailing zeros: 7.0 gives "7", 7.50 gives "7.5".
 */
public class FormatUtils {

    public static String formatFloatDeleteEndZero(float value) {
        return formatFloatDeleteEndZero(String.valueOf(value));
    }

    /**
     * An empty score (a cleared point) stays "".
     */
    public static String formatFloatDeleteEndZero(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        return new BigDecimal(value).stripTrailingZeros().toPlainString();
    }
}
