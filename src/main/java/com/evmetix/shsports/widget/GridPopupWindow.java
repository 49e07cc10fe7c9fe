/*
 * Construct with the parallel name and id lists, then call showGrid before showing the popup.
 * showGrid binds a GridAdapter over those lists, routes the confirm button to the click listener
 * passed in, and sizes the popup to its content.
 */
package com.evmetix.shsports.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.adapter.GridAdapter;

import java.util.ArrayList;

/**
 * Popup that shows the sports in a grid, the chosen ones being the names and ids given, with a
 * confirm button.
 */
public class GridPopupWindow  extends BasePopupWindow{
    private TextView confirmView;
    private Activity activity;
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> ids = new ArrayList<>();

	public GridPopupWindow(Activity _activity, View.OnClickListener _clickListener, View _contentView, ArrayList<String> names, ArrayList<String> ids) {
		super(_activity, _clickListener, _contentView);
        this.activity = _activity;
        // Stores the caller's lists themselves, so the getters return the same objects that were
        // passed in.
        this.names = names;
        this.ids = ids;
	}

	/**
	 * Requires grid_view and confirm_btn in the content view; each call builds a new adapter from
	 * the current lists.
	 */
	public void showGrid(String paramString, int paramInt){
        GridView gridView = (GridView)this.contentView.findViewById(R.id.grid_view);
        gridView.setAdapter(new GridAdapter(this.activity, this.names, this.ids));
        this.confirmView = ((TextView)this.contentView.findViewById(R.id.confirm_btn));
        this.confirmView.setOnClickListener(this.clickListener);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ArrayList<String> getNames() {
        return this.names;
    }

    public ArrayList<String> getIds() {
        return this.ids;
    }
}
