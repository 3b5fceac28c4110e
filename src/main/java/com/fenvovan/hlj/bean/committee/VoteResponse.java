/*
 * Response wrapper that adds a VoteResponseBean payload, a list of VoteBean, to ResponseBean.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class VoteResponse extends ResponseBean {
    private VoteResponseBean response;

    public VoteResponseBean getResponse() {
        return response;
    }

    public void setResponse(VoteResponseBean response) {
        this.response = response;
    }
}
