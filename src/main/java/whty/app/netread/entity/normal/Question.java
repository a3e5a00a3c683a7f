/*
 * qid and qnum are Strings; count reads 0 when omitted, the same as no papers left.
 */
package whty.app.netread.entity.normal;

/**
 * 一道评题；count 为该题剩余的试卷数
 */
public class Question {
    private String qid;
    private String qnum;
    private int count;

    public String getQid() {
        return qid;
    }

    public String getQnum() {
        return qnum;
    }

    public int getCount() {
        return count;
    }
}
