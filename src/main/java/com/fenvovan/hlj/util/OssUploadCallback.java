/*
 * Receives the outcome of OssUploader.putObjectFromLocalFile. On failure OssUploader passes an
 * empty list.
 */
package com.fenvovan.hlj.util;

import java.util.List;

/**
 * 上传结果：errcode 200 为全部上传成功，links 与上传的文件一一对应、顺序相同
 */
public interface OssUploadCallback {
	void onGetResult(List<OssUploader.OssImgBean> links, int errcode);
}
