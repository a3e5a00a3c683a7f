/*
 * Summarises one area: its numeric squareId, title, sequence number, mark item name and the marker
 * tied to it. Fields are plain get/set pairs with no checks.
 */
package whty.app.netread.entity.netread;

import whty.app.netread.base.BaseEntity;

public class SquareInfo extends BaseEntity {
    /**
     * This is a long, whereas Square keeps its id as a String, so the two must be converted before
     * they can be compared.
     */
    private long squareId;

    public void setSquareId(long squareId){
        this.squareId=squareId;
    }
    public long getSquareId(){
        return this.squareId;
    }
    private String titleName;

    public void setTitleName(String titleName){
        this.titleName=titleName;
    }
    public String getTitleName(){
        return this.titleName;
    }

    private int seq;
    public int getSeq() {
        return seq;
    }
    public void setSeq(int seq) {
        this.seq = seq;
    }
    private String markItemName;
    public String getMarkItemName() {
        return markItemName;
    }
    public void setMarkItemName(String markItemName) {
        this.markItemName = markItemName;
    }

    private MarkerBean marker;

    public MarkerBean getMarker() {
        return marker;
    }

    public void setMarker(MarkerBean marker) {
        this.marker = marker;
    }

}
