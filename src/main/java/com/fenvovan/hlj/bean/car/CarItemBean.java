/*
 * Describes one car record, stored in the ORMLite table mycar and also listed in MyCarResponBean.
 * Annotated fields become columns; files is the exception and is held only in memory. Rows are
 * keyed by a generated primaryKey that is separate from the string id, and nothing here keeps id
 * unique.
 */
package com.fenvovan.hlj.bean.car;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "mycar")
public class CarItemBean implements Serializable {

	/**
	 * An ordinary column, not the table key, so finding a car by id needs a query on this column
	 * rather than queryForId.
	 */
	@DatabaseField
	private String id;

	@DatabaseField
	private String wkId;
	
	@DatabaseField
	private String licensePlate;
	
	/**
	 * Stored as float, so fractional values are kept, though decimal amounts may not be exact.
	 */
	@DatabaseField
	private float illegalScore;

	@DatabaseField
	private float illegalMoney;

	/**
	 * Primitive int columns store 0 when never set, so an unset count can't be told apart from
	 * zero.
	 */
	@DatabaseField
	private int illegalCount;
	
	@DatabaseField
	private int delSign;
	
	@DatabaseField
	private String picUrl;
	
	@DatabaseField
	private String thumbnail;
	
	private List<CarPicBean> files;
	
	/**
	 * Assigned by the database on insert; it stays null until the row is created.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	
	@DatabaseField
	private String name;

	@DatabaseField
	private String travelArea;

	@DatabaseField
	private String engineNum;

	@DatabaseField
	private String chassisNum;

	@DatabaseField
	private String vehicleType;

	/**
	 * Primitive long, so an unset value is stored as 0 rather than NULL.
	 */
	@DatabaseField
	private long registerTime;

	@DatabaseField
	private String transferVehicle;

	public Integer getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}

	public int getDelSign() {
		return delSign;
	}

	public void setDelSign(int delSign) {
		this.delSign = delSign;
	}
	
	
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public List<CarPicBean> getFiles() {
		return files;
	}

	public void setFiles(List<CarPicBean> files) {
		this.files = files;
	}

	public int getIllegalCount() {
		return illegalCount;
	}

	public void setIllegalCount(int illegalCount) {
		this.illegalCount = illegalCount;
	}

	public float getIllegalMoney() {
		return illegalMoney;
	}

	public void setIllegalMoney(float illegalMoney) {
		this.illegalMoney = illegalMoney;
	}

	public float getIllegalScore() {
		return illegalScore;
	}

	public void setIllegalScore(float illegalScore) {
		this.illegalScore = illegalScore;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getWkId() {
		return wkId;
	}

	public void setWkId(String wkId) {
		this.wkId = wkId;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTravelArea() {
		return travelArea;
	}

	public void setTravelArea(String travelArea) {
		this.travelArea = travelArea;
	}

	public String getEngineNum() {
		return engineNum;
	}

	public void setEngineNum(String engineNum) {
		this.engineNum = engineNum;
	}

	public String getChassisNum() {
		return chassisNum;
	}

	public void setChassisNum(String chassisNum) {
		this.chassisNum = chassisNum;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public long getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}

	public String getTransferVehicle() {
		return transferVehicle;
	}

	public void setTransferVehicle(String transferVehicle) {
		this.transferVehicle = transferVehicle;
	}

}
