/*
 * Serializable holder for a titled set of items: a creation time, preface text, int type and
 * visibility fields, and a list of Subjects, each behind a plain getter and setter.
 */
package com.fenvovan.hlj.bean.committee.questions;

import java.io.Serializable;
import java.util.List;

public class Questions implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * createTime is a long; like the int fields, it stays 0 until set.
     */
    private long createTime;
    private int deleteMarks;
    private int id;
    private String preface;
    /**
     * Null until setSubjects runs; the getter returns the stored list itself, so changes made
     * through it change this object, and serializing requires the list and its elements to be
     * serializable.
     */
    private List<Subjects> subjects;
    private String title;
    private int useType;
    /**
     * visibleRange and visibleRangeCode are separate ints set independently; nothing here keeps
     * them consistent with each other.
     */
    private int visibleRange;
    private int visibleRangeCode;


    public int getVisibleRangeCode() {
        return visibleRangeCode;
    }

    public void setVisibleRangeCode(int visibleRangeCode) {
        this.visibleRangeCode = visibleRangeCode;
    }

    public void setDeleteMarks(int deleteMarks) {
        this.deleteMarks = deleteMarks;
    }

    public long getCreateTime()
    {
        return createTime;
    }
    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }
    public int getDeleteMarks()
    {
        return deleteMarks;
    }
    public int getId()
    {
        return id;
    }
    public void setId(int id)
    {
        this.id = id;
    }
    public String getPreface()
    {
        return preface;
    }
    public void setPreface(String preface)
    {
        this.preface = preface;
    }
    public List<Subjects> getSubjects()
    {
        return subjects;
    }
    public void setSubjects(List<Subjects> subjects)
    {
        this.subjects = subjects;
    }
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public int getUseType()
    {
        return useType;
    }
    public void setUseType(int useType)
    {
        this.useType = useType;
    }
    public int getVisibleRange()
    {
        return visibleRange;
    }
    public void setVisibleRange(int visibleRange)
    {
        this.visibleRange = visibleRange;
    }

}
