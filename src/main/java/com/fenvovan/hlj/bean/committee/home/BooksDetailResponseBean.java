/*
 * Wraps a BooksBean payload in a response field, on top of whatever ResponseBean carries.
 */
package com.fenvovan.hlj.bean.committee.home;

import com.fenvovan.hlj.bean.base.ResponseBean;
import com.fenvovan.hlj.bean.committee.BooksBean;

public class BooksDetailResponseBean extends ResponseBean {
    /**
     * Stays null until setResponse runs.
     */
    private BooksBean response;

    public BooksBean getResponse() {
        return response;
    }

    public void setResponse(BooksBean response) {
        this.response = response;
    }
}
