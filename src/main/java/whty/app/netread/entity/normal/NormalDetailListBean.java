/*
 * Lists pending papers with a String code, unlike the int code of the finished-paper list. data
 * holds paper details, question the questions, and hide is a flag taken as sent.
 */
package whty.app.netread.entity.normal;

import java.util.List;

/**
 * 待批阅试卷列表；code "0" 成功，"1" 以 message 作为空页面提示
 */
public class NormalDetailListBean {
    private String code;
    private String message;
    private boolean hide;
    private List<QuestionDetail> data;
    private List<Question> question;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean getHide() {
        return hide;
    }

    public List<QuestionDetail> getData() {
        return data;
    }

    public List<Question> getQuestion() {
        return question;
    }
}
