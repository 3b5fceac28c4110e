/*
 * Groups three lists of QuestionPublisheds (MyPublished, Ongoing, HasClosed) inside a nested
 * Response object, which is the payload of this ResponseBean subclass.
 */
package com.fenvovan.hlj.bean.committee.questions;

import com.fenvovan.hlj.bean.base.ResponseBean;

import java.util.List;

public class QuestionPublishedsResponseBean extends ResponseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null until setResponse is called, so callers check it before reaching the lists.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * As a non-static inner class, each Response keeps a reference to an enclosing
     * QuestionPublishedsResponseBean and can only be built through one, as outer.new Response().
     */
    public class Response {
        /**
         * These package-private lists start null, and the getters return them as stored.
         */
        List<QuestionPublisheds> MyPublished;
        List<QuestionPublisheds> Ongoing;
        List<QuestionPublisheds> HasClosed;

        public List<QuestionPublisheds> getMyPublished() {
            return MyPublished;
        }

        public void setMyPublished(List<QuestionPublisheds> myPublished) {
            MyPublished = myPublished;
        }

        public List<QuestionPublisheds> getOngoing() {
            return Ongoing;
        }

        public void setOngoing(List<QuestionPublisheds> ongoing) {
            Ongoing = ongoing;
        }

        public List<QuestionPublisheds> getHasClosed() {
            return HasClosed;
        }

        public void setHasClosed(List<QuestionPublisheds> hasClosed) {
            HasClosed = hasClosed;
        }
    }
}
