/*
 * Holds int codes for car-insurance coverage types as public constants, with each type's Chinese
 * name in the comment above it.
 */
package com.fenvovan.hzd.ui.server.bidding;

/**
 * Holds only static constants and no instance state, so callers refer to InsuranceType fields
 * directly.
 */
public class InsuranceType {
//交强险
	public static final int INSURANCE_JIAOQIANG =10000000;
//	车损险
	public static final int INSURANCE_CHESUN = 10000001;
//	三者险
	public static final int INSURANCE_SANZHE = 10000010;
//	盗抢险
	public static final int INSURANCE_DAOQIANG = 10000011;
//	乘客险
	public static final int INSURANCE_CHENGKE = 10000101;
//	司机险
	public static final int INSURANCE_SIJI = 10000100;
//	玻璃险
	public static final int INSURANCE_BOLI = 10000110;
//	涉水险
	public static final int INSURANCE_SHESHUI = 10000111;
//	自燃险
	public static final int INSURANCE_ZIRAN = 10001001;
//	划痕险
	public static final int INSURANCE_HUAHEN = 10001000;
//	指定修理厂
	public static final int INSURANCE_ZHIDING = 10001010;
}
