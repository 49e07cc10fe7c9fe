/*
 * Provides the class tab's page: each time its view is created it inflates the paged list layout,
 * then runs the view setup step and then the data load step on that view.
 */
package com.evmetix.shsports.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp6002004;

import java.util.ArrayList;
import java.util.List;

public class ClassClassFragment extends Fragment {
	private int pageSize = 10;
	protected String logTag = this.getClass().getSimpleName();

	private int currentPage = 0, loadedCount = 0, startPage = 1;

	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<String> names = new ArrayList<String>();

	private List<Resp6002004> items = new ArrayList<Resp6002004>();
	private int offset = 0;
	private ArrayList<String> titles = new ArrayList<String>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The null parent means the root's layout parameters are not taken from the container; the
		// fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.viewpage_xlistview, null);
		this.setupViews(view);
		// Loading runs after setup, so any loaded data can go into views that are already
		// prepared.
		this.loadData();

		return view;
	}

	private void setupViews(View view) {

	}

	private void loadData() {

	}

}
