/*
 * Groups the data a marking screen works with for one request: the current Square with its
 * gradable Points, exam and marker details, a count, a rate, a result status and several boolean
 * flags. It is a plain holder with no logic, and each getter returns the field as set. Fields
 * never set stay at Java defaults: false, 0 or null.
 */
package whty.app.netread.entity.netread;

import whty.app.netread.base.BaseEntity;
import whty.app.netread.entity.ResultStatus;

public class NetReadUiResult extends BaseEntity {
    private boolean isZengPing;
    private int count;
    /**
     * Holds the current area, whose Points list carries the per-point score ranges.
     */
    private Square square;
    private ExamInfo examInfo;
    private MarkerBean marker;
    private boolean isErrorScored;
    private boolean canArbiter;
    private String imageServerPath;
    private boolean isArbiter;
    /**
     * Stored as a raw float, with no range checked here.
     */
    private float rate;
    private ResultStatus status;

    public void setCount(int count){
        this.count=count;
    }
    public int getCount(){
        return this.count;
    }
    public void setSquare(Square square){
        this.square=square;
    }
    public Square getSquare(){
        return this.square;
    }
    public void setExamInfo(ExamInfo examInfo){
        this.examInfo=examInfo;
    }
    public ExamInfo getExamInfo(){
        return this.examInfo;
    }
    public void setIsErrorScored(boolean isErrorScored){
        this.isErrorScored=isErrorScored;
    }
    public boolean getIsErrorScored(){
        return this.isErrorScored;
    }
    public void setCanArbiter(boolean canArbiter){
        this.canArbiter=canArbiter;
    }
    public boolean getCanArbiter(){
        return this.canArbiter;
    }
    public void setImageServerPath(String imageServerPath){
        this.imageServerPath=imageServerPath;
    }
    public String getImageServerPath(){
        return this.imageServerPath;
    }
    public void setIsArbiter(boolean isArbiter){
        this.isArbiter=isArbiter;
    }
    public boolean getIsArbiter(){
        return this.isArbiter;
    }
    public void setRate(float rate){
        this.rate=rate;
    }
    public float getRate(){
        return this.rate;
    }
    public void setStatus(ResultStatus status){
        this.status=status;
    }
    public ResultStatus getStatus(){
        return this.status;
    }
    /**
     * Boolean accessors use getIs and setIs names that mirror the field names, rather than the
     * usual isX form.
     */
    public void setIsZengPing(boolean isZengPing){
        this.isZengPing=isZengPing;
    }
    public boolean getIsZengPing(){
        return this.isZengPing;
    }
    public MarkerBean getMarker() {
        return marker;
    }
    public void setMarker(MarkerBean marker) {
        this.marker = marker;
    }

}
