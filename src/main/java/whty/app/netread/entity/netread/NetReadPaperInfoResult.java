/*
 * dto is null whenever the answer omits it, for example once completed is true.
 */
package whty.app.netread.entity.netread;

/**
 * 下一份待评试卷；completed 为 true 时本题已评完
 */
public class NetReadPaperInfoResult {
    private boolean completed;
    private Dto dto;

    public boolean isCompleted() {
        return completed;
    }

    public Dto getDto() {
        return dto;
    }
}
