package whty.app.netread.entity.netread;

import java.util.List;

/**
 * 评题列表。This answer is not wrapped in NetResultBean, so it carries retCode itself.
 */
public class SquareInfoResult {
    private String retCode;
    private List<SquareInfo> result;

    public String getRetCode() {
        return retCode;
    }

    public List<SquareInfo> getResult() {
        return result;
    }
}
