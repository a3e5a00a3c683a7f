/*
 * examCount is parsed as sent and not derived from the size of exams.
 */
package whty.app.netread.entity;

import java.util.List;

public class ExamTasks {
    private int examCount;
    private List<Exam> exams;

    public int getExamCount() {
        return examCount;
    }

    public List<Exam> getExams() {
        return exams;
    }
}
