/*
 * Describes one exam of the marking tasks together with its subject list. Serializable, so an Exam
 * and its Subject list can be written as one object, which works only because Subject is
 * Serializable too.
 */
package whty.app.netread.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 阅卷任务中的一场考试
 */
public class Exam implements Serializable {
    private String id;
    private String name;
    private String examType;
    private String gradeName;
    private String examDate;
    private int source;
    private int maxRoleType;
    private int problemTotal;
    /**
     * The lowercase name is the JSON key under Gson's default naming; renaming the field leaves it
     * false after parsing.
     */
    private boolean problemoperator;
    private int complete;
    private int reviewTotal;
    private List<Subject> subjects;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExamType() {
        return examType;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getExamDate() {
        return examDate;
    }

    public int getSource() {
        return source;
    }

    /**
     * The only setter here, so a caller can overwrite the parsed source before passing the exam
     * on.
     */
    public void setSource(int source) {
        this.source = source;
    }

    public int getMaxRoleType() {
        return maxRoleType;
    }

    public int getProblemTotal() {
        return problemTotal;
    }

    public boolean isProblemoperator() {
        return problemoperator;
    }

    public int getComplete() {
        return complete;
    }

    public int getReviewTotal() {
        return reviewTotal;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }
}
