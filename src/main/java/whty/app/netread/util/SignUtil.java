package whty.app.netread.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Signs a request of the practice platform: the parameters, each given as name+value, are
 * sorted, joined, wrapped in the app secret and hashed with MD5 (upper-case hex).
 */
public class SignUtil {
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    public static String getSign(List<String> params) {
        List<String> sorted = new ArrayList<>(params);
        Collections.sort(sorted);
        StringBuilder text = new StringBuilder(APP_SECRET);
        for (String param : sorted) {
            text.append(param);
        }
        text.append(APP_SECRET);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
