/*
 * Holds the query values used when fetching task categories, filters, and pending, in-progress or
 * finished items for a marker. It is Serializable and every field is a String, boolean or int, so
 * an instance can be serialized whole.
 */
package whty.app.netread.bean.params;

import java.io.Serializable;

/**
 * 获取任务分类、过滤、待批、在批、已批题目时的参数对象
 */

public class MarkCategoryParams implements Serializable{

    private String markerId;
    private String handlerEntityKey;
    /**
     * Reads false when not set, and catagory below reads 0 when not set.
     */
    private boolean historical;
    private String markItemId;
    private int catagory;// 过滤使用到此参数

    public String getHandlerEntityKey() {
        return handlerEntityKey;
    }

    public void setHandlerEntityKey(String handlerEntityKey) {
        this.handlerEntityKey = handlerEntityKey;
    }

    public boolean isHistorical() {
        return historical;
    }

    public void setHistorical(boolean historical) {
        this.historical = historical;
    }

    public String getMarkItemId() {
        return markItemId;
    }

    public void setMarkItemId(String markItemId) {
        this.markItemId = markItemId;
    }

    public String getMarkerId() {
        return markerId;
    }

    public void setMarkerId(String markerId) {
        this.markerId = markerId;
    }

    public int getCatagory() {
        return catagory;
    }

    public void setCatagory(int catagory) {
        this.catagory = catagory;
    }
}
