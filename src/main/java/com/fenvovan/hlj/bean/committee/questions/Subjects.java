/*
 * A serializable survey question. type chooses single choice, multiple choice or fill-in, orderNum
 * gives its position, subjectName holds its text and options holds its choices.
 */
package com.fenvovan.hlj.bean.committee.questions;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷的一道题：type 0 单选，1 多选，2 填空
 */
public class Subjects implements Serializable {
	/**
	 * type defaults to 0, so a question whose type is never set reads as single choice.
	 */
	private int type;
	private int orderNum;
	private String subjectName;
	/**
	 * Options is not imported, so it comes from this package; the list stays null until it is set.
	 */
	private List<Options> options;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public List<Options> getOptions() {
		return options;
	}

	public void setOptions(List<Options> options) {
		this.options = options;
	}
}
