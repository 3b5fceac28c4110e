/*
 * Response wrapper that adds a NoticeResponseBean payload, a list of NoticeBean, to ResponseBean.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class NoticeResponse extends ResponseBean {
    private NoticeResponseBean response;

    public NoticeResponseBean getResponse() {
        return response;
    }

    public void setResponse(NoticeResponseBean response) {
        this.response = response;
    }

}
