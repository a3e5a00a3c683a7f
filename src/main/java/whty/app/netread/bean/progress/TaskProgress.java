/*
 * Holds the progress of one item within a task: completion, arbitration and problem-paper counts,
 * the review total, per-teacher progress, role flags, markers and an icon. It mirrors ZgItemsBean
 * field for field, except that maxRoleType is an int here and a String there, so copying between
 * the two needs a conversion such as "1" to 1. The isExpand and isDetail flags have no counterpart
 * in the TaskBean sample.
 */
package whty.app.netread.bean.progress;

import java.util.List;

import whty.app.netread.bean.TeacherProgressBean;

public class TaskProgress {
    private String id;//小题ID
    private String subjectId;//任务ID
    /**
     * No bound against reviewTotal is enforced; all counters are ints that read 0 until set.
     */
    private int complete;//完成进度
    private int arbitrationComplete;//仲裁完成进度
    private int problemComplete;//问题卷处理进度

    private int reviewTotal;//阅卷总数
    /**
     * Null until set; the getter returns this same list rather than a copy.
     */
    private List<TeacherProgressBean> teacherprogress;//教师进度数据
    private String titleName;//题号
    /**
     * Because the accessors are isExpand/setExpand and isDetail/setDetail, the bean property names
     * are expand and detail, not the field names.
     */
    private boolean isExpand;
    private boolean isDetail;

    private int problemProduces;//问题卷产生量
    private int arbitrationProduces;//仲裁卷产生量

    /**
     * Both leader flags and yuejuanmember read false until set.
     */
    private boolean itemGroupLeader;//小组长
    private boolean smallGroupLeader;//中组长
    private boolean yuejuanmember;//是否为任务成员

    private String icon;//图标URL

    private int pinci;//试卷批次数，超出一批则试卷编号后增加“-1”，再超出“-2”，依此类推。

    /**
     * An unset value reads 0, which the mapping above gives to the top role, so a missing role
     * cannot be told apart from 大组长.
     */
    private int maxRoleType;//0大组长，1中组长，2小组长

    /**
     * Null until set, not an empty list.
     */
    private List<MarkerBean> markers;

    /**
     * Reads 0 until set; nothing in this class applies the suffix rule described on the field.
     */
    public int getPinci() {
        return pinci;
    }

    public void setPinci(int pinci) {
        this.pinci = pinci;
    }


    public int getProblemProduces() {
        return problemProduces;
    }

    public void setProblemProduces(int problemProduces) {
        this.problemProduces = problemProduces;
    }

    public boolean isItemGroupLeader() {
        return itemGroupLeader;
    }

    public void setItemGroupLeader(boolean itemGroupLeader) {
        this.itemGroupLeader = itemGroupLeader;
    }

    public int getMaxRoleType() {
        return maxRoleType;
    }

    public void setMaxRoleType(int maxRoleType) {
        this.maxRoleType = maxRoleType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public boolean isYuejuanmember() {
        return yuejuanmember;
    }

    public void setYuejuanmember(boolean yuejuanmember) {
        this.yuejuanmember = yuejuanmember;
    }

    public boolean isSmallGroupLeader() {
        return smallGroupLeader;
    }

    public void setSmallGroupLeader(boolean smallGroupLeader) {
        this.smallGroupLeader = smallGroupLeader;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getProblemComplete() {
        return problemComplete;
    }

    public void setProblemComplete(int problemComplete) {
        this.problemComplete = problemComplete;
    }

    public int getArbitrationComplete() {
        return arbitrationComplete;
    }

    public void setArbitrationComplete(int arbitrationComplete) {
        this.arbitrationComplete = arbitrationComplete;
    }

    public int getArbitrationProduces() {
        return arbitrationProduces;
    }

    public void setArbitrationProduces(int arbitrationProduces) {
        this.arbitrationProduces = arbitrationProduces;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getReviewTotal() {
        return reviewTotal;
    }

    public void setReviewTotal(int reviewTotal) {
        this.reviewTotal = reviewTotal;
    }

    public List<TeacherProgressBean> getTeacherprogress() {
        return teacherprogress;
    }

    public void setTeacherprogress(List<TeacherProgressBean> teacherprogress) {
        this.teacherprogress = teacherprogress;
    }

    public List<MarkerBean> getMarkers() {
        return markers;
    }

    public void setMarkers(List<MarkerBean> markers) {
        this.markers = markers;
    }


    public boolean isDetail() {
        return isDetail;
    }

    /**
     * Writes the field directly; no this prefix is needed because the parameter name differs from
     * the field name.
     */
    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
