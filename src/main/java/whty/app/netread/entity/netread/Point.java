/*
 * Describes one scoring point: an id, title, index, mode, step, a score string and an optional
 * list of allowed scores. getMinSocre and getMaxScore prefer that list over the stored bounds.
 */
package whty.app.netread.entity.netread;

import java.util.List;

import whty.app.netread.base.BaseEntity;

public class Point extends BaseEntity {
    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    private List<Float> scores;

    public void setScores(List<Float> scores){
        this.scores=scores;
    }
    public List<Float> getScores(){
        return this.scores;
    }
    private int idxNum;
    public void setIdxNum(int idxNum) {
        this.idxNum = idxNum;
    }

    public int getIdxNum() {
        return idxNum;
    }

    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private float minSocre;

    public void setMinSocre(float minSocre){
        this.minSocre=minSocre;
    }
    /**
     * When scores is non-empty, its first element replaces the stored minimum and overwrites any
     * setMinSocre value; for example, scores [0, 0.5, 1] gives 0. It is the minimum only if the
     * list is ascending.
     */
    public float getMinSocre(){
        if(scores!=null&&scores.size()>0){
            minSocre=scores.get(0);
        }
        return minSocre;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private float maxScore;

    public void setMaxScore(float maxScore){
        this.maxScore=maxScore;
    }
    /**
     * The same rule applies to the last element: scores [0, 0.5, 1] gives 1 and overwrites
     * maxScore, while an empty or null list leaves the set value.
     */
    public float getMaxScore(){
        if(scores!=null&&scores.size()>0){
            maxScore=scores.get(scores.size()-1);
        }
        return maxScore;
    }

    private int scoreMode;

    public void setScoreMode(int scoreMode) {
        this.scoreMode = scoreMode;
    }

    public int getScoreMode() {
        return scoreMode;
    }

    /** 步长 */
    private float step;

    public void setStep(float step) {
        this.step = step;
    }

    public float getStep() {
        return step;
    }

}
