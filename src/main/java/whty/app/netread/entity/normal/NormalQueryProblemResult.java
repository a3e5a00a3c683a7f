/*
 * Lists problem papers: data holds NormalProblemPaper items and question the questions. code is a
 * String.
 */
package whty.app.netread.entity.normal;

import java.util.List;

/**
 * 问题卷列表；code "0" 成功
 */
public class NormalQueryProblemResult {
    private String code;
    private List<NormalProblemPaper> data;
    private List<Question> question;

    public String getCode() {
        return code;
    }

    public List<NormalProblemPaper> getData() {
        return data;
    }

    public List<Question> getQuestion() {
        return question;
    }
}
