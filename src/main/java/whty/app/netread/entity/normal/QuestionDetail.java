/*
 * Holds one question record and lets it travel between Android components, either by Java
 * serialization or packed into a Parcel. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, and the static CREATOR hands that constructor to the platform
 * whenever a Parcel is unpacked. The getters and setters store and return values as given, with no
 * checks or conversion.
 */
package whty.app.netread.entity.normal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class QuestionDetail implements Serializable, Parcelable {
    private String id;
    private String name;
    private String personId;
    private String classId;
    private String className;
    private String examId;
    private String qid;
    private String qnum;
    private int qsort;//大题的sort
    /**
     * Written with writeStringList and rebuilt with createStringArrayList, so after a Parcel round
     * trip this holds an ArrayList, whatever List type was set.
     */
    private List<String> imgPath;//大题的题图
    private int qScore;
    /**
     * Kept as a String, unlike the int total in qScore, so it goes through writeString and can
     * come back null.
     */
    private String qStudentScore; // 客观题的得分
    private int type;
    private int excellent;
    /**
     * The platform finds this static field by the name CREATOR to rebuild objects from a Parcel;
     * newArray returns an array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<QuestionDetail> CREATOR = new Parcelable.Creator<QuestionDetail>() {
        @Override
        public QuestionDetail createFromParcel(Parcel parcel) {
            return new QuestionDetail(parcel);
        }

        @Override
        public QuestionDetail[] newArray(int size) {
            return new QuestionDetail[size];
        }
    };

    /**
     * Reads must follow writeToParcel field for field, with no tags in between. If a field is
     * added in one method at a different position, every later value is read into the wrong field,
     * or an int is read where a string was written.
     */
    protected QuestionDetail(Parcel parcel){
        id=parcel.readString();
        name=parcel.readString();
        personId=parcel.readString();
        classId=parcel.readString();
        className=parcel.readString();
        examId=parcel.readString();
        qid=parcel.readString();
        qnum=parcel.readString();
        qsort=parcel.readInt();
        imgPath=parcel.createStringArrayList();
        qScore=parcel.readInt();
        qStudentScore=parcel.readString();
        type=parcel.readInt();
        excellent=parcel.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings, ints and a string list are written, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back, starting with id
        // and ending with excellent.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(personId);
        dest.writeString(classId);
        dest.writeString(className);
        dest.writeString(examId);
        dest.writeString(qid);
        dest.writeString(qnum);
        dest.writeInt(qsort);
        dest.writeStringList(imgPath);
        dest.writeInt(qScore);
        dest.writeString(qStudentScore);
        dest.writeInt(type);
        dest.writeInt(excellent);
    }

    public void setId(String id){
        this.id=id;
    }
    public String getId(){
        return id;
    }
    public void setName(String name){
        this.name=name;
    }
    public String getName(){
        return name;
    }
    public void setPersonId(String personId){
        this.personId=personId;
    }
    public String getPersonId(){
        return personId;
    }
    public void setClassId(String classId){
        this.classId=classId;
    }
    public String getClassId(){
        return classId;
    }
    public void setClassName(String className){
        this.className=className;
    }
    public String getClassName(){
        return className;
    }
    public void setExamId(String examId){
        this.examId=examId;
    }
    public String getExamId(){
        return examId;
    }
    public void setQid(String qid){
        this.qid=qid;
    }
    public String getQid(){
        return qid;
    }
    public void setQnum(String qnum){
        this.qnum=qnum;
    }
    public String getQnum(){
        return qnum;
    }
    public void setQsort(int qsort){
        this.qsort=qsort;
    }
    public int getQsort(){
        return qsort;
    }
    public void setImgPath(List<String> imgPath){
        this.imgPath=imgPath;
    }
    public List<String> getImgPath(){
        return imgPath;
    }
    public void setQScore(int qScore){
        this.qScore=qScore;
    }
    public int getQScore(){
        return qScore;
    }
    public void setQStudentScore(String qStudentScore){
        this.qStudentScore=qStudentScore;
    }
    public String getQStudentScore(){
        return qStudentScore;
    }
    public void setType(int type){
        this.type=type;
    }
    public int getType(){
        return type;
    }
    public void setExcellent(int excellent){
        this.excellent=excellent;
    }
    public int getExcellent(){
        return excellent;
    }
}
