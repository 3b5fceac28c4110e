/*
 * Serializable record for one proposal entry: identifiers, a subject, a name, three text sections
 * and attached images. It is the element type of ProposalResponseBean's list. It has plain getters
 * and setters only, and no validation or derived values.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 提案
 */
public class ProposalBean implements Serializable {
    private String wkId;
    private String id;
    /**
     * Attached images as ImageBean entries; stays null when never set.
     */
    private List<ImageBean> files;
    /**
     * A primitive long, so it reads 0 when no value was set.
     */
    private long createTime;
    /**
     * One of three free-text sections, with analysisTxt and adviceTxt, each stored and returned as
     * is.
     */
    private String situationTxt;
    private String subject;
    private String analysisTxt;
    private String name;
    private String comId;
    private String adviceTxt;

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ImageBean> getFiles() {
        return files;
    }

    public void setFiles(List<ImageBean> files) {
        this.files = files;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSituationTxt() {
        return situationTxt;
    }

    public void setSituationTxt(String situationTxt) {
        this.situationTxt = situationTxt;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAnalysisTxt() {
        return analysisTxt;
    }

    public void setAnalysisTxt(String analysisTxt) {
        this.analysisTxt = analysisTxt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getAdviceTxt() {
        return adviceTxt;
    }

    public void setAdviceTxt(String adviceTxt) {
        this.adviceTxt = adviceTxt;
    }

}
