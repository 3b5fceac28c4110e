/*
 * Carries a single QuestionPublisheds payload in its response field, on top of the ResponseBean
 * base.
 */
package com.fenvovan.hlj.bean.committee.questions;

import com.fenvovan.hlj.bean.base.ResponseBean;

public class QuestionPublishedResponseBean extends ResponseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until set.
	 */
	private QuestionPublisheds response;
	public QuestionPublisheds getResponse()
	{
		return response;
	}
	public void setResponse(QuestionPublisheds response)
	{
		this.response = response;
	}

}
