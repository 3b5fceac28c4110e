/*
 * Serializable payload holding the list of ProposalBean entries, with no count field.
 */
package com.fenvovan.hlj.bean.committee;

import java.io.Serializable;
import java.util.List;

public class ProposalResponseBean implements Serializable {
    private List<ProposalBean> item;

    public List<ProposalBean> getItem() {
        return item;
    }

    public void setItem(List<ProposalBean> item) {
        this.item = item;
    }
}
