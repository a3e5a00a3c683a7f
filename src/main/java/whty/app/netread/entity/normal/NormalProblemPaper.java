/*
 * Describes one problem paper; both scores come as Strings, so a caller turns qScore "10" into the
 * number 10 itself. type is an int code, and imgPath is null when absent.
 */
package whty.app.netread.entity.normal;

import java.util.List;

/**
 * 一份问题卷；qScore 是字符串形式的满分
 */
public class NormalProblemPaper {
    private String id;
    private String qid;
    private String qnum;
    /**
     * The JSON key is "qScore" even though the getter is getQScore.
     */
    private String qScore;
    private String qStudentScore;
    private int type;
    private List<String> imgPath;

    public String getId() {
        return id;
    }

    public String getQid() {
        return qid;
    }

    public String getQnum() {
        return qnum;
    }

    public String getQScore() {
        return qScore;
    }

    public String getQStudentScore() {
        return qStudentScore;
    }

    public int getType() {
        return type;
    }

    public List<String> getImgPath() {
        return imgPath;
    }
}
