package com.evmetix.shsports.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.adapter.OnOptionClickListener;
import com.evmetix.shsports.adapter.OptionSelectAdapter;

import java.util.List;

/**
 * Single-choice list of texts, each standing for the value at the same position. Choosing a row
 * checks it and reports its text, value and position. It shows the lists given, so refreshData
 * after they change in place. Rows are OptionSelectAdapter's; a tap on a row is reported as the list's item click.
 */
public class ViewSingle extends ListView {
	private OptionSelectAdapter adapter;
	private OnDetailSelectedListener selectListener;

	public ViewSingle(Context context, final List<String> texts, final List<String> values) {
		super(context);
		setBackgroundColor(0xFFFFFFFF);
		setChoiceMode(CHOICE_MODE_SINGLE);
		adapter = new OptionSelectAdapter(context, texts, R.color.option_selected, R.color.option_normal);
		adapter.setTextSize(15);
		adapter.setOnOptionClickListener(new OnOptionClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				performItemClick(view, position, position);
			}
		});
		setAdapter(adapter);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.selectItem(position);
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
