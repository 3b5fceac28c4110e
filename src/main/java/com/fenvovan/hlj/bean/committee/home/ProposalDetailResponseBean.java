/*
 * Extends ResponseBean with one ProposalBean payload, read and written through getResponse and
 * setResponse.
 */
package com.fenvovan.hlj.bean.committee.home;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.committee.ProposalBean;

public class ProposalDetailResponseBean extends ResponseBean {
    /**
     * Null before any set; the getter returns the stored reference.
     */
    private ProposalBean response;

    public ProposalBean getResponse() {
        return response;
    }

    public void setResponse(ProposalBean response) {
        this.response = response;
    }
}
