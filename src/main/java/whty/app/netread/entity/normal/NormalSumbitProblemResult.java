/*
 * Only code is read; other keys in the answer are ignored.
 */
package whty.app.netread.entity.normal;

/**
 * 处理问题卷的结果；code "0" 成功
 */
public class NormalSumbitProblemResult {
    private String code;

    public String getCode() {
        return code;
    }
}
