/*
 * Adds fixed `src` and `Accept` headers to every outgoing OkHttp request, and a millisecond
 * `Timestamp` header when the URL contains `/cms-gateway/`. When the request has a body, intercept
 * copies it into a Buffer and picks its charset. It then asks isPlaintext whether the body looks
 * like text. A text body that parses as a JSON object goes through addPlatformCodeAndSessionId and
 * is swapped in as a new UTF-8 JSON body. The rebuilt request is then passed on with
 * chain.proceed.
 */
package whty.app.netread.http.interceptor;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：网络请求拦截器
 */

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取到request的一个引用
        Request request = chain.request();

        String url = request.url().toString();
        RequestBody requestBody = request.body();

        /** 1.更改请求体 */
        Request.Builder newRequest = request.newBuilder();
        newRequest.addHeader("src", "1");
        newRequest.addHeader("Accept", "application/json");


        /** 2.给请求头添加时间戳 */
        if (url.contains("/cms-gateway/")) {

            url.split("/cms-gateway/");
            // Epoch milliseconds from the device clock, added only for gateway URLs.
            newRequest.addHeader("Timestamp", String.valueOf(System.currentTimeMillis()));
        }

        /** 3.获取RequestBody 并修改*/
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // Uses the Content-Type charset parameter, falling back to UTF-8 when the type
                // carries none; with no Content-Type at all UTF-8 also applies.
                charset = contentType.charset();
                if (charset == null) {
                    charset = Charset.forName("UTF-8");
                }
            }
            // Binary bodies skip parsing and are sent unchanged; only the headers differ.
            if (isPlaintext(buffer)) {
                String bodyString = buffer.readString(charset);
                JSONObject jsonObject = null;
                try {
                    /**
                     *  4.给RequestBody添加 src
                     */
                    jsonObject = addPlatformCodeAndSessionId(new JSONObject(bodyString));
                    // Keeps the original method but always declares the new body as UTF-8 JSON; a
                    // body that is a JSON array or plain text makes the JSONObject constructor
                    // throw, so it stays as it was.
                    newRequest.method(request.method(), RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString()));
                } catch (JSONException e) {
                    // 非JSON请求体保持原样
                }
            }
        }

        Request finalRequest = newRequest.build();
        return chain.proceed(finalRequest);
    }

    /**
     * Mutates and returns the same object passed in, so the caller's JSON gains `"src":"1"`,
     * overwriting any existing `src` value.
     */
    private JSONObject addPlatformCodeAndSessionId(JSONObject jsonObject) {
            try {
                jsonObject.put("src", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        return jsonObject;
    }


    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Samples at most 64 bytes; e.g. a 10-byte body copies 10, and the loop then stops
            // early when the prefix is exhausted.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tab, newline and carriage return pass as whitespace, but a NUL or other control
                // code point marks the body as binary.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            e.printStackTrace();
            return false; // Truncated UTF-8 sequence.
        }
    }
}
