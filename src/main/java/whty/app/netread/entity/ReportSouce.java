/*
 * Describes a source filter option built in code; name and numeric code are fixed by the
 * constructor, and only select changes. For example, new ReportSouce(label, 0, true) makes the
 * "all" option already selected.
 */
package whty.app.netread.entity;

/**
 * 报告筛选中的来源选项：0 全部，1 网阅，2 常态测练
 */
public class ReportSouce {
    private String sourceName;
    private int source;
    private boolean select;

    public ReportSouce(String sourceName, int source, boolean select) {
        this.sourceName = sourceName;
        this.source = source;
        this.select = select;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getSource() {
        return source;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
