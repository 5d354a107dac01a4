/*
 * Carries one submitted answer: the bank, module, top-level module and question it belongs to, the
 * given and correct answers, a correctness code and an exam type. It is Parcelable, and the Parcel
 * order is bankId, moduleId, questionId, right, rootModuleId, type, result, rightResult. That
 * order differs from the field declaration order, so a new field must be added to both the
 * constructor and writeToParcel at the same position.
 */
package com.bradevik.banyuetan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提交考试vo
 */
public class TestQuestionResult implements Parcelable {

    private int bankId;//题库id
    private int moduleId;//当前模块id
    private int rootModuleId;//大模块id
    private int questionId;//题目id
    private String result;//答案
    private String rightResult; //正确答案
    private int right;//是否正确 0：错误 1：正确 2：不完全正确
    private int type;//智学模考 类型 0：模考 1：智学

    public TestQuestionResult() {
    }

    /**
     * Reads all ints before the strings, following the write order; reading in declaration order
     * instead would put values into the wrong fields.
     */
    public TestQuestionResult(Parcel in) {
        bankId = in.readInt();
        moduleId = in.readInt();
        questionId = in.readInt();
        right = in.readInt();
        rootModuleId = in.readInt();
        type = in.readInt();
        result = in.readString();
        rightResult = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bankId);
        dest.writeInt(moduleId);
        dest.writeInt(questionId);
        dest.writeInt(right);
        dest.writeInt(rootModuleId);
        dest.writeInt(type);
        dest.writeString(result);
        dest.writeString(rightResult);
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public String getRightResult() {
        return rightResult;
    }

    public void setRightResult(String rightResult) {
        this.rightResult = rightResult;
    }

    public int getRootModuleId() {
        return rootModuleId;
    }

    public void setRootModuleId(int rootModuleId) {
        this.rootModuleId = rootModuleId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returning 0 declares that none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild TestQuestionResult objects from a Parcel through the public
     * constructor; newArray only allocates an array of empty slots.
     */
    public static final Creator<TestQuestionResult> CREATOR = new Creator<TestQuestionResult>() {
        @Override
        public TestQuestionResult createFromParcel(Parcel in) {
            return new TestQuestionResult(in);
        }

        @Override
        public TestQuestionResult[] newArray(int size) {
            return new TestQuestionResult[size];
        }
    };
}
