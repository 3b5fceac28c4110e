package com.fenvovan.hlj.bean.consulting;

import com.fenvovan.hlj.bean.Identities;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 咨询的专家：一条身份认证记录（usrtype 5 意见领袖，6 法律咨询，7 机构），同 Identities，另存一张表
 */
@DatabaseTable(tableName = "consultingBean")
public class ConsultingBean extends Identities {
}
