/*
 * Keeps a header bar at index 0, the content, and a footer bar last. The header's top margin is
 * the only scroll state: -barHeight when idle, rising toward 0 to reveal the header, falling
 * toward -2*barHeight to reveal the footer. Interception decides when a drag becomes a pull,
 * onTouchEvent moves the margin, and release starts a refresh or springs back.
 */
package com.evmetix.shsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout around one list or scroll view. Pulling down at the top and releasing past the
 * header height calls the header listener (refresh); pulling up at the bottom past the footer
 * calls the footer listener (load more). Each stays busy, ignoring further pulls, until its
 * onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * pullState stays PULL_NONE until startsPull sees a drag past the slop toward an edge the
	 * content has reached.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView headerView;
	private TextView footerView;
	private int barHeight;
	private int touchSlop;
	private int lastY;
	private int pullState = PULL_NONE;
	private boolean headerRefreshing;
	private boolean footerRefreshing;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50dp in pixels; the bars and every margin threshold are measured in it.
		barHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = createBar("下拉刷新");
		footerView = createBar("上拉加载更多");
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		// Pushed up by its own height so the header starts hidden above the view.
		headerParams.topMargin = -barHeight;
		super.addView(headerView, 0, headerParams);
		super.addView(footerView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	private TextView createBar(String text) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(0xFF666666);
		bar.setText(text);
		return bar;
	}

	/**
	 * Content views, from the layout or added later, go between the header and the footer.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		int footerIndex = indexOfChild(footerView);
		// A negative or past-the-footer index becomes the footer's index, so content never goes
		// below it; with header and footer present, addView(list, -1) puts the list at 1.
		if (footerIndex >= 0 && (index < 0 || index > footerIndex)) {
			index = footerIndex;
		}
		super.addView(child, index, params);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.headerListener = listener;
	}

	public void setOnHeaderRefreshListener(final OnRefreshListener listener) {
		setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				listener.onRefresh(view);
			}
		});
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.footerListener = listener;
	}

	public void setOnFooterRefreshListener(final OnLoadMoreListener listener) {
		setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				listener.onLoadMore(view);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = y;
			pullState = PULL_NONE;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Takes the gesture from the content only once a pull starts, leaving plain scrolls to
			// the content.
			return startsPull(y - lastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			pullState = PULL_NONE;
			// Claiming the down keeps the rest of the gesture here when no child took it.
			return true;
		case MotionEvent.ACTION_MOVE:
			int dy = y - lastY;
			// Once a pull has started, each later move shifts the margin, even back past the
			// start.
			if (pullState == PULL_NONE && !startsPull(dy)) {
				return false;
			}
			lastY = y;
			moveHeader(dy);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		}
		return super.onTouchEvent(e);
	}

	private boolean startsPull(int dy) {
		// A running refresh, or a move shorter than the slop, never starts a pull.
		if (headerRefreshing || footerRefreshing || Math.abs(dy) < touchSlop) {
			return false;
		}
		if (dy > 0 && headerListener != null && contentAtTop()) {
			pullState = PULL_DOWN;
		} else if (dy < 0 && footerListener != null && contentAtBottom()) {
			pullState = PULL_UP;
		}
		return pullState != PULL_NONE;
	}

	private View content() {
		// Content is child 1 only when something sits between the bars; without it both edge tests
		// return true.
		return getChildCount() > 2 ? getChildAt(1) : null;
	}

	private boolean contentAtTop() {
		View content = content();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			View first = list.getChildAt(0);
			// An empty list counts as at the top; otherwise the first row must be position 0 and
			// not scrolled above the top padding.
			return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
		}
		return !(content instanceof ScrollView) || content.getScrollY() == 0;
	}

	private boolean contentAtBottom() {
		View content = content();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			View last = list.getChildAt(list.getChildCount() - 1);
			return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (content instanceof ScrollView && ((ScrollView) content).getChildCount() > 0) {
			// At the bottom once the scrolled child's height fits within the visible height plus
			// the scroll offset.
			return ((ScrollView) content).getChildAt(0).getHeight() <= content.getHeight() + content.getScrollY();
		}
		return true;
	}

	/**
	 * Moves the header's top margin by a third of the finger's way, which slides the content
	 * and uncovers the header (pull down) or the footer (pull up).
	 */
	private void moveHeader(int dy) {
		// With barHeight 100px and idle margin -100, a 300px downward drag adds 100, reaching 0,
		// so the release hint shows. Both directions clamp at -barHeight, so neither pull crosses
		// the idle position.
		int margin = headerMargin() + dy / 3;
		if (pullState == PULL_DOWN) {
			margin = Math.max(margin, -barHeight);
			headerView.setText(margin >= 0 ? "松开后刷新" : "下拉刷新");
		} else {
			margin = Math.min(margin, -barHeight);
			footerView.setText(margin <= -2 * barHeight ? "松开后加载" : "上拉加载更多");
		}
		setHeaderMargin(margin);
	}

	private void release() {
		int margin = headerMargin();
		if (pullState == PULL_DOWN && margin >= 0) {
			headerRefreshing = true;
			setHeaderMargin(0);
			headerView.setText("正在刷新...");
			// headerListener is non-null here, because startsPull sets PULL_DOWN only when it is.
			headerListener.onHeaderRefresh(this);
		} else if (pullState == PULL_UP && margin <= -2 * barHeight) {
			footerRefreshing = true;
			// Held at -2*barHeight, footer shown, until onFooterRefreshComplete.
			setHeaderMargin(-2 * barHeight);
			footerView.setText("正在加载...");
			footerListener.onFooterRefresh(this);
		} else if (!headerRefreshing && !footerRefreshing) {
			// A short pull springs back to hidden; during a refresh the margin stays where the
			// refresh holds it.
			setHeaderMargin(-barHeight);
		}
		pullState = PULL_NONE;
	}

	private int headerMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = margin;
		headerView.setLayoutParams(params);
	}

	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
		headerView.setText("下拉刷新");
		setHeaderMargin(-barHeight);
	}

	public void onFooterRefreshComplete() {
		footerRefreshing = false;
		footerView.setText("上拉加载更多");
		setHeaderMargin(-barHeight);
	}
}
