/*
 * Holds a VoteBean payload in the response field, on top of the ResponseBean base.
 */
package com.fenvovan.hlj.bean.committee.home;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.committee.VoteBean;

public class VoteDetailResponseBean extends ResponseBean {

  /**
   * Null until setResponse is called.
   */
  private VoteBean response;

    public VoteBean getResponse() {
        return response;
    }

    public void setResponse(VoteBean response) {
        this.response = response;
    }
}
