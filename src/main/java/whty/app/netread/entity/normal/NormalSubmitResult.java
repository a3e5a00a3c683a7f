/*
 * message holds the server's text alongside a String code.
 */
package whty.app.netread.entity.normal;

/**
 * 提交评分的结果；code "0" 成功
 */
public class NormalSubmitResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
