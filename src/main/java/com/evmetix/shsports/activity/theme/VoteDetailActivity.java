/*
 * Shows one candidate of a vote. onCreate reads the candidate entity, vote title and vote id from
 * the launching intent, binds the views and requests the candidate's detail from the server.
 * fillVoteDetail and the success path of submitVote both read the first object of the returned
 * JSON array and update the vote count, rank and gap. Both then work out how many votes remain and
 * set the shared canVote flag, which onClick checks before submitting. The vote button's
 * background switches between the enabled and disabled colour resources chosen in initData.
 */
package com.evmetix.shsports.activity.theme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ApiConstants;
import api.ApiError;
import api.ApiUrls;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.VoteStadiumEntity7301308;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票选手详情
 */

public class VoteDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 背景布局
     */
    private RelativeLayout topLayout;
    /**
     * 中心背景布局
     */
    private RelativeLayout bottomLayout;

    private LinearLayout infoLayout;
    private ImageView photoView;
    /**
     * 姓名
     */
    private TextView nameView;
    /**
     * The slogan label and text are made visible only when the detail reply holds a non-empty
     * slogan.
     */
    private TextView sloganLabelView;
    private TextView sloganView;
    /**
     * 投票数
     */
    TextView numsView;
    /**
     * 排名
     */
    TextView rankView;
    /**
     * 与第一名差距
     */
    TextView diffView;

    /**
     * Hidden along with diffView when the rank equals "1", and nothing in this class shows them
     * again.
     */
    TextView rankHintView;

    /**
     * 寄语
     */
    TextView messageView;

    /**
     * Its label and background are rewritten after each detail or vote reply to match the
     * remaining vote allowance.
     */
    TextView voteButton;

    private TextView attentionButton;

    private String title;
    /**
     * Taken from the "id" extra and sent as vote_id in both requests.
     */
    private String voteId;
    /**
     * Taken from the "obj" extra; its getId() is sent as object_id in both requests, so both need
     * it non-null.
     */
    private VoteStadiumEntity7301308 voteEntity;

    /**
     * Colour resource ids, fixed in initData and passed to createRoundDrawable to paint the two
     * layouts and the vote button.
     */
    private int layoutBgRes;
    private int enabledBgRes;
    int disabledBgRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        // initData also sends the detail request, so the layout has to be set first for its views
        // to be found.
        initData();
    }

    /**
     * 初始化界面零件
     */
    private void initData() {

        // The extras match what VoteListAdapter puts when a candidate photo is tapped: obj, title
        // and id.
        Intent intent = this.getIntent();
        voteEntity = (VoteStadiumEntity7301308) intent.getSerializableExtra("obj");
        title = intent.getStringExtra("title");
        voteId = intent.getStringExtra("id");
        // Views must be bound before the drawables below are applied and before any reply tries to
        // fill them.
        bindViews();
        bindListeners();

        // A missing or empty title falls back to a fixed one.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            setTitleText("选手详情");
        }

        layoutBgRes = R.color.vote_layout_bg;
        this.enabledBgRes = R.color.vote_button_enabled;
        this.disabledBgRes = R.color.vote_button_disabled;
        CommonUtil.createRoundDrawable(topLayout, this, layoutBgRes);
        CommonUtil.createRoundDrawable(bottomLayout, this, layoutBgRes);

        // The button starts enabled, matching canVote's initial true, until the detail reply
        // decides otherwise.
        CommonUtil.createRoundDrawable(voteButton, this, enabledBgRes);
        loadVoteDetail();
    }

    private void bindViews() {
        nameView = (TextView) findView(R.id.vote_detail_name_view);
        numsView = (TextView) findView(R.id.vote_detail_vote_txt_view);
        rankView = (TextView) findView(R.id.vote_detail_rank_txt_view);
        diffView = (TextView) findView(R.id.vote_detail_diff_txt_view);

        rankHintView = (TextView) this.findView(R.id.vote_detail_rank_hint_view);

        messageView = (TextView) findView(R.id.vote_detail_message_view);
        photoView = (ImageView) findView(R.id.vote_detail_photo_image_view);
        voteButton = (TextView) findView(R.id.vote_detail_vote_button);
        this.attentionButton = (TextView) this
                .findView(R.id.vote_detail_toast_button);

        topLayout = (RelativeLayout) this.findView(R.id.vote_layout_top);
        bottomLayout = (RelativeLayout) this.findView(R.id.vote_layout_bottom);
        infoLayout = (LinearLayout) this.findView(R.id.vote_detail_info_linner_layout);
        sloganView = (TextView) this.findView(R.id.vote_detail_slogan_view);
        sloganLabelView = (TextView) this
                .findView(R.id.vote_detail_slogan_label_view);

        int screenWidth = CommonUtil.getScreenWidth(this);
        int padding = CommonUtil.dp2px(this, 64f);
        int imageLength = screenWidth - padding;

        ViewGroup.LayoutParams iconLayoutParams = photoView.getLayoutParams();
        iconLayoutParams.width = imageLength;

        // Height keeps a 31:29 width-to-height ratio with integer division. For example, a 1080
        // screen with dp2px giving 192 yields width 888 and height 25752/31 = 830.
        int iconHeight = iconLayoutParams.width * 29 / 31;
        iconLayoutParams.height = iconHeight;
        photoView.setLayoutParams(iconLayoutParams);
    }

    private void bindListeners() {
        voteButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
    }

    /**
     * Starts true, so a tap before the detail reply arrives still submits. Only the two reply
     * handlers set it to false.
     */
    boolean canVote = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vote_detail_vote_button:
                // When canVote is false the tap does nothing: no toast and no request.
                if (canVote)
                    submitVote();
                break;
            case R.id.vote_detail_toast_button:

                // 关注我们
                Intent intent = new Intent(this, AttentionActivity.class);
                intent.putExtra("url", ApiUrls.ATTENTION_URL);
                intent.putExtra("title", "关注我们");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Posts a vote with the same vote_id, object_id and cust_id parameters as the detail request.
     * The reply is parsed the same way as the detail reply, so counts, rank and button state
     * refresh without a reload. Unlike fillVoteDetail, it leaves the name, photo and slogan
     * untouched.
     */
    private void submitVote() {
        DialogUtil.showLoading(this, "努力加载中,请稍后...", true);
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(CommonUtils.getBaseParams(ApiConstants.SUBMIT_VOTE));
        map.put("vote_id", voteId);
        map.put("object_id", this.voteEntity.getId());

        // This needs a user object. VoteListAdapter opens this screen only when
        // QSportsApplication.isLogin is true.
        map.put("cust_id", QSportsApplication.getUserInfo().getCust_id());

        RequestCallback callback = new RequestCallback() {

            @Override
            public void onFailure(ApiError error) {
                LogUtil.log("VoteDetailActivity", error.message);
                // Each of the three callbacks dismisses the loading dialog shown at the start of
                // the request.
                DialogUtil.dismissLoading();
                DialogUtil.showToast(
                        VoteDetailActivity.this.getApplicationContext(),
                        error.message);
            }

            @Override
            public void onSuccess(String response) {
                // The result is set before parsing, so the caller started with request code 200
                // gets RESULT_OK even if the reply cannot be parsed.
                // 设置结果
                VoteDetailActivity.this.setResult(RESULT_OK);

                // A null array skips all view updates, but the success toast below still shows.
                JSONArray result = JsonParser.parseArray(response);
                if (result != null) {
                    try {
                        if (result.length() > 0) {
                            JSONObject object = result.getJSONObject(0);
                            String nums = object.optString("object_nums");
                            String rank = object.optString("ranking");
                            String diff = object.optString("diff_num");

                            if (!TextUtils.isEmpty(nums)) {
                                numsView.setText(nums);
                            }

                            if (!TextUtils.isEmpty(rank)) {
                                rankView.setText(rank);
                                // Rank is compared as the string "1". For the leader, the gap and
                                // its hint are hidden and the message text is replaced.
                                if ("1".equals(rank)) {
                                    diffView.setVisibility(View.GONE);
                                    rankHintView.setVisibility(View.GONE);
                                    messageView
                                            .setText("我的第一需要你,朋友们继续帮我投票吧!");
                                }
                            }

                            if (!TextUtils.isEmpty(diff)) {
                                diffView.setText(diff);
                            }

                            // optInt yields 0 for a missing key. A reply without these four fields
                            // therefore makes both differences 0 and disables voting.
                            int cust_vote_num = object.optInt("cust_vote_num");
                            int max_num = object.optInt("max_num");
                            int voted_num = object.optInt("voted_num");
                            int voted_num_object = object
                                    .optInt("voted_num_object");

                            int vote_num1 = cust_vote_num - voted_num;
                            int vote_num2 = max_num - voted_num_object;
                            // Remaining votes are the smaller of the user's overall allowance left
                            // and the allowance left for this candidate. For example,
                            // cust_vote_num 5, voted_num 3, max_num 1 and voted_num_object 1 give
                            // 2 and 0, so the minimum of 0 disables the button.
                            int vote_num = vote_num1 < vote_num2 ? vote_num1 : vote_num2;
                            if (vote_num > 0) {
                                canVote = true;
                                voteButton.setText("投票");
                                CommonUtil.createRoundDrawable(voteButton,
                                        VoteDetailActivity.this, enabledBgRes);
                            } else {
                                CommonUtil.createRoundDrawable(voteButton,
                                        VoteDetailActivity.this, disabledBgRes);
                                // The used-up label is set last, so it wins when both allowances
                                // are exactly 0. In the example above only vote_num2 is 0, so the
                                // label becomes "已投". A negative value sets neither label and
                                // leaves the previous text.
                                if(vote_num2 == 0){
                                    voteButton.setText("已投");
                                }
                                if(vote_num1 == 0){
                                    voteButton.setText("投票次数已用完");
                                }
                                canVote = false;
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Reached after every parse outcome, including an empty array or a caught
                // JSONException, so the success toast shows whenever onSuccess runs.
                DialogUtil.dismissLoading();
                DialogUtil.showToast(getApplicationContext(), "投票成功");
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("VoteDetailActivity", msg);
                DialogUtil.dismissLoading();
                DialogUtil.showToast(VoteDetailActivity.this.getApplicationContext(),
                        msg);
            }
        };
        HttpClient2.post(this, CommonUtils.buildParams(map),
                ApiConstants.SUBMIT_VOTE, callback);
    }

    /**
     * Fetches the candidate's current standing for this user. The success path passes the raw body
     * to fillVoteDetail before closing the loading dialog.
     */
    private void loadVoteDetail() {

        DialogUtil.showLoading(this, "努力加载中,请稍后...", true);
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(CommonUtils.getBaseParams(ApiConstants.VOTE_DETAIL));
        map.put("vote_id", voteId);
        map.put("object_id", this.voteEntity.getId());

        map.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
        RequestCallback callback = new RequestCallback() {

            @Override
            public void onSuccess(String response) {
                fillVoteDetail(response);
                DialogUtil.dismissLoading();
            }

            @Override
            public void onFailure(ApiError error) {
                LogUtil.log("VoteDetailActivity", error.message);
                DialogUtil.dismissLoading();
                DialogUtil.showToast(
                        VoteDetailActivity.this.getApplicationContext(),
                        error.message);
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("VoteDetailActivity", msg);
                DialogUtil.dismissLoading();
                DialogUtil.showToast(VoteDetailActivity.this.getApplicationContext(),
                        msg);
            }
        };

        HttpClient2.post(this, CommonUtils.buildParams(map),
                ApiConstants.VOTE_DETAIL, callback);

    }

    /**
     * Applies the first element of the reply array to the views. Empty strings leave the current
     * text in place, and a null or empty array changes nothing.
     */
    final void fillVoteDetail(String response) {
        JSONArray result = JsonParser.parseArray(response);
        if (result != null) {
            try {
                if (result.length() > 0) {
                    JSONObject object = result.getJSONObject(0);
                    String name = object.optString("object_name");
                    String photo = object.optString("photokey");
                    String nums = object.optString("object_nums");

                    String rank = object.optString("ranking");
                    String diff = object.optString("diff_num");

                    String slogan = object.optString("slogan");
                    if (!TextUtils.isEmpty(name)) {
                        nameView.setText(name);
                    }

                    if (!TextUtils.isEmpty(nums)) {
                        numsView.setText(nums);
                    }

                    if (!TextUtils.isEmpty(rank)) {
                        rankView.setText(rank);
                        if ("1".equals(rank)) {
                            diffView.setVisibility(View.GONE);
                            rankHintView.setVisibility(View.GONE);
                            messageView.setText("我的第一需要你,朋友们继续帮我投票吧!");
                        }
                    }

                    if (!TextUtils.isEmpty(diff)) {
                        diffView.setText(diff);
                    }
                    if (!TextUtils.isEmpty(photo)) {
                        CommonUtils.loadImage(photo, photoView, 1);
                    }

                    if (!TextUtils.isEmpty(slogan)) {
                        sloganView.setVisibility(View.VISIBLE);
                        sloganLabelView.setVisibility(View.VISIBLE);
                        sloganView.setText(slogan);
                    }

                    int cust_vote_num = object.optInt("cust_vote_num");
                    int max_num = object.optInt("max_num");
                    int voted_num = object.optInt("voted_num");
                    int voted_num_object = object.optInt("voted_num_object");

                    int vote_num1 = cust_vote_num - voted_num;
                    int vote_num2 = max_num - voted_num_object;
                    // Same minimum-of-two-allowances rule as the vote reply. For example, 0
                    // allowance left overall and 3 left for this candidate give 0, so the button
                    // shows the used-up label and is disabled.
                    int vote_num = vote_num1 < vote_num2 ? vote_num1 : vote_num2;
                    if (vote_num > 0) {
                        canVote = true;
                        voteButton.setText("投票");
                        CommonUtil.createRoundDrawable(voteButton,
                                VoteDetailActivity.this, enabledBgRes);
                    } else {
                        canVote = false;

                        // Checked in this order so that "投票次数已用完" replaces "已投" when both
                        // differences are 0.
                        if (vote_num2 == 0) {
                            voteButton.setText("已投");
                        }
                        if (vote_num1 == 0) {
                            voteButton.setText("投票次数已用完");
                        }
                        CommonUtil.createRoundDrawable(voteButton,
                                VoteDetailActivity.this, disabledBgRes);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
