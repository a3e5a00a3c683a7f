package whty.app.netread.entity.netread;

/**
 * Result type of MarkExamTaskService.getMarkSpeedV3, which nothing calls; no member is read.
 */
public class MarkSpeedResult {
}
