/*
 * Feeds a list of HGPayType entries into a list view, one row per payment type showing its name,
 * icon and a selected or unselected marker. Row views are recycled through a ViewHolder stored as
 * the view tag, so the resource-name lookups run only when a row is first inflated. The list is
 * held by reference, so callers change selection on the items and then call notifyDataSetChanged
 * to redraw.
 */
package com.hg.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class HGPayAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private List<HGPayType> lists;

	public HGPayAdapter(Context context, List<HGPayType> lists) {
		super();
		this.context = context;
		this.lists = lists;
		layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(HGResourceHelper.getResourcesByIdentifier(context, HGResourceHelper.ResourceType.LAYOUT, "hg_paytype_list_item"), null);
			holder.ivPayImage = (ImageView) convertView.findViewById(HGResourceHelper.getResourcesByIdentifier(context, HGResourceHelper.ResourceType.ID, "hg_paytype_list_item_imageview"));
			holder.tvPayName = (TextView) convertView.findViewById(HGResourceHelper.getResourcesByIdentifier(context, HGResourceHelper.ResourceType.ID, "hg_paytype_list_item_text"));
			holder.imPaySelected = (ImageView) convertView.findViewById(HGResourceHelper.getResourcesByIdentifier(context, HGResourceHelper.ResourceType.ID, "hg_selected_chb"));
			holder.lineView = convertView.findViewById(HGResourceHelper.getResourcesByIdentifier(context, HGResourceHelper.ResourceType.ID, "hg_bottom_line_view"));
			// The holder travels with the recycled view, so the else branch skips every
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.tvPayName.setText(lists.get(position).getPayName());
		holder.ivPayImage.setBackgroundResource(lists.get(position)
				.getPayImage());
		// The cast assumes the divider's parent in the row layout is a RelativeLayout.
		RelativeLayout.LayoutParams lineViewParams = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
		// Both branches set a background, so a recycled row never keeps the previous row's marker.
		if (lists.get(position).isSelect()) {
			holder.imPaySelected.setBackgroundResource(HGResourceHelper.getResourcesByIdentifier(
					context, HGResourceHelper.ResourceType.DRAWABLE, "hg_paytype_selected"));
		} else {
			holder.imPaySelected.setBackgroundResource(HGResourceHelper.getResourcesByIdentifier(context, HGResourceHelper.ResourceType.DRAWABLE, "hg_paytype_unselected"));
		}
		
		// The last row's divider spans the full width, and the other rows indent 30 pixels. With 3
		// items, positions 0 and 1 are indented and position 2 is not.
		if (position+1 == lists.size()) {
			lineViewParams.setMargins(0, 0, 0, 1);
		}else{
			lineViewParams.setMargins(30, 0, 0, 1);
		}
		holder.lineView.setLayoutParams(lineViewParams);
		return convertView;
	}

	private class ViewHolder {
		ImageView ivPayImage;
		TextView tvPayName;
		ImageView imPaySelected;
		View lineView;
	}
}
