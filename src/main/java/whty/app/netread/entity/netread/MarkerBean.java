/*
 * role is a plain String, not an enum, so any value the answer sends parses without error.
 */
package whty.app.netread.entity.netread;

import whty.app.netread.base.BaseEntity;

/**
 * 评卷人在一个评题上的身份；role 为 Normal、Broker 或 Arbiter
 */
public class MarkerBean extends BaseEntity {
    private String markItemId;
    private String markerId;
    private String role;

    public String getMarkItemId() {
        return markItemId;
    }

    public String getMarkerId() {
        return markerId;
    }

    public String getRole() {
        return role;
    }
}
