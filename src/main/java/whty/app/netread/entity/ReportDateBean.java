/*
 * Describes a date option built by its constructor. Only select changes after construction, while
 * the date string stays fixed.
 */
package whty.app.netread.entity;

/**
 * 报告筛选中的时间选项
 */
public class ReportDateBean {
    private String date;
    private boolean select;

    public ReportDateBean(String date, boolean select) {
        this.date = date;
        this.select = select;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
