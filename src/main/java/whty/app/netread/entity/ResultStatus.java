package whty.app.netread.entity;

import whty.app.netread.base.BaseEntity;

/**
 * Type of NetReadUiResult.status; no member is read.
 */
public class ResultStatus extends BaseEntity {
}
