/*
 * Serializable holder of one option's fields, mixing int counters and flags, string labels and a
 * nested Details object. Each field has its own plain getter and setter, with no checks and no
 * derived values.
 */
package com.fenvovan.hlj.bean.committee.questions;

import java.io.Serializable;

public class Options implements Serializable
{
	/**
	 * Fixed at 1L; Java serialization compares it when reading an instance back, and
	 * getSerialversionuid returns the same constant.
	 */
	private static final long serialVersionUID = 1L;
	private String SId;
	private int deleteMarks;
	/**
	 * Serializing an Options with a non-null details requires the Details object to be
	 * serializable as well.
	 */
	private Details details;
	private int id;
	/**
	 * Int fields like this default to 0, so an unset value can't be told apart from an explicit 0.
	 */
	private int	isMemo;
	private int isSelect;
	private String number;
	private String optionName;
	private int orderNum;
	private String percentum;
	private int score;
	private String clientMemo;
	public String getSId()
	{
		return SId;
	}
	/**
	 * The parameter is lower-case sId, so the bare assignment writes the SId field.
	 */
	public void setSId(String sId)
	{
		SId = sId;
	}
	public int getDeleteMarks()
	{
		return deleteMarks;
	}
	public void setDeleteMarks(int deleteMarks)
	{
		this.deleteMarks = deleteMarks;
	}
	public Details getDetails()
	{
		return details;
	}
	public void setDetails(Details details)
	{
		this.details = details;
	}
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public int getIsMemo()
	{
		return isMemo;
	}
	public void setIsMemo(int isMemo)
	{
		this.isMemo = isMemo;
	}
	public int getIsSelect()
	{
		return isSelect;
	}
	public void setIsSelect(int isSelect)
	{
		this.isSelect = isSelect;
	}
	public String getNumber()
	{
		return number;
	}
	public void setNumber(String number)
	{
		this.number = number;
	}
	public String getOptionName()
	{
		return optionName;
	}
	public void setOptionName(String optionName)
	{
		this.optionName = optionName;
	}
	public int getOrderNum()
	{
		return orderNum;
	}
	public void setOrderNum(int orderNum)
	{
		this.orderNum = orderNum;
	}
	public String getPercentum()
	{
		return percentum;
	}
	public void setPercentum(String percentum)
	{
		this.percentum = percentum;
	}
	public int getScore()
	{
		return score;
	}
	public void setScore(int score)
	{
		this.score = score;
	}
	public String getClientMemo()
	{
		return clientMemo;
	}
	public void setClientMemo(String clientMemo)
	{
		this.clientMemo = clientMemo;
	}
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
}
