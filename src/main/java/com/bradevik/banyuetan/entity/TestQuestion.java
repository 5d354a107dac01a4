/*
 * Holds one question with its options, answer key, the user's answer, notes and statistics, and
 * lets Android carry it in a Parcel. The Parcel constructor reads fields in the same sequence
 * writeToParcel writes them, ending with the options map, so both methods must change together.
 * Options live in a TreeMap keyed by option letter, which keeps them sorted by key: options put in
 * as C, A, B come out as A, B, C when iterated.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TreeMap;

/**
 * 题目信息
 */
public class TestQuestion implements Parcelable {

    private String analysis; // 解析,
    private int answerCount; // : 1,
    private int bankId; // : 1,
    private String bankName; // 题库名称,
    private String errorProne; // : 易错点,
    private int id; // 题目id,
    private int moduleId; // : 851,
    private String master; // : 1,
    private String notes; // : 笔记,
    private String result; // : ACB,
    private String myAnswer;
    private int type; // : 类型 1普通 2技巧 3句式 4例句 5作文/写作,
    /**
     * Written and read as a double, so fractional values survive the Parcel unchanged.
     */
    private double rightRate; // : 正确率,
    private boolean collect; // : 是否收藏
    private String source; // 来源
    /**
     * Initialized at declaration so the Parcel constructor has a map for readMap to fill;
     * setContent can still swap in another instance.
     */
    private TreeMap<String, String> content = new TreeMap<>(); // : {A:'1',B:'3',C:'4'}  //选项内容

    public TestQuestion() {
    }

    /**
     * Public constructor used by CREATOR; it fills a new object from a Parcel positioned at data
     * that writeToParcel produced.
     */
    public TestQuestion(Parcel in) {
        analysis = in.readString();
        answerCount = in.readInt();
        bankId = in.readInt();
        bankName = in.readString();
        errorProne = in.readString();
        id = in.readInt();
        moduleId = in.readInt();
        master = in.readString();
        notes = in.readString();
        result = in.readString();
        myAnswer = in.readString();
        type = in.readInt();
        rightRate = in.readDouble();
        // The boolean travels as one byte, and any non-zero byte reads back as true.
        collect = in.readByte() != 0;
        source = in.readString();
        // Adds the written entries into the existing TreeMap, so the options come back sorted by
        // key whatever order they were sent in.
        in.readMap(content, TreeMap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(analysis);
        dest.writeInt(answerCount);
        dest.writeInt(bankId);
        dest.writeString(bankName);
        dest.writeString(errorProne);
        dest.writeInt(id);
        dest.writeInt(moduleId);
        dest.writeString(master);
        dest.writeString(notes);
        dest.writeString(result);
        dest.writeString(myAnswer);
        dest.writeInt(type);
        dest.writeDouble(rightRate);
        // Encodes collect as 1 or 0 to match the readByte() != 0 test in the constructor.
        dest.writeByte((byte)(collect?1:0));
        dest.writeString(source);
        // Writes the map size and then each key and value; it must remain the last write so it
        // lines up with readMap.
        dest.writeMap(content);
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getErrorProne() {
        return errorProne;
    }

    public void setErrorProne(String errorProne) {
        this.errorProne = errorProne;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the live map, so edits made by the caller change this question's options.
     */
    public TreeMap<String, String> getContent() {
        return content;
    }

    public void setContent(TreeMap<String, String> content) {
        this.content = content;
    }

    /**
     * Returning 0 declares that none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Required by Parcelable; newArray only allocates an array of the given size, with every slot
     * null.
     */
    public static final Creator<TestQuestion> CREATOR = new Creator<TestQuestion>() {
        @Override
        public TestQuestion createFromParcel(Parcel in) {
            return new TestQuestion(in);
        }

        @Override
        public TestQuestion[] newArray(int size) {
            return new TestQuestion[size];
        }
    };
}
