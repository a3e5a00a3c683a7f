/*
 * Describes one gradable area: its id, caption, full score, score error and the Points it is split
 * into. It is a plain holder, and points may be null until set.
 */
package whty.app.netread.entity.netread;

import java.util.List;

import whty.app.netread.base.BaseEntity;

public class Square extends BaseEntity {
    private List<Point> points;

    public void setPoints(List<Point> points){
        this.points=points;
    }
    public List<Point> getPoints(){
        return this.points;
    }
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private float fullScore;

    public void setFullScore(float fullScore){
        this.fullScore=fullScore;
    }
    public float getFullScore(){
        return this.fullScore;
    }
    /**
     * Kept as a long, unlike the float fullScore, so fractional values cannot be held here.
     */
    private long scoreError;

    public void setScoreError(long scoreError){
        this.scoreError=scoreError;
    }
    public long getScoreError(){
        return this.scoreError;
    }
    private String caption;

    public void setCaption(String caption){
        this.caption=caption;
    }
    public String getCaption(){
        return this.caption;
    }
}
