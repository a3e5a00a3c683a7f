/*
 * code is an int here; Gson also accepts a numeric string such as "0", but a non-numeric one
 * fails.
 */
package whty.app.netread.entity.normal;

import java.util.List;

/**
 * 已批阅试卷列表；这里的 code 是数字，0 成功
 */
public class NormalQueryFinishedPaperResult {
    private int code;
    private boolean hide;
    private List<QuestionDetail> data;

    public int getCode() {
        return code;
    }

    public boolean getHide() {
        return hide;
    }

    public List<QuestionDetail> getData() {
        return data;
    }
}
