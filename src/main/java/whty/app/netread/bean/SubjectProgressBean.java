/*
 * Holds one subject's marking progress, with getters only. All counts are separate ints that
 * default to 0 when the JSON omits them.
 */
package whty.app.netread.bean;

/**
 * 一个科目的阅卷进度
 */
public class SubjectProgressBean {
    private String id;
    private String name;
    private String icon;
    /**
     * Nothing here derives one count from another; surplus is taken as sent, not computed from
     * studentCount minus complete.
     */
    private int studentCount;
    private int scan;
    private int complete;
    private int surplus;
    private int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public int getScan() {
        return scan;
    }

    public int getComplete() {
        return complete;
    }

    public int getSurplus() {
        return surplus;
    }

    public int getStatus() {
        return status;
    }
}
