/*
 * Describes a grade option built by its constructor rather than parsed. Only select can change
 * afterwards, as the user picks options.
 */
package whty.app.netread.entity;

/**
 * 报告筛选中的年级选项
 */
public class GradeBean {
    private String gradeName;
    private boolean select;

    public GradeBean(String gradeName, boolean select) {
        this.gradeName = gradeName;
        this.select = select;
    }

    public String getGradeName() {
        return gradeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
