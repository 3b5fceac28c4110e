/*
 * Serializable holder of one detail record: string ids and department text, an Auser reference,
 * and int counters and flags. Each field has a plain getter and setter with no validation.
 */
package com.fenvovan.hlj.bean.community;

import com.fenvovan.hlj.bean.Auser;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and changing the
 * fields changes it.
 */
public class CommunitySerDetailBean implements Serializable {
	private String keySig;
	/**
	 * Serializing an instance with a non-null auser needs the Auser object to be serializable as
	 * well.
	 */
	private Auser auser;
	private String dept;
	/**
	 * Unset int fields read as 0.
	 */
	private int isZan;
	private int isCai;
	private String id;
	private int usersNumber;
	private int state;
	private int storeNumber;
	private int score;
	
	public String getKeySig() {
		return keySig;
	}
	public void setKeySig(String keySig) {
		this.keySig = keySig;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getIsZan() {
		return isZan;
	}
	public void setIsZan(int isZan) {
		this.isZan = isZan;
	}
	public int getIsCai() {
		return isCai;
	}
	public void setIsCai(int isCai) {
		this.isCai = isCai;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Auser getAuser() {
		return auser;
	}
	public void setAuser(Auser auser) {
		this.auser = auser;
	}
	public String getDept() {
		return dept;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	public int getUsersNumber() {
		return usersNumber;
	}
	public void setUsersNumber(int usersNumber) {
		this.usersNumber = usersNumber;
	}
	public int getStoreNumber() {
		return storeNumber;
	}
	public void setStoreNumber(int storeNumber) {
		this.storeNumber = storeNumber;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	

	
}
