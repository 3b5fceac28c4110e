/*
 * Carries a list of CommitteeBean items and extends ResponseBean, so this nested payload also has
 * the base members.
 */
package com.fenvovan.hlj.bean.district;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class CommitteeResponseBean extends ResponseBean {
    private List<CommitteeBean> item;

    public List<CommitteeBean> getItem() {
        return item;
    }

    public void setItem(List<CommitteeBean> item) {
        this.item = item;
    }
}
