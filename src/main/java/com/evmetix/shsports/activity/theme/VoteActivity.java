/*
 * Voting page for the "id" extra: onCreate loads the vote info, the candidate list and the banner
 * images in parallel. voteObjectList is shared with VoteListAdapter and refilled in place by
 * loadVoteObjects. That runs after a vote here and after a detail screen opened with request code
 * 200 returns RESULT_OK. voteInfo starts as a new object, so the intro click does not hit null
 * before VOTE_INFO returns. VoteCallback closes the loading dialog on failure, and vote() closes
 * it on success.
 */
package com.evmetix.shsports.activity.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp7002103;
import com.evmetix.shsports.entities.Vote7301303;
import com.evmetix.shsports.entities.VoteStadiumEntity7301308;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.google.gson.Gson;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 投票：广告图、选手列表 (VoteListAdapter) 和投票。Extras "id" (投票编号)、"title" (投票标题)。
 * 标题栏右侧图标打开投票说明。
 */
public class VoteActivity extends BaseActivity implements View.OnClickListener {

	/** 投票广告图的文件类型 (SportsRequests.loadFiles) */
	static final String BANNER_FILE_TYPE = "3";

	/**
	 * Sent as vote_id with every vote request.
	 */
	String voteId;
	String voteTitle;
	Vote7301303 voteInfo = new Vote7301303();
	/**
	 * Shared with VoteListAdapter, so it is cleared and refilled rather than reassigned.
	 */
	List<VoteStadiumEntity7301308> voteObjectList = new ArrayList<VoteStadiumEntity7301308>();
	List<Resp7002103> bannerList = new ArrayList<Resp7002103>();
	List<View> bannerViews = new ArrayList<View>();

	private VoteListAdapter voteAdapter;
	private ViewPager bannerPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		voteId = getIntent().getStringExtra("id");
		voteTitle = getIntent().getStringExtra("title");
		setTitleText(voteTitle);
		bannerPager = (ViewPager) findView(R.id.vote_banner_pager);
		voteAdapter = new VoteListAdapter(this);
		((GridView) findView(R.id.vote_grid_view)).setAdapter(voteAdapter);
		loadVote();
		loadBanners();
	}

	/**
	 * 投票信息和选手列表
	 */
	private void loadVote() {
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.VOTE_INFO);
		params.put("vote_id", voteId);
		// The result is only stored for the intro link; nothing is redrawn.
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.VOTE_INFO, new VoteCallback() {
			@Override
			public void onSuccess(String response) {
				JSONArray rows = JsonParser.parseArray(response);
				if (rows != null && rows.length() > 0) {
					voteInfo = new Gson().fromJson(rows.optJSONObject(0).toString(), Vote7301303.class);
				}
			}
		});
		// This is sent right away, not after VOTE_INFO returns, so the two requests run
		// independently.
		loadVoteObjects();
	}

	private void loadVoteObjects() {
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.VOTE_OBJECTS);
		params.put("vote_id", voteId);
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.VOTE_OBJECTS, new VoteCallback() {
			@Override
			public void onSuccess(String response) {
				JSONArray rows = JsonParser.parseArray(response);
				// The clear comes before the parse, so a bad body empties the candidate grid.
				voteObjectList.clear();
				for (int i = 0; rows != null && i < rows.length(); i++) {
					voteObjectList.add(new Gson().fromJson(rows.optJSONObject(i).toString(),
							VoteStadiumEntity7301308.class));
				}
				voteAdapter.notifyDataSetChanged();
			}
		});
	}

	private void loadBanners() {
		SportsRequests.loadFiles(this, voteId, BANNER_FILE_TYPE, new RequestListener() {
			@Override
			public void onSuccess(String result) {
				JSONArray rows = JsonParser.parseArray(result);
				// Banners are appended without clearing, and loadBanners runs only once, from
				// onCreate.
				for (int i = 0; rows != null && i < rows.length(); i++) {
					bannerList.add(new Gson().fromJson(rows.optJSONObject(i).toString(), Resp7002103.class));
				}
				// The pager adapter is set after bannerList is filled, so it sees the full list.
				bannerPager.setAdapter(new BannerPagerAdapter(VoteActivity.this));
			}

			@Override
			public void onFailure(String errorMessage) {
				DialogUtil.showToast(VoteActivity.this, errorMessage);
			}

			@Override
			public void onError(String errorMessage) {
				DialogUtil.showToast(VoteActivity.this, errorMessage);
			}
		});
	}

	/**
	 * 在选手详情页投了票 (VoteListAdapter 以 200 打开) 后重新加载选手列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the request code VoteListAdapter uses when it opens a candidate's detail page.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			loadVoteObjects();
		}
	}

	/**
	 * 标题栏右侧图标：投票说明 (投票信息的 intro_url)
	 */
	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, VoteIntroActivity.class).putExtra("intro", voteInfo.getIntro_url()));
	}

	/**
	 * 为选手投一票，成功后重新加载选手列表 (票数)
	 */
	void vote(VoteStadiumEntity7301308 entity) {
		DialogUtil.showLoading(this, "努力加载中,请稍后...", true);
		Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.SUBMIT_VOTE);
		params.put("vote_id", voteId);
		params.put("object_id", entity.getId());
		// getUserInfo() is dereferenced directly, so a user must be logged in before vote is
		// called.
		params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		HttpClient2.post(this, CommonUtils.buildParams(params), ApiConstants.SUBMIT_VOTE, new VoteCallback() {
			@Override
			public void onSuccess(String response) {
				DialogUtil.dismissLoading();
				DialogUtil.showToast(VoteActivity.this, "投票成功");
				// Reloading the candidates refreshes their vote counts.
				loadVoteObjects();
			}
		});
	}

	/**
	 * 失败时提示服务端或网络的错误信息
	 */
	private abstract class VoteCallback implements RequestCallback {
		@Override
		public void onFailure(ApiError error) {
			DialogUtil.dismissLoading();
			DialogUtil.showToast(VoteActivity.this, error.message);
		}

		@Override
		public void onError(String msg) {
			DialogUtil.dismissLoading();
			DialogUtil.showToast(VoteActivity.this, msg);
		}
	}
}
