/*
 * Shows NewsCateGary entries in one of two row layouts, chosen by comparing the resource id with
 * news_from_selection_item. The selection layout shows a checkbox per news source. Clicking it
 * records the new state on the list entry, shows a progress dialog and sends that one entry to
 * NewsApi.SelectNewsFromSrc. The request's callback shows the server message when the result code
 * is not "00", then dismisses the dialog. The other layout shows a category name and a drawable
 * whose resource id is stored as a string.
 */
package com.fenvovan.hlj.adapter.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.android.utils.IApiCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvovan.hlj.bean.news.NewsCateGary;
import com.fenvovan.hlj.http.news.NewsApi;
import com.fenvovan.hlj.util.ToastUtil;
import com.fenvovan.hzd.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCategarySelectionDymanicAdapter extends ArrayAdapter<NewsCateGary> {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private int resource;
    private List<NewsCateGary> list;
    private LayoutInflater inflater;
    private int position;
    /**
     * Shared between a click and its request callback, which shows and later dismisses it.
     */
    private ProgressDialog dialog;


    public NewsCategarySelectionDymanicAdapter(Context context, int resource, List<NewsCateGary> list) {
        super(context, resource, list);

        this.context = context;
        this.resource = resource;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	this.position = position;
    	
        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(resource, null);

            holder = new ViewHolder();

            // Only the selection layout has the checkbox. In the other layout news_from_selection
            // stays null and news_img is looked up instead.
            if(resource == R.layout.news_from_selection_item)
            {
            	 holder.news_from_selection = (CheckBox) convertView.findViewById(R.id.news_from_selection);
                 holder.news_tit = (TextView) convertView.findViewById(R.id.news_from_tit);
            }
            else
            {
	            holder.news_img = (ImageView) convertView.findViewById(R.id.news_categary_img);
	            holder.news_tit = (TextView) convertView.findViewById(R.id.news_categary_tit);
            }
           
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        NewsCateGary newsCateGary = list.get(position);
        if(newsCateGary != null)
        {
	        
        	// This repeats the resource test made at inflation, so the holder has exactly the
        	// views this branch uses.
        	if(resource == R.layout.news_from_selection_item){
        		 holder.news_tit.setText(newsCateGary.getFromSrc());
        		 holder.news_from_selection.setChecked(newsCateGary.getIsSelect());
        		 // A new listener is set on every bind, so a click acts on the position this row
        		 // currently shows rather than the one it was inflated for.
        		 holder.news_from_selection.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
			
						dialog = new ProgressDialog(context);
						dialog.setMessage("正在更新设置...");
						dialog.show();
						
						List<NewsCateGary> strs = new ArrayList<NewsCateGary>();
						// Only the clicked entry is sent, wrapped in a one-element list.
						strs.add(list.get(position));
						boolean isSelect = false;
						CheckBox ckb = (CheckBox)v;
						
						// The checkbox has already toggled when onClick runs, so its checked state
						// is the new value.
						if(ckb != null && ckb.isChecked())
							isSelect = true;
						// the row shows the new state again when it is bound anew
						list.get(position).setIsSelect(isSelect);

						NewsApi.SelectNewsFromSrc(context, strs, isSelect, new IApiCallBack() {
							
							@Override
							public void onGetResult(String requestUrl, JSONObject response,
									int errorCode) {
							    
								try {
							   		// An errorCode of -1 skips the check. Otherwise a response
							   		// whose errorcode is not "00" shows its msg as a toast. A
							   		// JSONException is printed, and the dialog is still dismissed
							   		// after.
							   		if(errorCode != -1 && !response.getString("errorcode").equals("00") )
							   		{
							   			ToastUtil.showToast(context, response.getString("msg"));
							   		}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							    dialog.dismiss();
							}
						});
					}
        			 
				 });
        		 
        	}
        	else{
	            holder.news_tit.setText(newsCateGary.getCategary());
	
	            // The image string must hold a drawable resource id in decimal. A null or empty
	            // string leaves the recycled image as it was.
	            if(newsCateGary.getImg() != null && !newsCateGary.getImg().equals(""))
	                holder.news_img.setImageResource(Integer.valueOf(newsCateGary.getImg()));
        	}
        }
        return convertView;
    }

    private static class ViewHolder {

        ImageView news_img;
        TextView news_tit;
        CheckBox news_from_selection;
    }
}
