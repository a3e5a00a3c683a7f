/*
 * Holds the taskprogress list of ZgItemsBean items from the progress package. It is null when the
 * key is absent.
 */
package whty.app.netread.bean.result;

import java.util.List;

import whty.app.netread.bean.progress.ZgItemsBean;

public class TaskProgressResult {
    private List<ZgItemsBean> taskprogress;

    public List<ZgItemsBean> getTaskprogress() {
        return taskprogress;
    }
}
