/*
 * Lists already marked papers as Dto items; histories is null when absent.
 */
package whty.app.netread.entity.netread;

import java.util.List;

/**
 * 已评试卷（回评列表）
 */
public class HistoryListResult {
    private List<Dto> histories;

    public List<Dto> getHistories() {
        return histories;
    }
}
