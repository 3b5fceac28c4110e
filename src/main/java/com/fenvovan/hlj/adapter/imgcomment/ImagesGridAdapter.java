/*
 * Binds an array of image paths to grid cells. Each cell is a NetworkImageView whose URL comes
 * from UrlUtil.getImageDisplayUrl and is loaded through the Volley image loader held by
 * BaseApplication. A cell's size is chosen once, when it is inflated. It starts as a square a
 * quarter of the display wide. It becomes the given width less 3dp when one was passed. Under a
 * DriveDetailActivity context it fills the row's width, and with a single file it wraps its
 * content. Recycled cells keep their size and only get a new URL.
 */
package com.fenvovan.hlj.adapter.imgcomment;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.hx.chatuidemo.BaseApplication;
import com.fenvovan.hlj.util.UrlUtil;
import com.fenvovan.hzd.R;
import com.fenvovan.hzd.ui.drive.DriveDetailActivity;

public class ImagesGridAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String[] files;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * -1 means no width was given. The two-argument constructor leaves it so, and getView then
	 * keeps the quarter-screen square.
	 */
	private int width = -1;

	public ImagesGridAdapter(String[] files, int width, Context mContext) {
		this.files = files;
		this.mContext = mContext;
		// Subtracts 3dp converted to pixels. For example, 300px at density 2 becomes 300 - 6 =
		// 294.
		this.width = width - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mContext.getResources().getDisplayMetrics());
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public ImagesGridAdapter(String[] files,  Context mContext) {
		this.files = files;
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the grid shows no cells.
		return files == null ? 0 : files.length;
	}

	@Override
	public String getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.imges_network_gridview_item, parent, false);
			viewHolder.imageView = (NetworkImageView) convertView
					.findViewById(R.id.album_image);
			WindowManager wm = (WindowManager) convertView.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			viewHolder.imageView.setLayoutParams(new AbsListView.LayoutParams(
					wm.getDefaultDisplay().getWidth() / 4,
					wm.getDefaultDisplay().getWidth() / 4));
			// Replaces the quarter-screen square only when a positive width was passed in.
			if(width > 0){
			viewHolder.imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			}
			
			if(mContext.getClass() == DriveDetailActivity.class)
			{
				// The width fills the parent, and the height reuses the width of the params set
				// just above. That is either the given width less 3dp or a quarter of the screen.
				viewHolder.imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, viewHolder.imageView.getLayoutParams().width));
			}else if(files.length == 1){
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				viewHolder.imageView.setLayoutParams(param);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		
		// The URL is set on every bind, because a recycled cell carries the previous position's
		// image.
		String url = getItem(position);

		String imgurl = UrlUtil.getImageDisplayUrl(mContext, url);

		viewHolder.imageView.setImageUrl(imgurl,
				BaseApplication.getImageLoader());
		
		
		return convertView;
	}
	
	private void requestUrl(String url,ImageView imgView)
	{
		BaseApplication.getImageLoader().get(url, new MyImageListener(imgView));
	}

	private static class MyGridViewHolder {
		NetworkImageView imageView;
	}
	
	private static class MyImageListener implements com.android.volley.toolbox.ImageLoader.ImageListener{
		ImageView imageView;
		public MyImageListener(ImageView iv)
		{
			imageView = iv;
		}
		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("error");
		}

		@Override
		public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
			imageView.setImageBitmap(response.getBitmap());
		}
		
	}
}
