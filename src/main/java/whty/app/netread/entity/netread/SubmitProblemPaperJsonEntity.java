/*
 * Holds the fields sent when reporting a problem with an answer sheet. These are the exam,
 * subject, mark item and marker ids, the sheet's hash, insId and sheetKey, an integer error
 * category and a free-text message. Dto has fields with the same names for hash, insId and
 * sheetKey, and errorCatagory is an int like Dto's catagory, so a Dto can fill them directly.
 */
package whty.app.netread.entity.netread;

import whty.app.netread.base.BaseEntity;

public class SubmitProblemPaperJsonEntity extends BaseEntity {
    private String hash;
    private String insId;
    private String examId;
    private String subjectId;
    private String markItemId;
    private String markerId;
    private String sheetKey;
    /**
     * Defaults to 0 when never set.
     */
    private int errorCatagory;
    /**
     * Plain text, with no length or content check here; it is null when not set.
     */
    private String otherCatagoryMsg;


    public String getHash() {
        return hash;
    }
    public void setHash(String hash) {
        this.hash = hash;
    }
    public String getInsId() {
        return insId;
    }
    public void setInsId(String insId) {
        this.insId = insId;
    }
    public String getExamId() {
        return examId;
    }
    public void setExamId(String examId) {
        this.examId = examId;
    }
    public String getSubjectId() {
        return subjectId;
    }
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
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
    public String getSheetKey() {
        return sheetKey;
    }
    public void setSheetKey(String sheetKey) {
        this.sheetKey = sheetKey;
    }
    public int getErrorCatagory() {
        return errorCatagory;
    }
    public void setErrorCatagory(int errorCatagory) {
        this.errorCatagory = errorCatagory;
    }
    public String getOtherCatagoryMsg() {
        return otherCatagoryMsg;
    }
    public void setOtherCatagoryMsg(String otherCatagoryMsg) {
        this.otherCatagoryMsg = otherCatagoryMsg;
    }

}
