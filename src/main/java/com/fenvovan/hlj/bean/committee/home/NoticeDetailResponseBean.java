/*
 * Carries a NoticeBean payload in its response field, alongside the members inherited from
 * ResponseBean.
 */
package com.fenvovan.hlj.bean.committee.home;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.committee.NoticeBean;

public class NoticeDetailResponseBean extends ResponseBean {

    /**
     * Null until setResponse is called.
     */
    private NoticeBean response;

    public NoticeBean getResponse() {
        return response;
    }

    public void setResponse(NoticeBean response) {
        this.response = response;
    }
}
