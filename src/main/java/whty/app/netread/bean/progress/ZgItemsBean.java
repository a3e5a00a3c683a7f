/*
 * Represents one item inside TasksBean.zgItems, carrying the same progress counters, role flags,
 * markers and teacher progress as TaskProgress. Values are stored through the setters and read
 * back through the getters with no computation between. The only type difference from TaskProgress
 * is maxRoleType, kept here as a String.
 */
package whty.app.netread.bean.progress;

import java.util.List;

import whty.app.netread.bean.TeacherProgressBean;

public class ZgItemsBean {

    /**
     * The sample entries in TaskBean have no id or subjectId key, so both stay null for such
     * input.
     */
    private String id;//小题ID
    private String subjectId;//任务ID
    /**
     * The TaskBean sample pairs complete 70 with reviewTotal 34 and complete 100 with reviewTotal
     * 54, so complete is not bounded by reviewTotal, and none of these ints is checked.
     */
    private int complete;//完成进度
    private int arbitrationComplete;//仲裁完成进度
    private int problemComplete;//问题卷处理进度

    private int reviewTotal;//阅卷总数
    /**
     * Null until set; the getter returns the stored list, so edits through it change this item.
     */
    private List<TeacherProgressBean> teacherprogress;//教师进度数据
    private String titleName;//题号
    /**
     * Bean property names from the accessors are expand and detail, since the getters are isExpand
     * and isDetail.
     */
    private boolean isExpand;
    private boolean isDetail;

    private int problemProduces;//问题卷产生量
    /**
     * Both production counts read 0 when absent; the sample gives arbitrationProduces values of 2
     * and 0.
     */
    private int arbitrationProduces;//仲裁卷产生量

    private boolean itemGroupLeader;//小组长
    private boolean smallGroupLeader;//中组长
    private boolean yuejuanmember;//是否为任务成员

    private String icon;//图标URL

    private int pinci;//试卷批次数，超出一批则试卷编号后增加“-1”，再超出“-2”，依此类推。

    /**
     * As a String it is null when unset rather than 0, and must be compared with equals, e.g.
     * "0".equals(getMaxRoleType()).
     */
    private String maxRoleType;//0大组长，1中组长，2小组长

    /**
     * Sample marker entries also carry itemId, which MarkerBean has no field for.
     */
    private List<MarkerBean> markers;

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

    public String getMaxRoleType() {
        return maxRoleType;
    }

    public void setMaxRoleType(String maxRoleType) {
        this.maxRoleType = maxRoleType;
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

    public List<MarkerBean> getMarkers() {
        return markers;
    }

    public void setMarkers(List<MarkerBean> markers) {
        this.markers = markers;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<TeacherProgressBean> getTeacherprogress() {
        return teacherprogress;
    }

    public void setTeacherprogress(List<TeacherProgressBean> teacherprogress) {
        this.teacherprogress = teacherprogress;
    }

    /**
     * Reads 0 until set; this class does not build the suffixed paper number itself.
     */
    public int getPinci() {
        return pinci;
    }

    public void setPinci(int pinci) {
        this.pinci = pinci;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
