/*
 * Holds a parsed response whose payload is a String count and a list of MyInfoItemsBean entries,
 * reached through getResponse().getItem().
 */
package com.fenvovan.hlj.http.myinfo;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class MyInfoResponseBean extends ResponseBean {
    private MyInfoItems response;
    public MyInfoItems getResponse() {
        return response;
    }

    public void setResponse(MyInfoItems response) {
        this.response = response;
    }

    /**
     * MyInfoItems is a non-static inner class, so each instance is tied to an enclosing
     * MyInfoResponseBean.
     */
    public class MyInfoItems{
        private String count;
        private List<MyInfoItemsBean> item;

        public List<MyInfoItemsBean> getItem() {
            return item;
        }

        public void setItem(List<MyInfoItemsBean> item) {
            this.item = item;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
