/*
 * Binds file names from one folder to grid cells. A "camera" entry at position 0 shows a disabled
 * camera tile. Every other cell loads mDirPath + "/" + item and toggles that full path in the
 * shared static SelectPicMainActivity.mSelectedImage when tapped. Additions stop at maxCount.
 * Selected cells get a check image and a dark overlay. Because paths are stored in full, a
 * selection made in one folder still shows when this adapter is later built for another folder.
 */
package com.zhy.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zhy.utils.CommonAdapter;
import com.zhy.utils.ViewHolder;

import java.util.List;

public class MyAdapter extends CommonAdapter<String> {
	/**
	 * 文件夹路径
	 */
	private String mDirPath;

	/**
	 * Upper limit on the shared selection size, checked with == when adding.
	 */
	private int maxCount;

	private Context context;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath, int maxCount) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.maxCount = maxCount;
		this.context = context;
	}

	/**
	 * Called with 1 after a path is added and with 0 after one is removed; it has no body here.
	 */
	public void calculatePicCount(int type) {
	}

	@Override
	public void convert(final ViewHolder helper, final String item, int position) {
		// The camera tile needs both conditions; "camera" at any other position is treated as a
		// file name.
		if (position == 0 && "camera".equals(item)) {
			helper.setImageResource(R.id.id_item_image,
					R.drawable.camera_tack_pic);
			final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
			final ImageView mImageView = (ImageView) helper
					.getView(R.id.id_item_image);
			// Grid cells are recycled, so this undoes what an earlier photo binding set. A
			// disabled view does not run the click listener left over from that binding.
			mImageView.setEnabled(false);
			mImageView.setColorFilter(null);
			mSelect.setVisibility(View.GONE);
		} else {
			// 设置no_pic
			helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
			// 设置no_selected
			helper.setImageResource(R.id.id_item_select,
					R.drawable.picture_unselected_copy);
			// 设置图片
			helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

			final ImageView mImageView = (ImageView) helper
					.getView(R.id.id_item_image);
			final ImageView mSelect = (ImageView) helper
					.getView(R.id.id_item_select);
			// Resets the check and overlay that a recycled cell may carry; the selected look is
			// reapplied at the end only when this path is selected.
			mSelect.setVisibility(View.VISIBLE);
			mImageView.setColorFilter(null);
			// 设置ImageView的点击事件
			mImageView.setEnabled(true);
			mImageView.setOnClickListener(new View.OnClickListener() {
				// 选择，则将图片变暗，反之则反之
				@Override
				public void onClick(View v) {

					// 已经选择过该图片
					if (SelectPicMainActivity.mSelectedImage
							.contains(mDirPath + "/" + item)) {
						SelectPicMainActivity.mSelectedImage.remove(mDirPath
								+ "/" + item);
						mSelect.setImageResource(R.drawable.picture_unselected_copy);
						mImageView.setColorFilter(null);
						calculatePicCount(0);
					} else
					// 未选择该图片
					{
						// Once the shared list already holds maxCount paths, the toast shows and
						// nothing changes. For example, with maxCount 9 and 9 selected, the tap is
						// refused.
						if (SelectPicMainActivity.mSelectedImage.size() == maxCount) {
							Toast.makeText(context, "最多只能选择" + maxCount + "张！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						SelectPicMainActivity.mSelectedImage.add(mDirPath + "/"
								+ item);
						mSelect.setImageResource(R.drawable.pictures_selected_copy);
						// Dims the selected image with a translucent black color filter.
						mImageView.setColorFilter(Color.parseColor("#77000000"));
						calculatePicCount(1);
					}

				}
			});

			// Restores the selected look during binding, since the listener only changes it when
			// tapped.
			if (SelectPicMainActivity.mSelectedImage.contains(mDirPath + "/"
					+ item)) {
				mSelect.setImageResource(R.drawable.pictures_selected_copy);
				mImageView.setColorFilter(Color.parseColor("#77000000"));
			}
		}

	}
}
