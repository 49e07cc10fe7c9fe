/*
 * Backs a single-choice list of priced cards, where each row shows a name, a price in 元 and a
 * check box, and a tap on a row toggles it as the one selection. The choice lives in selectedCard,
 * which each rebind reads to restore check state, and the registered OnPriceSelectedListener
 * receives it after every tap, as null when the tap cleared it.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp8401006;
import com.evmetix.shsports.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CardPriceAdapter extends BaseAdapter{

	/**
	 * At most one card is selected at a time; rows are matched to it by id, not by object
	 * identity.
	 */
	protected Resp8401006 selectedCard;
	/**
	 * Check box of the row last bound or tapped as selected; choosing another row unchecks this
	 * box first.
	 */
	CheckBox selectedBox;
	protected List<Resp8401006> items = new ArrayList<Resp8401006>();
	
	private List<Resp8401006> cards;
	private Context context;
	OnPriceSelectedListener listener;
	
	public CardPriceAdapter(Context context,List<Resp8401006> cards){
		this.context = context;
		this.cards = cards;
	}
	
	
	
	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		PriceViewHolder holder;
		final Resp8401006 card = cards.get(position);
		if (convertView==null) {
			holder = new PriceViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_card_price, parent,false);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.priceText = (TextView) convertView.findViewById(R.id.card_price);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
			convertView.setTag(holder);
		}else{
			holder = (PriceViewHolder) convertView.getTag();
		}
		
		holder.nameText.setText(card.getMembercard_name());
		holder.priceText.setText(CommonUtils.formatPrice(card.getPrice())+"元");
		
		// Rows are recycled, so the box is set on every bind; without the else branch a reused row
		// would keep a stale check.
		if (selectedCard!=null&&selectedCard.getId().equals(card.getId())) {
			holder.checkBox.setChecked(true);
			selectedBox = holder.checkBox;
		}else{
			holder.checkBox.setChecked(false);
		}
		final CheckBox checkBox = holder.checkBox;
		convertView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Tapping a checked row clears the selection; otherwise the previous box is
				// unchecked and this card becomes the selection.
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
					selectedCard = null;
				}else{
					if (selectedCard!=null) {
						selectedBox.setChecked(false);
					}
					selectedCard = card;
					checkBox.setChecked(true);
					selectedBox = checkBox;
				}
				listener.onSelected(selectedCard);
			}});
		

		
		return convertView;
	}
	
	public void setOnSelectListener(OnPriceSelectedListener listener){
		
		this.listener = listener;
		
	}



	/**
	 * Only drops the selection; callers follow with notifyDataSetChanged so visible boxes are
	 * rebound unchecked.
	 */
	public void clearSelection() {
		selectedCard = null;
	}

}
