/*
 * Uploads local image files in one multipart request and reports their display links through
 * OssUploadCallback. Any failure gives FAIL with an empty list: an error code of -1, a null or
 * unparsable response, a rejected result, or a picture count that differs from the file count. On
 * success, each returned picture becomes an OssImgBean in server order. A missing thumbnail reuses
 * the full image link.
 */
package com.fenvovan.hlj.util;

import android.content.Context;
import android.text.TextUtils;

import com.base.android.utils.IApiCallBack;
import com.base.android.utils.json.FastJsonUtil;
import com.fenvovan.hlj.bean.ImageBean;
import com.fenvovan.hlj.bean.ImageResponseBean;
import com.fenvovan.hlj.http.BaseNetworkRequestApi;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传：文件以 multipart（字段 file）一次传到服务器的图片上传地址 UrlUtil.getImgsUrl，
 * 应答 {"errorcode":"00","pics":[{"pic":原图,"thumbnail":缩略图}]} 按文件顺序给出链接（相对路径补成完整地址）。
 * 回调在主线程：成功 200，网络失败或服务器拒绝为 -1。
 */
public class OssUploader {
	private static final int SUCCESS = 200;
	private static final int FAIL = -1;

	public void putObjectFromLocalFile(final Context context, final List<File> files, final OssUploadCallback callback) {
		if (files == null || files.isEmpty()) {
			// An empty or null list succeeds at once on the caller's thread, with an empty list
			// and no request.
			callback.onGetResult(new ArrayList<OssImgBean>(), SUCCESS);
			return;
		}
		BaseNetworkRequestApi.httpRequest.sendImgs(context, UrlUtil.getImgsUrl(context), files, new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				List<OssImgBean> links = new ArrayList<OssImgBean>();
				ImageResponseBean bean = errorCode == -1 || response == null ? null
						: FastJsonUtil.parseObject(response.toString(), ImageResponseBean.class);
				// The count check keeps links aligned with files. Example: 2 files but 1 picture
				// returned gives FAIL.
				if (bean == null || !bean.isSuccess() || bean.getPics() == null || bean.getPics().size() != files.size()) {
					callback.onGetResult(links, FAIL);
					return;
				}
				for (ImageBean pic : bean.getPics()) {
					String img = UrlUtil.getImageDisplayUrl(context, pic.getPic());
					// Example: an empty thumbnail makes thumbnailLink equal imgLink.
					String thumb = TextUtils.isEmpty(pic.getThumbnail()) ? img
							: UrlUtil.getImageDisplayUrl(context, pic.getThumbnail());
					links.add(new OssImgBean(img, thumb));
				}
				callback.onGetResult(links, SUCCESS);
			}
		});
	}

	/** 一个已上传文件的链接 */
	public static class OssImgBean {
		private String imgLink;
		private String thumbnailLink;

		public OssImgBean(String imgLink, String thumbnailLink) {
			this.imgLink = imgLink;
			this.thumbnailLink = thumbnailLink;
		}

		public String getImgLink() {
			return imgLink;
		}

		public String getThumbnailLink() {
			return thumbnailLink;
		}
	}
}
