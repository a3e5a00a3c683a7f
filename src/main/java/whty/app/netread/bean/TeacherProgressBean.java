/*
 * Carries one teacher's marking progress as four mutable fields behind plain getters and setters,
 * with no validation or logic.
 */
package whty.app.netread.bean;

/**
 * 获取教师批阅进度
 */

public class TeacherProgressBean {

    private String teacherName;
    /**
     * Speed and average score are held as strings, so a caller doing arithmetic must parse them;
     * reviewNum is an int that reads 0 until set.
     */
    private String speed;
    private String averageScore;
    private int reviewNum;


    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }
}
