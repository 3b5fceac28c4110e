/*
 * Serializable record keyed by an int id, an ownersId and a wkId, plus seven int fields whose
 * names end in Show, named for notices, voting, rules, accounts, proposals, meeting minutes and
 * questionnaires. Every field has a plain getter and setter, and nothing limits the values the
 * Show fields may take.
 */
package com.fenvovan.hlj.bean.district;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here, so the JVM computes one from the class structure; adding
 * or removing a field changes it.
 */
public class CommitteeSettingBean implements Serializable {
    private int id;
    private String ownersId;
    /**
     * A Show field that is never set stays 0, the same as one deliberately set to 0.
     */
    private int noticeShow;
    private int votingShow;
    private int ruleShow;
    private int accountShow;
    private int proposalShow;
    private int meetingMinuteShow;
    /**
     * wkId is a String while id is an int; the two are stored independently.
     */
    private String wkId;
    private int questionnaireShow;

    public int getQuestionnaireShow() {
        return questionnaireShow;
    }

    public void setQuestionnaireShow(int questionnaireShow) {
        this.questionnaireShow = questionnaireShow;
    }

    public String getOwnersId() {
        return ownersId;
    }

    public void setOwnersId(String ownersId) {
        this.ownersId = ownersId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNoticeShow() {
        return noticeShow;
    }

    public void setNoticeShow(int noticeShow) {
        this.noticeShow = noticeShow;
    }

    public int getRuleShow() {
        return ruleShow;
    }

    public void setRuleShow(int ruleShow) {
        this.ruleShow = ruleShow;
    }

    public int getVotingShow() {
        return votingShow;
    }

    public void setVotingShow(int votingShow) {
        this.votingShow = votingShow;
    }

    public int getAccountShow() {
        return accountShow;
    }

    public void setAccountShow(int accountShow) {
        this.accountShow = accountShow;
    }

    public int getProposalShow() {
        return proposalShow;
    }

    public void setProposalShow(int proposalShow) {
        this.proposalShow = proposalShow;
    }

    public int getMeetingMinuteShow() {
        return meetingMinuteShow;
    }

    public void setMeetingMinuteShow(int meetingMinuteShow) {
        this.meetingMinuteShow = meetingMinuteShow;
    }

    public String getWkId() {
        return wkId;
    }

    public void setWkId(String wkId) {
        this.wkId = wkId;
    }
}
