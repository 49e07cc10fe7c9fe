/*
 * Shows string options as TextViews and tracks one selected option, which gets the selected
 * drawable while the other rows get the normal background. Items come from either an array or a
 * list, and the list is checked first. All rows share one click listener, which reads the row
 * position from the view tag, selects that item and then informs the OnOptionClickListener.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmetix.shsports.R;

import java.util.List;

public class OptionSelectAdapter extends BaseArrayAdapter<String> {

	private float textSize;
	private List<String> itemList;
	OnOptionClickListener listener;
	/**
	 * Starts at -1 before anything is chosen, and clearSelection leaves it unchanged.
	 */
	int selectedIndex = -1;
	private Context context;
	private String[] itemArray;
	private Drawable selectedDrawable;
	private int normalBackgroundRes;
	private View.OnClickListener itemClickListener;
	/**
	 * The highlight matches rows by this value rather than by index, so every row with equal text
	 * is highlighted.
	 */
	private String selectedValue = "";

	/**
	 * Only itemArray is set here, and itemList stays null.
	 */
	public OptionSelectAdapter(Context context, String[] strings,
			int selectedBgRes, int normalBgRes) {
		super(context, R.string.option_item, strings);
		this.context = context;
		itemArray = strings;
		selectedDrawable = this.context.getResources()
				.getDrawable(selectedBgRes);
		this.normalBackgroundRes = normalBgRes;
		setupClickListener();

	}

	public OptionSelectAdapter(Context context, List<String> list,
			int selectedBgRes, int normalBgRes) {
		super(context, R.string.option_item, list);
		this.context = context;
		itemList = list;
		selectedDrawable = this.context.getResources()
				.getDrawable(selectedBgRes);
		this.normalBackgroundRes = normalBgRes;
		setupClickListener();

	}

	private void setupClickListener() {
		itemClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the position set in getView, which lets one listener serve every row.
				selectedIndex = (Integer) v.getTag();
				selectItem(selectedIndex);
				if (listener != null) {
					listener.onItemClick(v, selectedIndex);
				}
			}
		};
	}

	/**
	 * An index past the end is ignored and leaves the current selection unchanged.
	 */
	public void selectItem(int i) {
		if (itemList != null && i < itemList.size()) {
			selectedIndex = i;
			selectedValue = itemList.get(i);
			notifyDataSetChanged();
		} else if (itemArray != null && i < itemArray.length) {
			selectedIndex = i;
			selectedValue = itemArray[i];
			notifyDataSetChanged();
		}
	}

	// 只修改已选项目，不调UI更新
	public void setSelectedWithoutNotify(int i) {
		selectedIndex = i;
		if (itemList != null && i < itemList.size()) {
			selectedValue = itemList.get(i);
		} else if (itemArray != null && i < itemArray.length) {
			selectedValue = itemArray[i];
		}
	}

	/**
	 * textSize starts at 0 and is applied in sp to each row as it binds, so it should be set
	 * before rows show.
	 */
	public void setTextSize(float f) {
		textSize = f;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tv = null;
		if (convertView == null) {
			tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.item_option, parent, false);
		} else {
			tv = (TextView) convertView;
		}
		tv.setTag(position);
		String text = "";
		if (itemList != null) {
			if (position < itemList.size()) {
				text = itemList.get(position);
			} else {
				text = "";
			}
		} else if (itemArray != null && position < itemArray.length) {
			text = itemArray[position];
		}
		// Any option containing 不限 is shown as just 不限, but the selection check below still
		// compares against the full text.
		if (text.contains("不限")) {
			tv.setText("不限");
		} else {
			tv.setText(text);
		}
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (selectedValue != null && selectedValue.equals(text)) {
			tv.setBackgroundDrawable(selectedDrawable);
		} else {
			tv.setBackgroundDrawable(context.getResources().getDrawable(
					normalBackgroundRes));
		}

		tv.setPadding(20, 0, 0, 0);// 设置文字和边框的距离
		tv.setOnClickListener(itemClickListener);
		return tv;
	}

	public void setOnOptionClickListener(OnOptionClickListener l) {
		listener = l;
	}

	public void clearSelection() {
		selectedValue = "";
		notifyDataSetChanged();
	}
}
