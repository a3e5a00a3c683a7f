package whty.app.netread.bean.result;

/**
 * Result type of MarkExamTaskService.getTeacherProgressList, which nothing calls; no member is read.
 */
public class TeacherProgressResult {
}
