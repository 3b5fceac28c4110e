/*
 * Pairs the ResponseBean base with a MeetingMinutesBean, which is held in the response field and
 * reached through one getter and setter.
 */
package com.fenvovan.hlj.bean.committee.home;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.committee.MeetingMinutesBean;

public class MeetingDetailResponseBean extends ResponseBean {

    /**
     * Null until set.
     */
    private MeetingMinutesBean response;

    public MeetingMinutesBean getResponse() {
        return response;
    }

    public void setResponse(MeetingMinutesBean response) {
        this.response = response;
    }
}
