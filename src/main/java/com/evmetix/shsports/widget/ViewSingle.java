package com.evmetix.shsports.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Single-choice list of texts, each standing for the value at the same position. Choosing a row
 * checks it and reports its text, value and position. It shows the lists given, so refreshData
 * after they change in place.
 */
public class ViewSingle extends ListView {
	private ArrayAdapter<String> adapter;
	private OnDetailSelectedListener selectListener;

	public ViewSingle(Context context, final List<String> texts, final List<String> values) {
		super(context);
		setBackgroundColor(0xFFFFFFFF);
		setChoiceMode(CHOICE_MODE_SINGLE);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, texts);
		setAdapter(adapter);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selectListener != null) {
					selectListener.onDetailSelected(texts.get(position), values.get(position), position, (int) id);
				}
			}
		});
	}

	public void setOnSelectListener(OnDetailSelectedListener listener) {
		this.selectListener = listener;
	}

	public void refreshData() {
		adapter.notifyDataSetChanged();
	}
}
