/*
 * Serializable payload holding a list of VoteBean; item stays null until it is set.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;
import java.util.List;

public class VoteResponseBean implements Serializable {
    private List<VoteBean> item;

    public List<VoteBean> getItem() {
        return item;
    }

    public void setItem(List<VoteBean> item) {
        this.item = item;
    }
}
