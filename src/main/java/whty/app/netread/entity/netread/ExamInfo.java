package whty.app.netread.entity.netread;

import whty.app.netread.base.BaseEntity;

/**
 * Type of NetReadUiResult.examInfo; no member is read.
 */
public class ExamInfo extends BaseEntity {
}
