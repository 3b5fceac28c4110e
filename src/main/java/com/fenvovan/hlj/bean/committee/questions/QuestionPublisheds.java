/*
 * Serializable holder for one published entry, combining string ids, long timestamps, int status
 * and flag fields, and a nested Questions object. The nested Questions is created eagerly, so
 * callers can read and fill it without a null check unless setQuestions replaces it with null. The
 * remaining fields are plain getter and setter pairs.
 */
package com.fenvovan.hlj.bean.committee.questions;

import java.io.Serializable;

public class QuestionPublisheds implements Serializable{

    private static final long serialVersionUID = 1L;
    private String KId;
    private long endTime;
    private int id;
    /**
     * Like the other int fields, this defaults to 0 when never set, which reads the same as an
     * explicit 0.
     */
    private int isJoin;
    private int isShowResult;
    private int num;
    private String organizationId;
    /**
     * Initialized here so that getQuestions on a fresh instance returns a usable empty Questions;
     * setQuestions may still swap in another object or null.
     */
    private Questions questions = new Questions();
    private long releaseTime;
    private String usrName;
    private String wkId;
    private int status;


    public String getKId()
    {
        return KId;
    }
    /**
     * Writes the KId field; the parameter is lower-case kId.
     */
    public void setKId(String kId)
    {
        KId = kId;
    }
    public long getEndTime()
    {
        return endTime;
    }
    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }
    public int getId()
    {
        return id;
    }
    public void setId(int id)
    {
        this.id = id;
    }
    public int getIsJoin()
    {
        return isJoin;
    }
    public void setIsJoin(int isJoin)
    {
        this.isJoin = isJoin;
    }
    public int getIsShowResult()
    {
        return isShowResult;
    }
    public void setIsShowResult(int isShowResult)
    {
        this.isShowResult = isShowResult;
    }
    public int getNum()
    {
        return num;
    }
    public void setNum(int num)
    {
        this.num = num;
    }
    public String getOrganizationId()
    {
        return organizationId;
    }
    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }
    public Questions getQuestions() {
        return questions;
    }
    public void setQuestions(Questions questions) {
        this.questions = questions;
    }
    public long getReleaseTime() {
        return releaseTime;
    }
    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }
    public String getUsrName() {
        return usrName;
    }
    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }
    public String getWkId() {
        return wkId;
    }
    public void setWkId(String wkId) {
        this.wkId = wkId;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }



}
