/*
 * Carries one student answer's marking data and lets Android pass it between components as a
 * Parcelable. The data covers total and per-point scores, annotations, image paths, sheet and
 * student keys, and several flags. writeToParcel and the protected Parcel constructor work as a
 * pair. The constructor must read every field with the matching type and in exactly the order it
 * was written, because a Parcel has no field names and one mismatch shifts every later read.
 * CREATOR is the entry point Android uses to rebuild instances.
 */
package whty.app.netread.entity.netread;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import whty.app.netread.base.BaseEntity;

public class Dto extends BaseEntity implements Parcelable {
    private boolean emptyScore;

    public void setEmptyScore(boolean emptyScore) {
        this.emptyScore = emptyScore;
    }

    public boolean getEmptyScore() {
        return emptyScore;
    }

    private List<String> imgsPath;

    public void setImgsPath(List<String> imgsPath) {
        this.imgsPath = imgsPath;
    }

    public List<String> getImgsPath() {
        return imgsPath;
    }

    private String hash;

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    /**
     * 得分
     */
    private float score;

    public void setScore(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }

    /**
     * 学生考号
     */
    private String stuKey;

    public void setStuKey(String stuKey) {
        this.stuKey = stuKey;
    }

    public String getStuKey() {
        return stuKey;
    }

    private boolean repeating;

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    public boolean getRepeating() {
        return repeating;
    }

    /**
     * 是否是样卷
     */
    private boolean sample;

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public boolean getSample() {
        return sample;
    }

    private boolean excellent;

    public void setExcellent(boolean excellent) {
        this.excellent = excellent;
    }

    public boolean getExcellent() {
        return excellent;
    }

    /**
     * 每个要点的得分
     */
    private List<Float> pointsScore;

    /**
     * Values are boxed Floats, so the list goes through writeList and readArrayList in the parcel
     * rather than a typed writer.
     */
    public void setPointsScore(List<Float> pointsScore) {
        this.pointsScore = pointsScore;
    }

    public List<Float> getPointsScore() {
        return pointsScore;
    }

    /**
     * 批注信息
     */
    private List<Comments> comments;

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public List<Comments> getComments() {
        return comments;
    }

    private String insId;

    public void setInsId(String insId) {
        this.insId = insId;
    }

    public String getInsId() {
        return insId;
    }

    private String sheetKey;

    public String getSheetKey() {
        return sheetKey;
    }

    public void setSheetKey(String sheetKey) {
        this.sheetKey = sheetKey;
    }

    /**
     * 错误分类
     */
    private int catagory;

    public int getCatagory() {
        return catagory;
    }

    public void setCatagory(int catagory) {
        this.catagory = catagory;
    }

    private int notMarkCount;

    public int getNotMarkCount() {
        return notMarkCount;
    }

    public void setNotMarkCount(int notMarkCount) {
        this.notMarkCount = notMarkCount;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is packed into one byte, 1 for true and 0 for false; the constructor turns
        // any non-zero byte back into true.
        dest.writeByte((byte) (emptyScore ? 1 : 0));
        dest.writeStringList(imgsPath);
        dest.writeString(hash);
        dest.writeFloat(score);
        dest.writeString(stuKey);
        dest.writeByte((byte) (repeating ? 1 : 0));
        dest.writeByte((byte) (sample ? 1 : 0));
        dest.writeByte((byte) (excellent ? 1 : 0));
        // Each Comments element is flattened by its own Parcelable code and rebuilt at the
        // matching read with Comments.CREATOR, so that class must stay Parcelable.
        dest.writeTypedList(comments);
        // writeList tags each element with its type before its value, and readArrayList then needs
        // a class loader, here Float's, to rebuild the Float values.
        dest.writeList(pointsScore);
        dest.writeString(insId);
        dest.writeInt(catagory);
        dest.writeInt(notMarkCount);
        // sheetKey is written last, so a new field added here must also be read after sheetKey in
        // the constructor.
        dest.writeString(sheetKey);
    }

    public static final Creator<Dto> CREATOR = new Creator<Dto>() {
        @Override
        public Dto createFromParcel(Parcel in) {
            return new Dto(in);
        }

        @Override
        public Dto[] newArray(int size) {
            return new Dto[size];
        }
    };

    /**
     * Reads back in writeToParcel's order: the flags and lists first, then insId, catagory and
     * notMarkCount, and sheetKey last.
     */
    protected Dto(Parcel in) {
        emptyScore = in.readByte() != 0;
        imgsPath = in.createStringArrayList();
        hash = in.readString();
        score = in.readFloat();
        stuKey = in.readString();
        repeating = in.readByte() != 0;
        sample = in.readByte() != 0;
        excellent = in.readByte() != 0;
        comments = in.createTypedArrayList(Comments.CREATOR);
        pointsScore = in.readArrayList(Float.class.getClassLoader());
        insId = in.readString();
        catagory = in.readInt();
        notMarkCount = in.readInt();
        sheetKey = in.readString();
    }

}
