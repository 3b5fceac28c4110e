package com.fenvovan.hlj.ui.consulting;

import com.fenvovan.hlj.ui.hlj.chat.report.ReportActivity;

/**
 * 举报咨询专家：与举报用户是同一个界面（ReportActivity，被举报人取自 extra "userId"）
 */
public class ConsultingReportActivity extends ReportActivity {
}
