/*
 * Response wrapper that adds a ProposalResponseBean payload to ResponseBean and is itself marked
 * Serializable.
 */
package com.fenvovan.hlj.bean.committee;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.io.Serializable;

public class ProposalResponse extends ResponseBean implements Serializable {
    private ProposalResponseBean response;

    public ProposalResponseBean getResponse() {
        return response;
    }

    public void setResponse(ProposalResponseBean response) {
        this.response = response;
    }

}
