/*
 * Wraps a CommitteeResponseBean, itself a ResponseBean holding a list, as the response payload of
 * this ResponseBean.
 */
package com.fenvovan.hlj.bean.district;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class CommitteeResponse extends ResponseBean {
    private CommitteeResponseBean response;

    public CommitteeResponseBean getResponse() {
        return response;
    }

    public void setResponse(CommitteeResponseBean response) {
        this.response = response;
    }
}
