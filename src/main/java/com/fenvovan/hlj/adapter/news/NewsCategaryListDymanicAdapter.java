/*
 * Fills news list rows from NewsLinkInfo entries in one of two forms, chosen by the type passed at
 * construction. With type 0 a row shows the source, the title and a fixed icon matched from the
 * source name. Any other type shows the title, a relative time built from the date, and a
 * thumbnail loaded through Universal Image Loader with avatar display options. Rows are recycled
 * through a ViewHolder. Each bind of a non-null entry therefore sets every field it uses, and
 * clears the image when there is none.
 */
package com.fenvovan.hlj.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.news.NewsLinkInfo;
import com.fenvovan.hlj.util.DateUtils;
import com.fenvovan.hlj.util.RoundedBitmapDisplayerUtil;
import com.fenvovan.hzd.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsCategaryListDymanicAdapter extends ArrayAdapter<NewsLinkInfo> {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	
    private Context context;
    private int resource;
    private List<NewsLinkInfo> list;
    /**
     * 0 selects the source-and-title form and any other value selects title, time and thumbnail.
     * Only the four-argument constructor changes it.
     */
    private int type = 0;
    private LayoutInflater inflater;

    public NewsCategaryListDymanicAdapter(Context context, int resource, List<NewsLinkInfo> list) {
        super(context, resource, list);

        this.context = context;
        this.resource = resource;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }
    
    public NewsCategaryListDymanicAdapter(Context context, int resource, List<NewsLinkInfo> list,int type) {
        super(context, resource, list);

        this.context = context;
        this.resource = resource;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
    
           // The layout is the resource passed in. It must contain all three ids looked up below,
           // in either form.
           convertView = inflater.inflate(resource, null);
                
            holder = new ViewHolder();
            holder.news_img = (ImageView) convertView.findViewById(R.id.news_categary_img);
            holder.news_categary = (TextView) convertView.findViewById(R.id.news_categary);
            holder.news_tit = (TextView) convertView.findViewById(R.id.news_categary_tit);
            
            convertView.setTag( holder);
            
        }else{
        	 holder = (ViewHolder) convertView.getTag();
        }
        
        NewsLinkInfo newsLinkInfo = list.get(position);
        // A null entry sets nothing, so a recycled row keeps showing whatever it held before.
        if(newsLinkInfo != null)
        {
        	if(type == 0)
        	{
	            holder.news_categary.setText(newsLinkInfo.getFromSrc());
	            holder.news_tit.setText(newsLinkInfo.getTitle());
	            // Picks the icon by a substring of the source name. If nothing matches, the image
	            // is cleared.
	            if(newsLinkInfo.getFromSrc().indexOf("搜狐") >= 0)
	                holder.news_img.setImageResource(R.drawable.sohu);
	            else if(newsLinkInfo.getFromSrc().indexOf("新浪") >= 0)
	                holder.news_img.setImageResource(R.drawable.sina);
	            else if(newsLinkInfo.getFromSrc().indexOf("腾讯") >= 0)
	                holder.news_img.setImageResource(R.drawable.tencent);
	            else
	                holder.news_img.setImageDrawable(null);
        	}
        	else
        	{
        		holder.news_categary.setText(newsLinkInfo.getTitle());//设置标题
        		holder.news_tit.setText(newsLinkInfo.getDate());//设置日期
        		// The raw date set above stays on screen if parsing fails. Slashes become dashes
        		// first, so a date written with slashes parses with the same pattern, but the text
        		// must still carry the time part.
        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        		try {
		            // getDate must be non-null, since toString is called on it.
		            Date date = sdf.parse(newsLinkInfo.getDate().toString().replaceAll("/","-"));

		            holder.news_tit.setText(DateUtils.getTimestampStringHome(date));
		        } catch (ParseException e) {
		            e.printStackTrace();
		        }
        		
        		// A null or empty thumbnail loads nothing, and the image is cleared.
        		if(newsLinkInfo.getThumbnail() != null && !newsLinkInfo.getThumbnail().equals("")){
        			//绑定原地址

                    imageLoader.displayImage(newsLinkInfo.getThumbnail(), holder.news_img, RoundedBitmapDisplayerUtil.getAvatarDisplayImageOptions(context, holder.news_img));

        		}else{
        			// Cancelling first stops an earlier load started for this recycled view from
        			// filling it after the clear.
        			imageLoader.cancelDisplayTask(holder.news_img);
        			holder.news_img.setImageDrawable(null);
        		}
        		
        	}
        }
        
        return convertView;
    }

    private static class ViewHolder {

        ImageView news_img;
        TextView news_categary;
        TextView news_tit;
      
    }

}
