/*
 * Holds one subject of an exam, in String fields only. It must stay Serializable because Exam's
 * subject list is serialized with it.
 */
package whty.app.netread.entity;

import java.io.Serializable;

/**
 * 考试的科目，作为 Serializable 列表在 Intent 中传递
 */
public class Subject implements Serializable {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
