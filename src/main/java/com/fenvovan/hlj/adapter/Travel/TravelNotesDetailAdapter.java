/*
 * Renders a travel note's body as a list whose rows are text, a network image, or an icon plus
 * text line, chosen by each item's type_sig. Place rows have bracketed longitude and latitude tags
 * removed before display. Image rows resize their own height to the loaded bitmap's aspect ratio,
 * and tapping an image opens ImagePagerActivity on the shared URL array. The class also decodes
 * Base64 strings to bitmaps and writes a bitmap as PNG to an app folder or the cache folder and
 * then registers it with MediaStore. The save methods set the bitmap field before createFile reads
 * it.
 */
package com.fenvovan.hlj.adapter.Travel;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvovan.hlj.bean.travel.TravelNotesDetailModel;
import com.velbetix.demo.image.ImagePagerActivity;
import com.fenvovan.hlj.util.IntentUtil;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TravelNotesDetailAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, build image URLs, start the pager activity, reach the ContentResolver
	 * and find the cache directories.
	 */
	private Context context;

	private String[] items = { "发送给朋友", "保存到手机" };
	private ArrayList<TravelNotesDetailModel.DetailItem> detailItems = new ArrayList<TravelNotesDetailModel.DetailItem>();

	/**
	 * Universal Image Loader's process-wide singleton, shared by every row of this adapter.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Passed whole to the pager as "image_urls"; each image item's picIndex selects the starting
	 * entry in it.
	 */
	private String[] urlList;
	/**
	 * Only gates image clicks: when it is zero or less, tapping an image does nothing.
	 */
	private int picNumCount;
	private int phoneWith;

	/**
	 * Keeps references to the caller's list and array rather than copies, so later changes the
	 * caller makes appear after notifyDataSetChanged.
	 */
	public TravelNotesDetailAdapter(Context context, int phoneWith,
			int picNumCount, String[] urlList,
			ArrayList<TravelNotesDetailModel.DetailItem> detailItems) {
		this.context = context;
		this.detailItems = detailItems;
		this.urlList = urlList;
		this.picNumCount = picNumCount;
		this.phoneWith = phoneWith;

	}

	@Override
	public int getCount() {
		return detailItems.size();
	}

	@Override
	public Object getItem(int position) {
		return detailItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	/**
	 * Rounds density-scaled pixels to the nearest whole number, e.g. 16 dp at density 1.5 gives 24
	 * + 0.5, which truncates to 24.
	 */
	public int dp2px(Context context, int value) {
		float v = context.getResources().getDisplayMetrics().density;
		return (int) (((float) value) * v + 0.5f);
	}

	// ------添加数据
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyViewHolder myViewHolder = null;
		Log.e("TravelDebug", detailItems.size() + "个");

		// View holder pattern: child views are looked up once per inflated row and reused through
		// the tag on recycled rows.
		if (convertView == null) {
			myViewHolder = new MyViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.travel_notes_detail_list_item, null);
			myViewHolder.netWorkImageView = (ImageView) convertView
					.findViewById(R.id.netWorkImageView);
			myViewHolder.textView = (TextView) convertView
					.findViewById(R.id.textView);
			myViewHolder.message_ll = (LinearLayout) convertView
					.findViewById(R.id.message_ll);
            myViewHolder.img = (ImageView) convertView
                    .findViewById(R.id.detail_message_img);
            myViewHolder.text = (TextView) convertView
                    .findViewById(R.id.detail_message_txt);
			convertView.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) convertView.getTag();
		}

		// Each branch sets all three areas' visibility because a recycled row may still show
		// another type's views; a type_sig outside "0" to "3" changes nothing, so the row keeps
		// its last state.
		if ("0".equals(detailItems.get(position).getType_sig())) {
			myViewHolder.textView.setText(detailItems.get(position)
					.getContent());
			myViewHolder.textView.setVisibility(View.VISIBLE);
			myViewHolder.netWorkImageView.setVisibility(View.GONE);
			myViewHolder.message_ll.setVisibility(View.GONE);
		} else if ("1".equals(detailItems.get(position).getType_sig())) {
			// The item's content is the image path, which UrlUtil turns into a display URL.
			imageLoader.displayImage(
					UrlUtil.getImageDisplayUrl(context, detailItems
							.get(position).getContent()),
					myViewHolder.netWorkImageView,
					RoundedBitmapDisplayerUtil.getDisplayImageOptions(),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@SuppressWarnings("deprecation")
                        @Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							if (loadedImage != null) {
								// Height keeps the bitmap's aspect ratio at the view's current
								// width, e.g. width 1080 and a 540x360 drawable give 1080 / 540 *
								// 360 = 720.
								float callWidth = view.getWidth();
								Drawable drawable = new BitmapDrawable(loadedImage);
								float callHight = (callWidth
										/ drawable.getMinimumWidth() * drawable
										.getMinimumHeight());
                                // Width fills the parent and the new params replace whatever the
                                // view had before.
                                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT,
										(int) callHight);
								view.setLayoutParams(params);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			myViewHolder.textView.setVisibility(View.GONE);
			myViewHolder.netWorkImageView.setVisibility(View.VISIBLE);
			myViewHolder.message_ll.setVisibility(View.GONE);


		} else if("2".equals(detailItems.get(position).getType_sig())){
			myViewHolder.textView.setVisibility(View.GONE);
			myViewHolder.netWorkImageView.setVisibility(View.GONE);
			myViewHolder.message_ll.setVisibility(View.VISIBLE);
            myViewHolder.img.setImageResource(R.drawable.item_place_img);
            myViewHolder.text.setText(stringMatcher(detailItems
                    .get(position).getContent()));
        }
        else if("3".equals(detailItems.get(position).getType_sig())){
            myViewHolder.textView.setVisibility(View.GONE);
            myViewHolder.netWorkImageView.setVisibility(View.GONE);
            myViewHolder.message_ll.setVisibility(View.VISIBLE);
            myViewHolder.img.setImageResource(R.drawable.item_time_img);
            myViewHolder.text.setText(detailItems
                    .get(position).getContent());
        }

		// Re-set on every bind, so the listener always captures the position this row currently
		// shows.
		myViewHolder.netWorkImageView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (detailItems != null && picNumCount > 0) {
							Bundle bundle = new Bundle();
							// The pager starts at the item's picIndex within urlList, not at the
							// list position.
							bundle.putInt("image_index",
									detailItems.get(position).getPicIndex());
							bundle.putStringArray("image_urls", urlList);
							bundle.putString("id", "");
							IntentUtil
									.startActivity(context,
											ImagePagerActivity.class, bundle);

						}
					}
				});

		return convertView;
	}

	/**
	 * Holds the views of one row: image, text, and the icon-plus-text layout with its two
	 * children.
	 */
	class MyViewHolder {
		ImageView netWorkImageView;
		TextView textView;
        LinearLayout message_ll;
        ImageView img;
        TextView text;
	}

	/**
	 * Returns null if decoding throws, for example on invalid Base64; BitmapFactory also yields
	 * null when the bytes are not an image.
	 */
	public static Bitmap convertStringToIcon(String st) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(st, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
			return bitmap;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Non-greedy patterns remove each tagged span separately, e.g.
	 * "Park[longitude]1.0[/longitude][latitude]2.0[/latitude]" becomes "Park". Longitude spans go
	 * first, then latitude spans are matched in the reduced string.
	 */
	public String stringMatcher(String string){
		Pattern p1 = Pattern.compile("\\[longitude\\].*?\\[\\/longitude\\]");
		Matcher m1 = p1.matcher(string);
		while (m1.find()) {
			String longStr = m1.group();
			string=string.replace(longStr,"");
			Log.i("longitude", longStr);
		}
		Pattern p2 = Pattern.compile("\\[latitude\\].*?\\[\\/latitude\\]");
		Matcher m2 = p2.matcher(string);
		while (m2.find()) {
			String latStr = m2.group();
			string=string.replace(latStr,"");
			Log.i("latitude", latStr);
		}

		return string;
	}

    /**
     * Logs the current item count before the list refreshes.
     */
    @Override
    public void notifyDataSetChanged() {
        Log.e("TravelDebug", detailItems.size() + "个");
        super.notifyDataSetChanged();
    }


    /**
     * Writes into the app folder on external storage under a timestamped name and returns whether
     * the PNG was written.
     */
    public boolean saveOthersBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        File f = new File(getFileDir(), getFileName());
        return createFile(f);
    }


    /**
     * Same as saveOthersBitmap but targets the cache directory, and returns the written file, or
     * null when writing failed.
     */
    public File saveOthersBitmapCache(Bitmap bitmap) {
        this.bitmap = bitmap;
        File f = new File(getDiskCacheDir(), getFileName());

        return createFile(f) ? f : null;
    }

    /**
     * 创建文件
     */
    private Boolean createFile(File f) {
        try {
            f.createNewFile();
            FileOutputStream fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN, new Date()
                    .getTime());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The DATA column records the absolute path of the written file for the media index.
            values.put(MediaStore.Images.Media.DATA, f.getPath());
            ContentResolver cr = context.getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 获得文件名称
     */
    public String getFileName() {

        // Milliseconds make names unique per call; two calls in the same millisecond get the same
        // name, and the output stream then overwrites the earlier file.
        return "export" + System.currentTimeMillis() + ".png";
    }

    /**
     * 获得文件目录
     */
    private File getFileDir() {
        // Creates the folder chain on first use.
        File dir = new File(Environment.getExternalStorageDirectory() + "/appvendor/hlj/file");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    @SuppressLint("NewApi")
    public String getDiskCacheDir() {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Set by both save methods just before createFile, which compresses whatever this holds.
     */
    private Bitmap bitmap;
}
