/*
 * Binds full image paths, rather than names within one folder, to grid cells. A "camera" entry at
 * position 0 shows a disabled camera tile. Every other cell loads the path directly and toggles it
 * in the shared static SelectPicMainActivity.mSelectedImage when tapped, with additions capped at
 * maxCount. Selected cells get a check image and a dark overlay. Entries in that shared list are
 * full paths, so selections match those made through MyAdapter for the same file.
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

public class MyAllPicAdapter extends CommonAdapter<String> {

	/**
	 * Upper limit on the shared selection size, compared with == before adding.
	 */
	private int maxCount;

	private Context context;

	public MyAllPicAdapter(Context context, List<String> mDatas,
			int itemLayoutId, int maxCount) {
		super(context, mDatas, itemLayoutId);
		this.maxCount = maxCount;
		this.context = context;
	}

	/**
	 * Receives 1 after a path is added and 0 after a removal; its body is empty here.
	 */
	public void calculatePicCount(int type) {
	}

	@Override
	public void convert(final ViewHolder helper, final String item, int position) {
		// Only a "camera" entry at position 0 becomes the camera tile; elsewhere it is treated as
		// a path.
		if (position == 0 && "camera".equals(item)) {
			helper.setImageResource(R.id.id_item_image,
					R.drawable.camera_tack_pic);
			final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
			final ImageView mImageView = (ImageView) helper
					.getView(R.id.id_item_image);
			// Recycled cells may carry a photo's state, so this clears it; disabling stops the
			// leftover click listener from running.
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
			helper.setImageByUrl(R.id.id_item_image, item);

			final ImageView mImageView = (ImageView) helper
					.getView(R.id.id_item_image);
			final ImageView mSelect = (ImageView) helper
					.getView(R.id.id_item_select);
			// Resets check visibility and overlay before the selected state is reapplied at the
			// end.
			mSelect.setVisibility(View.VISIBLE);
			mImageView.setColorFilter(null);
			// 设置ImageView的点击事件
			mImageView.setEnabled(true);
			mImageView.setOnClickListener(new View.OnClickListener() {
				// 选择，则将图片变暗，反之则反之
				@Override
				public void onClick(View v) {

					// 已经选择过该图片
					if (SelectPicMainActivity.mSelectedImage.contains(item)) {
						SelectPicMainActivity.mSelectedImage.remove(item);
						mSelect.setImageResource(R.drawable.picture_unselected_copy);
						mImageView.setColorFilter(null);
						calculatePicCount(0);
					} else
					// 未选择该图片
					{
						// When the selection is already full, a toast shows and the tap changes
						// nothing; for example, maxCount 3 with 3 chosen.
						if (SelectPicMainActivity.mSelectedImage.size() == maxCount) {
							Toast.makeText(context, "最多只能选择" + maxCount + "张！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						SelectPicMainActivity.mSelectedImage.add(item);
						mSelect.setImageResource(R.drawable.pictures_selected_copy);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
						calculatePicCount(1);
					}

				}
			});

			// Reapplies the check and dimming during binding because the click listener only
			// changes them on taps.
			if (SelectPicMainActivity.mSelectedImage.contains(item)) {
				mSelect.setImageResource(R.drawable.pictures_selected_copy);
				mImageView.setColorFilter(Color.parseColor("#77000000"));
			}
		}

	}
}
