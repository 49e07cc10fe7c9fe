/*
 * Lists Resp6002003 regions by name and puts a letter header above the first region of each pinyin
 * initial, as used with an alphabet index. A section is the character code of a region's
 * upper-cased first pinyin letter; getView asks getSectionForPosition for the row's section and
 * getPositionForSection for where that section first appears, and shows the header only when the
 * two match. setRegions swaps in a new list and refreshes the list view.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp6002003;

import java.util.List;

public class RegionAdapter extends BaseAdapter implements SectionIndexer{
 	private Context context;
 	private List<Resp6002003> regions = null;
 	public RegionAdapter(Context context, List<Resp6002003> regions){
 		this.context = context;
 		this.regions = regions;
 	} 
 	
 	public void setRegions(List<Resp6002003> regions) {
		this.regions = regions;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resp6002003 resp = regions.get(position);
		RegionViewHolder holder;
		if(convertView == null){
			holder = new RegionViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_region, null);
			holder.regionNameView = (TextView) convertView.findViewById(R.id.region_name);
			holder.indexView = (TextView)convertView.findViewById(R.id.region_index);
			convertView.setTag(holder);
		}else{
			holder = (RegionViewHolder) convertView.getTag();
		}
		
		
		// E.g. pinyin "a", "b", "B": row 2 has section 66, whose first row is 1, so row 2 shows no
		// header. Rows of one letter must be adjacent to share one header; the header text is the
		// raw pinyin value, not upper-cased.
		int section = getSectionForPosition(position);

		if(position == getPositionForSection(section)){  
		    holder.indexView.setVisibility(View.VISIBLE);  
		    holder.indexView.setText(resp.getRegion_pyf());  
		}else{  
			holder.indexView.setVisibility(View.GONE);   
		}
		holder.regionNameView.setText(regions.get(position).getRegionname());
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		
		// Returns the character code of the upper-cased first pinyin letter, e.g. 'b' gives 66.
		// Out-of-range positions and null or empty values give 0.
		return regions !=null && position>=0 && position <regions.size()&&regions.get(position).getRegion_pyf()!=null && !"".equals(regions.get(position).getRegion_pyf())?regions.get(position).getRegion_pyf().toUpperCase().charAt(0):0;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose upper-cased first letter equals the section.
		for(int i=0;i < getCount(); i++){ 
	         if(regions !=null){
	             String sortStr = regions.get(i).getRegion_pyf();  
	             if(sortStr != null){
		             if(sortStr!=null &&sortStr.length()>=1){
		                 char firstChar = sortStr.toUpperCase().charAt(0);  
		                 if(firstChar == section){  
		                     return i;  
		                 } 
		             }
	             }
	         }
	     }
	    // -1 matches no row position, so a row whose section is found nowhere shows no header.
	    return -1;
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied; callers get null.
		return null;
	}

}
