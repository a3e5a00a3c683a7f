/*
 * Holds a score submission for one answer: the total score, per-point scores, annotations, student
 * key, flags, and the answer's hash, insId and sheetKey. It also carries client, exam, subject,
 * mark item and marker ids. Its score fields and flags repeat those of Dto under the same names
 * and types, so a Dto's values can be copied across. It has no image paths, category or count, and
 * all members are plain get/set pairs.
 */
package whty.app.netread.entity.netread;

import java.util.List;

import whty.app.netread.base.BaseEntity;

public class SubmitScoreJsonEntity extends BaseEntity {

    /**
     * A free string, with nothing here limiting its values.
     */
    private String client;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    /**
     * Boolean flags default to false, so any one left unset reads as false.
     */
    private boolean emptyScore;

    public void setEmptyScore(boolean emptyScore) {
        this.emptyScore = emptyScore;
    }

    public boolean getEmptyScore() {
        return emptyScore;
    }

    private String hash;
    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    /**
     * 得分
     */
    private float score;
    public void setScore(float score) {
        this.score = score;
    }
    public float getScore() {
        return score;
    }

    /**
     * 学生考号
     */
    private String stuKey;
    public void setStuKey(String stuKey) {
        this.stuKey = stuKey;
    }
    public String getStuKey() {
        return stuKey;
    }

    private boolean repeating;
    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }
    public boolean getRepeating() {
        return repeating;
    }

    /**
     * 是否是样卷
     */
    private boolean sample;
    public void setSample(boolean sample) {
        this.sample = sample;
    }
    public boolean getSample() {
        return sample;
    }

    private boolean excellent;
    public void setExcellent(boolean excellent) {
        this.excellent = excellent;
    }
    public boolean getExcellent() {
        return excellent;
    }

    /**
     * 每个要点的得分
     */
    private List<Float> pointsScore;
    /**
     * The list is stored as given; nothing here checks its length against the points or that it
     * sums to score.
     */
    public void setPointsScore(List<Float> pointsScore) {
        this.pointsScore = pointsScore;
    }
    public List<Float> getPointsScore() {
        return pointsScore;
    }

    /**
     * 批注信息
     */
    private List<Comments> comments;
    /**
     * Uses the same Comments type as Dto, so a Dto's annotation list can be passed in as is.
     */
    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }
    public List<Comments> getComments() {
        return comments;
    }

    private String insId;
    public void setInsId(String insId) {
        this.insId = insId;
    }
    public String getInsId() {
        return insId;
    }

    private String examId;
    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    private String subjectId;
    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    private String markItemId;
    public String getMarkItemId() {
        return markItemId;
    }

    public void setMarkItemId(String markItemId) {
        this.markItemId = markItemId;
    }
    private String markerId;
    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }
    private String sheetKey;
    public String getSheetKey() {
        return sheetKey;
    }

    public void setSheetKey(String sheetKey) {
        this.sheetKey = sheetKey;
    }
}
