/*
 * Hosts a two-tab bar that switches between a class child fragment and a teacher child fragment
 * sharing one container. initViews looks up the tab views, adds both children in one transaction
 * and selects the class tab. bindListeners then wires the tabs and the detail button to listeners
 * that call back into showClassTab, showTeacherTab and toggleDetail.
 */
package com.evmetix.shsports.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.teacher.TeacherDetailActivity;

@SuppressLint("CommitTransaction")
public class ClassFragment extends Fragment {


	private TextView titleLeft, titleRight;

	private View indicatorLeft, indicatorRight;

	private ClassClassFragment classClassFragment;
	private TeacherFragment teacherFragment;

	private FragmentManager fragmentManager;

	private RelativeLayout tabLeft, tabRight;

	/**
	 * Package-visible so the tab listeners can record the last tapped tab and ignore repeat taps
	 * on it; it starts null, so the first tap on either tab switches.
	 */
	RelativeLayout selectedTab;

	private ImageView detailButton;
	/**
	 * True when the teacher fragment was last told to show its map, false when it was told to show
	 * its list.
	 */
	private boolean expanded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_class, null);
		this.initViews(view);
		this.bindListeners();
		return view;
	}

	private void initViews(View view) {
		// init titles
		titleLeft = (TextView) view
				.findViewById(R.id.tab_title_class);
		titleRight = (TextView) view
				.findViewById(R.id.tab_title_teacher);

		// init indicators
		indicatorLeft =  view
				.findViewById(R.id.tab_indicator_class);
		indicatorRight = view
		.findViewById(R.id.tab_indicator_teacher);

		// init tabs
		tabLeft = (RelativeLayout) view
				.findViewById(R.id.tab_bar_left);
		tabRight = (RelativeLayout) view
				.findViewById(R.id.tab_bar_right);

		this.detailButton = (ImageView) view
				.findViewById(R.id.order_button_detail);
		this.detailButton.setVisibility(View.GONE);

		classClassFragment = new ClassClassFragment();
		teacherFragment = new TeacherFragment();
		// The activity's manager is used, so both children belong to the activity rather than to
		// this fragment.
		fragmentManager = this.getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(R.id.order_container, classClassFragment);
		ft.add(R.id.order_container, teacherFragment);
		// Commits even if state was already saved, accepting that the change may be lost on
		// restore.
		ft.commitAllowingStateLoss();

		// This show/hide transaction is queued after the add, so it runs once both children exist,
		// and it leaves only the class child visible.
		this.showClassTab();
	}

	private void bindListeners() {
		tabLeft.setOnClickListener(new TitleLeftClickListener(this));
		tabRight.setOnClickListener(new TitleRightClickListener(this));

		this.detailButton.setOnClickListener(new DetailClickListener(this));

	}

	final void showClassTab() {

		indicatorLeft.setBackgroundResource(R.color.shsports_tab_blue);
		indicatorRight
				.setBackgroundResource(R.color.tab_indicator_gray);
		this.detailButton.setVisibility(View.GONE);

		titleLeft.setTextColor(getActivity().getResources().getColor(
				R.color.shsports_blue));
		titleRight.setTextColor(getActivity().getResources().getColor(
				R.color.title_gray));

		// Showing and hiding instead of replacing keeps both children and their state alive across
		// tab switches.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.show(classClassFragment);
		ft.hide(teacherFragment);
		ft.commitAllowingStateLoss();
	}

	final void toggleDetail() {

		// Starting from false, the first tap sets true and calls showMap, and the second sets
		// false and calls showList.
		this.expanded = !this.expanded;

		if (expanded)
			this.teacherFragment.showMap();
		else
			this.teacherFragment.showList();

		// The detail activity opens on every tap, whichever mode was just set.
		Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
		getActivity().startActivity(intent);

	}

	final void showTeacherTab() {

		indicatorLeft
				.setBackgroundResource(R.color.tab_indicator_gray);
		indicatorRight.setBackgroundResource(R.color.shsports_tab_blue);

		titleLeft.setTextColor(getActivity().getResources().getColor(
				R.color.title_gray));
		titleRight.setTextColor(getActivity().getResources().getColor(
				R.color.shsports_blue));

		// The detail button appears only on this tab; showClassTab hides it again.
		this.detailButton.setVisibility(View.VISIBLE);

		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.show(teacherFragment);
		ft.hide(classClassFragment);
		ft.commitAllowingStateLoss();

	}

}
