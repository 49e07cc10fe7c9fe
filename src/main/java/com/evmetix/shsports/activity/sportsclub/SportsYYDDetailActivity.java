/*
 * Shows one sports meetup's details, members, photos and comments, and lets the viewer sign up or
 * cancel, like it, comment on it, share it or call its organizer. The meetup arrives as a
 * serialized detail in the launching intent. onCreate binds that detail to a list header at once,
 * then starts separate server requests for the viewer's status, the member list, the photos and
 * the first comment page. Each reply fills its own field (stateTag, members, photoUrls or
 * comments) and redraws only its part of the screen. Every request reads the detail's id, so
 * detail must be set before any load method runs. A broadcast receiver is registered in onCreate
 * and released in onDestroy.
 */
package com.evmetix.shsports.activity.sportsclub;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.adapter.CommentAdapter;
import com.evmetix.shsports.entities.Resp7101403;
import com.evmetix.shsports.entities.Resp8301004;
import com.evmetix.shsports.entities.Resp8301103;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.ShareHelper;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.widget.OnLoadMoreListener;
import com.evmetix.shsports.widget.OnRefreshListener;
import com.evmetix.shsports.widget.PullToRefreshView;
import com.evmetix.shsports.widget.RoundCornerDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import api.ApiConstants;
import api.ApiError;
import api.ApiUrls;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 约运动详情界面
 */
public class SportsYYDDetailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Row of member avatar thumbnails in the header, rebuilt from members by refreshMemberAvatars;
     * tapping it opens the full member list.
     */
    private LinearLayout memberAvatarLayout;

    /**
     * Horizontal strip that showPhotos fills with one square image per photo URL, and hides when
     * there are none.
     */
    private LinearLayout photoLayout;

    private LinearLayout memberLayout;

    private LinearLayout headerContainer;

    private LinearLayout headerView;

    private ImageView avatarImage;

    private ImageView genderIcon;

    private TextView ageText;

    private LinearLayout genderLayout;

    /**
     * Points to the same header view as agreedIcon, since both are found by the
     * newsportsy_focus_icon id; bindDetail sets the icon through agreedIcon and the like callback
     * sets it through this field.
     */
    ImageView agreeIcon;

    private View agreeLayout;

    private TextView titleText;

    private TextView nameText;

    private TextView timeText;

    private TextView addressText;

    private TextView totalPersonText;

    private TextView remarkText;

    private TextView memberCountText;

    private TextView sportsTypeText;

    private TextView noticeTimeText;

    /**
     * Shows commentCount, which starts from the detail's comments value and rises by one for each
     * comment sent from this screen.
     */
    TextView commentCountText;

    TextView agreeCountText;

    private LinearLayout commentEntry;

    /**
     * 已报名人数
     */
    private TextView joinedCountText;

    /**
     * 付费方式
     */
    private TextView payTypeText;

    /**
     * 性别
     */
    private TextView genderText;

    /**
     * Pull-to-refresh wrapper around the list: pulling the header reloads from comment page 1,
     * pulling the footer asks for the next comment page.
     */
    PullToRefreshView refreshView;

    /**
     * Its visibility is set by updateButtons once the status reply arrives, and is flipped by the
     * sign-up and cancel replies.
     */
    TextView signUpButton;

    TextView cancelSignUpButton;

    private LinearLayout shareButton;

    private LinearLayout inviteButton;

    /**
     * The bottom bar and the comment panel swap places: opening the panel hides this bar and shows
     * the panel and the mask, while tapping the mask or sending a comment reverses that.
     */
    LinearLayout bottomBar;

    LinearLayout commentLayout;

    private ListView listView;

    EditText commentInput;

    private TextView sendButton;

    /**
     * Covering view shown while the comment panel is open; tapping it hides the keyboard and
     * closes the panel.
     */
    View commentMask;

    /**
     * 性别限制文字
     */
    private String genderLimitText;

    /**
     * Sent as the msg field of the sign-up request.
     */
    private String signUpMessage;

    /**
     * Listens for the UPDATE_SPORTS_FRAGMENT and QUERY_FOLLOWER_SUCCESSFUL actions; it is
     * registered in onCreate and unregistered in onDestroy, so the two must stay paired.
     */
    private DetailRefreshReceiver receiver;
    /**
     * 是否已经赞过该条赛事
     */
    private ImageView agreedIcon;

    /**
     * Organizer block in the header; tapping it opens that user's center page with the detail's
     * cust_id.
     */
    private RelativeLayout organizerLayout;

    /**
     * The meetup being shown. The empty default is replaced in onCreate by the intent's item
     * extra, and can be replaced again by loadAppointInfo; every request reads its id.
     */
    Resp8301004 detail = new Resp8301004();
    /**
     * Simple class name, used as the log tag and as the prefix of each log message.
     */
    protected String logTag = getClass().getSimpleName();
    /**
     * 创建活动返回标签1
     */
    protected String createFlag = "";
    /**
     * Set from the isjoin field of the status reply and null until then; the "1".equals(...) form
     * keeps the null case false. createFlag starts as an empty string, so loadMembers can call
     * equals on it before the reply arrives.
     */
    protected String joinFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: views are found and bound first, listeners are attached to
        // those views, and only then do the four requests start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myyyd_apply_list);

        try {
            // A ClassCastException from a wrong extra type is caught here, and the empty default
            // detail stays in place.
            detail = (Resp8301004) getIntent().getSerializableExtra("item");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only updateButtons reads this tag, and it first runs after loadDetail has overwritten
        // the tag from the server's iscreate and isjoin flags.
        stateTag = getIntent().getStringExtra("myyyyd_state");
        // initViews also calls bindDetail, which builds imageOptions; the member avatars drawn
        // later by loadMembers rely on those options.
        initViews();
        bindListeners();
        // The four loads are independent requests; each reply updates its own part of the screen,
        // and no reply waits for another.
        loadDetail();
        loadMembers();
        loadPhotos();
        loadComments();
        // The receiver handles these two actions for as long as the activity lives.
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_SPORTS_FRAGMENT");
        filter.addAction("QUERY_FOLLOWER_SUCCESSFUL");
        receiver = new DetailRefreshReceiver(SportsYYDDetailActivity.this);
        registerReceiver(receiver, filter);

    }

    int commentCount;

    /**
     * Runs each time the screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Making the avatar focusable and requesting focus on it pulls focus onto the header on
        // every resume, so the comment input does not keep it.
        avatarImage.setFocusable(true);
        avatarImage.setFocusableInTouchMode(true);
        avatarImage.requestFocus();
    }

    /**
     * Finds every view, attaches the header to the list with its adapter, and binds the current
     * detail; the views live both in the inflated header and in the activity layout.
     */
    private void initViews() {
        refreshView = (PullToRefreshView) findView(R.id.pull_to_refresh);
        // headerContainer is still null at this point because it is assigned further down, so
        // inflate returns the header layout's root without attaching it; that root is later added
        // as the list header.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.sports_newyyd_detail_header, headerContainer);
        setTitleText("约运动详情");
        memberAvatarLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_avatar);
        photoLayout = (LinearLayout) headerView.findViewById(R.id.ll_photo);
        memberLayout = (LinearLayout) headerView.findViewById(R.id.ll_member);
        titleText = (TextView) headerView.findViewById(R.id.yyd_title);
        avatarImage = (ImageView) headerView
                .findViewById(R.id.yyd_creator_avatar);
        genderIcon = (ImageView) headerView
                .findViewById(R.id.yyd_creator_gender);
        ageText = (TextView) headerView.findViewById(R.id.yyd_creator_age);
        genderLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_gender_close);
        nameText = (TextView) headerView.findViewById(R.id.yyd_creator_name);
        timeText = (TextView) headerView.findViewById(R.id.yyd_time);
        addressText = (TextView) headerView.findViewById(R.id.yyd_address);
        totalPersonText = (TextView) headerView
                .findViewById(R.id.yyd_total_person);
        remarkText = (TextView) headerView.findViewById(R.id.yyd_remark);
        sportsTypeText = (TextView) headerView.findViewById(R.id.yyd_type);
        noticeTimeText = (TextView) headerView.findViewById(R.id.yyd_notice);
        commentCountText = (TextView) headerView
                .findViewById(R.id.yyd_comment_count);
        commentEntry = (LinearLayout) headerView
                .findViewById(R.id.comment_entry);
        agreeCountText = (TextView) headerView.findViewById(R.id.yyd_agree);
        agreeIcon = (ImageView) headerView
                .findViewById(R.id.newsportsy_focus_icon);
        agreeLayout = headerView.findViewById(R.id.good_container);
        // The sign-up, cancel, share and invite controls belong to the activity layout rather than
        // the header, so they are looked up on the activity.
        signUpButton = (TextView) findViewById(R.id.c_new_bottombutton);
        cancelSignUpButton = (TextView) findViewById(R.id.c_cancel_signup);
        shareButton = (LinearLayout) findViewById(R.id.c_new_todel);
        inviteButton = (LinearLayout) findViewById(R.id.c_new_tobottom);
        memberCountText = (TextView) headerView.findViewById(R.id.yyd_members);
        headerContainer = (LinearLayout) findView(R.id.header_container);
        bottomBar = (LinearLayout) findView(R.id.linear_bottamMargin);
        commentLayout = (LinearLayout) findView(R.id.rl_comment_publish);
        commentInput = (EditText) findView(R.id.et_publish);
        sendButton = (TextView) findView(R.id.tv_send);
        commentMask = findView(R.id.view);
        listView = (ListView) findView(R.id.listview);
        // Uses the same id as agreeIcon, so both fields refer to one ImageView.
        agreedIcon = (ImageView) headerView
                .findViewById(R.id.newsportsy_focus_icon);
        organizerLayout = (RelativeLayout) headerView
                .findViewById(R.id.yyd_creator);
        joinedCountText = (TextView) headerView
                .findViewById(R.id.yyd_joined_count);
        payTypeText = (TextView) headerView
                .findViewById(R.id.yyd_total_paytype);
        genderText = (TextView) headerView.findViewById(R.id.yyd_total_sex);
        // The header is added before setAdapter, the order that older ListView versions require.
        listView.addHeaderView(headerView);
        // The adapter keeps this comments list; loadComments changes it in place and then notifies
        // the adapter, so the field must not be reassigned.
        commentAdapter = new CommentAdapter(this, comments);
        listView.setAdapter(commentAdapter);
        // Runs last so that every header view it writes to has already been found.
        bindDetail();

    }

    /**
     * Copies the fields of detail into the header views. It is called from initViews and again
     * after loadAppointInfo replaces detail. Gender and pay_type are compared with equals, and
     * totalperson and joinperson are parsed as ints, so all four must be present and the last two
     * numeric.
     */
    final void bindDetail() {

        addressText.setText(detail.getAddress());
        nameText.setText(detail.getName());

        // Round-cornered avatar options with a 50dp radius and the default avatar as placeholder;
        // refreshMemberAvatars reuses them, so they have to be built before any member reply is
        // drawn.
        imageOptions = ImageOptionsFactory.createBuilder(R.drawable.avatar).displayer(new RoundCornerDisplayer(CommonUtil.dp2px(QSportsApplication.getInstance(), 50.0F))).build();
        // Avatar source order: the app's own photo key first, then a third-party image URL, then
        // the bundled default avatar.
        if (!TextUtils.isEmpty(detail.getPhotokey())) {
            CommonUtils.loadImage(detail.getPhotokey(), avatarImage,
                    1, imageOptions);
        } else {
            if (!TextUtils.isEmpty(detail.getThirdphotokey())) {
                ImageLoader.getInstance().displayImage(detail.getThirdphotokey(),
                        avatarImage, imageOptions);
            } else {
                avatarImage.setImageResource(R.drawable.avatar);
            }
        }

        // The like count is shown as the server sends it, and "0" is shown when it is null or
        // empty.
        if (detail.getAgrees() != null && !detail.getAgrees().equals("")) {
            agreeCountText.setText(detail.getAgrees());
        } else {
            agreeCountText.setText("0");
        }

        if (null != detail && null != detail.getComments() && !detail.getComments().equals("")) {
            // For example, a comments value of "12" sets commentCount to 12, and the next comment
            // sent from here shows 13.
            commentCount = Integer.parseInt(detail.getComments());
            commentCountText.setText(new StringBuilder(String
                    .valueOf(commentCount)).toString());
        } else {
            commentCountText.setText("0");
        }

        // The organizer's own sex: "1" selects the female icon and background, and any other
        // value, null included, selects the male ones.
        if ("1".equals(detail.getSex())) {
            genderIcon.setImageResource(R.drawable.ic_female);
            genderLayout.setBackgroundResource(R.drawable.gender_female_bg);
        } else {
            genderIcon.setImageResource(R.drawable.ic_male);
            genderLayout.setBackgroundResource(R.drawable.gender_male_bg);
        }

        ageText.setText(new StringBuilder(String.valueOf(detail.getAge()))
                .toString());
        titleText.setText(detail.getTitle());

        // Maps the numeric sport type to its name through the sports_type dictionary; a
        // non-numeric value is caught and leaves the text as it was.
        try {
            sportsTypeText.setText(CommonUtils.getDictValue(
                    Integer.parseInt(detail.getSports_type()), "sports_type"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Who may join: "1" means men only, "2" means women only, and any other value means no
        // limit.
        if (detail.getGender().equals("1")) {
            genderLimitText = "限男性";
        } else if (detail.getGender().equals("2")) {
            genderLimitText = "限女性";
        } else {
            genderLimitText = "不限";
        }
        LogUtil.log("tester", "yydtime"+CommonUtils.formatDateTime(detail.getStart_datetime())+detail.getStart_datetime());
        // Shown as "<start> 到 <end>", with both ends formatted by formatDateTime.
        timeText.setText(new StringBuilder(String.valueOf(CommonUtils
                .formatDateTime(detail.getStart_datetime()))).append(" 到 ")
                .append(CommonUtils.formatDateTime(detail.getEnd_datetime())).toString());
        int leftCount = Integer.parseInt(detail.getTotalperson())
                - Integer.parseInt(detail.getJoinperson());

        // Pay mode text: "1" is my treat, "2" is asking for a treat, "3" is split the bill, and
        // any other value keeps the default of loser pays.
        String pay_type = "败者付";
        if (detail.getPay_type().equals("1")) {
            pay_type = "我请客";
        } else if (detail.getPay_type().equals("2")) {
            pay_type = "求请客";
        } else if (detail.getPay_type().equals("3")) {
            pay_type = "AA制";
        }
        totalPersonText.setText(new StringBuilder(String.valueOf(detail
                .getTotalperson())).append("人").toString());
        joinedCountText.setText(new StringBuilder(String.valueOf(detail
                .getJoinperson())).append("人").toString());
        payTypeText.setText(pay_type);
        genderText.setText(genderLimitText);

        // The remark row takes no space when the remark is empty.
        if (!TextUtils.isEmpty(detail.getRemark())) {
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(detail.getRemark());
        } else {
            remarkText.setVisibility(View.GONE);
        }
        noticeTimeText.setText(CommonUtils.formatDate(detail.getNotice_datetime()));
        // A filled icon if this user already liked the meetup, otherwise an empty one.
        if ("1".equals(detail.getAgreed())) {
            agreedIcon.setImageResource(R.drawable.agree_icon);
        } else {
            agreedIcon.setImageResource(R.drawable.agree_empty);
        }

    }

    /**
     * "myyyd_create" means the viewer created the meetup, "myyyd_applys" means the viewer has
     * joined it, and any other value is treated as neither.
     */
    String stateTag;

    /**
     * Picks the bottom buttons from stateTag, then applies the activity status. For example, a
     * viewer who has not joined a meetup whose status is "2" sees the sign-up button, but greyed
     * out and disabled.
     */
    final void updateButtons() {
        if ("myyyd_create".equals(stateTag)) {
            signUpButton.setVisibility(View.GONE);
            cancelSignUpButton.setVisibility(View.GONE);
        } else if ("myyyd_applys".equals(stateTag)) {
            signUpButton.setVisibility(View.GONE);
            cancelSignUpButton.setVisibility(View.VISIBLE);
        } else {
            signUpButton.setVisibility(View.VISIBLE);
            cancelSignUpButton.setVisibility(View.GONE);
        }
        // Any status other than "1" closes sign-up, and this check runs after the stateTag choice
        // so that it overrides it.
        if (!"1".equals(detail.getActivity_status()) ) {
            cancelSignUpButton.setVisibility(View.GONE);
            signUpButton.setBackgroundColor(getResources().getColor(R.color.clight_gray));
            signUpButton.setEnabled(false);
        }
    }

    /**
     * All main controls share onClick through this activity, which dispatches on the view id; the
     * refresh and phone handlers are inline.
     */
    private void bindListeners() {
        signUpButton.setOnClickListener(this);
        cancelSignUpButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        memberAvatarLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        commentMask.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        commentEntry.setOnClickListener(this);
        organizerLayout.setOnClickListener(this);
        refreshView
                .setOnHeaderRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefreshView view) {
                        // Starting again from page 1 makes loadComments clear the list before it
                        // adds the new reply.
                        currentPage = 1;
                        loadComments();
                        loadMembers();
                    }
                });

        refreshView
                .setOnFooterRefreshListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(PullToRefreshView view) {
                        // Advances only the comment page. loadMembers always asks for memberPageNo
                        // with pageSize 10000, so it reloads the whole member list each time.
                        currentPage++;
                        loadComments();
                        loadMembers();
                    }
                });
        findViewById(R.id.phoneing).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // A number made only of spaces counts as missing; otherwise the dialer
                        // opens with the trimmed number and the call is not placed automatically.
                        if (!TextUtils.isEmpty(detail.getPhone())
                                && !TextUtils.isEmpty(detail.getPhone().trim())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                    .parse("tel:" + detail.getPhone().trim()));
                            startActivity(intent);

                        } else {
                            DialogUtil.showToast(SportsYYDDetailActivity.this,
                                    "发起人未填写联系电话！");
                        }
                    }
                });
    }

    /**
     * Each case handles one control; cases that need a user return early when checkLogin fails.
     */
    @Override
    public void onClick(View v) {
        // Used only by the send and mask cases to hide the keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.c_new_bottombutton: {// 报名
                // checkLogin returns false when no user is logged in, and the handler stops there.
                if (!CommonUtils.checkLogin(this))
                    return;
                signUp();
            }
            break;
            case R.id.c_cancel_signup:
                // Cancelling skips the login check, but cancelSignUp reads the logged-in user's
                // cust_id.
                cancelSignUp();
                break;
            case R.id.c_new_todel:// 分享

                // Both branches share the same text, "<name>在<address>参加了【<title>】活动…"; a
                // logged-in user's link also carries their promote key as userkey.
                if (QSportsApplication.isLogin) {
                    ShareHelper.showShareDialog(SportsYYDDetailActivity.this,
                            detail.getTitle(),
                            new StringBuilder(String.valueOf(detail.getName()))
                                    .append("在").append(detail.getAddress())
                                    .append("参加了【")
                                    .append(detail.getTitle())
                                    .append("】活动,赶快来参加吧!").toString(),
                            new StringBuilder(String.valueOf(ApiUrls.SHARE_URL))
                                    .append("?userkey=")
                                    .append(QSportsApplication.getUserInfo()
                                            .getPromotekey()).toString());
                } else {
                    ShareHelper.showShareDialog(SportsYYDDetailActivity.this,
                            detail.getTitle(),
                            new StringBuilder(String.valueOf(detail.getName()))
                                    .append("在").append(detail.getAddress())
                                    .append("参加了【")
                                    .append(detail.getTitle())
                                    .append("】活动,赶快来参加吧!").toString(),
                            ApiUrls.SHARE_URL);
                }

                break;
            case R.id.comment_entry:
                if (!CommonUtils.checkLogin(this))
                    return;
                // Hides the bottom bar and opens the comment panel with its mask and the keyboard;
                // the invite case below does the same steps.
                bottomBar.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                commentMask.setVisibility(View.VISIBLE);
                CommonUtils.showSoftInput(this, commentInput);
                break;
            case R.id.c_new_tobottom:// 揪人
                if (!CommonUtils.checkLogin(this))
                    return;
                bottomBar.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                CommonUtils.showSoftInput(this, commentInput);
                commentMask.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_member:
            case R.id.ll_avatar:
                Intent in = new Intent(this, SportsApplicationUserActivity.class);
                // Passes the loaded member list and the meetup id, so the next screen starts from
                // the members already fetched.
                in.putExtra("item", members);
                in.putExtra("appoint_id", detail.getId());
                startActivity(in);
                break;
            case R.id.good_container:
                if (!CommonUtils.checkLogin(this))
                    return;
                // Only a meetup not yet liked sends a request, so repeated taps cannot count
                // twice.
                if (!"1".equals(detail.getAgreed())) {
                    // "4" is the same object type code that submitComment and loadComments use for
                    // this meetup.
                    SportsRequests.submitAgreement(SportsYYDDetailActivity.this,
                            QSportsApplication.getUserInfo().getCust_id(),
                            "4", detail.getId(),
                            CommonUtils.getTimestamp(14), "", new RequestListener() {
                                @Override
                                public void onSuccess(String res) {
                                    // Marking agreed locally makes a second tap show the
                                    // already-liked toast without a new request.
                                    detail.setAgreed("1");
                                    agreeIcon
                                            .setImageResource(R.drawable.agree_icon);
                                    if (detail.getAgrees() != null
                                            && !detail.getAgrees().equals("")) {
                                        // The new count is the detail's original agrees value plus
                                        // one; for example "7" shows "8". Only the text changes,
                                        // and the stored agrees value stays as it was.
                                        agreeCountText
                                                .setText(new StringBuilder(
                                                        String.valueOf(Integer
                                                                .parseInt(detail
                                                                        .getAgrees()) + 1))
                                                        .toString());
                                    } else {
                                        agreeCountText.setText("1");
                                    }
                                    // Tells other listeners that this user's data changed after
                                    // the like.
                                    sendBroadcast(new Intent(
                                            "change_userinfo"));

                                }

                                @Override
                                public void onFailure(String error) {
                                    DialogUtil.showToast(SportsYYDDetailActivity.this,
                                            "点赞失败：" + error);
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                } else {
                    DialogUtil.showToast(SportsYYDDetailActivity.this, "您已经点过赞了！");
                }
                break;
            case R.id.yyd_creator:
                Intent intent = new Intent(this, MyUserCenterActivity.class);
                intent.putExtra("cust_id", detail.getCust_id());
                startActivity(intent);
                break;
            case R.id.tv_send:
                // Empty input only shows a toast; otherwise the keyboard is hidden and the comment
                // is sent.
                if (!TextUtils.isEmpty(commentInput.getText())) {
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    submitComment();
                } else {
                    DialogUtil.showToast(SportsYYDDetailActivity.this, "请输入评论内容！");
                }
                break;
            case R.id.view:
                // Tapping the mask closes the keyboard and the comment panel and brings the bottom
                // bar back.
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                commentLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                commentMask.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新揪人的头像控件
     */
    protected void refreshMemberAvatars() {
        // 显示人数
        if (members.size() == 0) {
            // Both counters show the loaded member count; for example 13 members show "13人".
            memberCountText.setText("0人");
            joinedCountText.setText("0人");
        } else {
            memberCountText
                    .setText(new StringBuilder(String.valueOf(members.size()))
                            .append("人").toString());
            joinedCountText
                    .setText(new StringBuilder(String.valueOf(members.size()))
                            .append("人").toString());
        }

        // 显示十个头像
        int count = members.size();
        // Old avatars are removed first, so each reload redraws the row instead of adding to it.
        memberAvatarLayout.removeAllViews();
        // At most ten avatars are drawn; with 13 members the text says 13 while the row shows the
        // first ten.
        if (count > 10) {
            count = 10;
        }
        for (int i = 0; i < count; i++) {
            RelativeLayout avatarLayout = (RelativeLayout) getLayoutInflater()
                    .inflate(R.layout.model_avatar, null);
            ImageView avatar = (ImageView) avatarLayout
                    .findViewById(R.id.avatar);
            // Same fallback as the organizer avatar, using the imageOptions built in bindDetail.
            if (!TextUtils.isEmpty(members.get(i).getPhotokey())) {
                CommonUtils.loadImage(members.get(i).getPhotokey(), avatar,
                        1, imageOptions);
            } else {
                if (!TextUtils.isEmpty(members.get(i).getThirdphotokey())) {
                    ImageLoader.getInstance().displayImage(
                            members.get(i).getThirdphotokey(), avatar,
                            imageOptions);
                } else {
                    avatar.setImageResource(R.drawable.avatar);
                }
            }
            memberAvatarLayout.addView(avatarLayout);
        }
    }

    /**
     * 显示相片区
     */
    protected void showPhotos() {
        // The strip is hidden when no photos came back.
        if (photoUrls.size() > 0) {
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            photoLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < photoUrls.size(); i++) {
            // Three photos fit across the screen minus 40dp. For example, a 1080px screen at
            // density 3 gives 1080 − 120 = 960px, so each image is a 320px square with a 30px
            // right margin.
            int width = CommonUtil.getScreenWidth(this)
                    - CommonUtil.dp2px(this, 40.0F);
            int imgWidth = width / 3;
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
            params.setMargins(0, 0, CommonUtil.dp2px(this, 10.0F), 0);
            img.setLayoutParams(params);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            CommonUtils.loadImage(photoUrls.get(i), img,
                    1);
            photoLayout.addView(img);
            // The loop index is copied into a final local so each click handler opens the preview
            // at its own photo.
            final int index = i;
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // photoUrls is created as an ArrayList, so this cast holds.
                    CommonUtils.openPhotoPreview(SportsYYDDetailActivity.this, index, false,
                            1, (ArrayList<String>) photoUrls,
                            2);
                }
            });
        }
    }

    /**
     * Withdraws the logged-in user from this meetup, then reloads the members so the counts and
     * avatars follow.
     */
    private void cancelSignUp() {
        Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.CANCEL_APPOINT_APPLY);
        params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
        params.put("appoint_id", detail.getId());
        HttpClient2.post(this, CommonUtils.buildParams(params),
                ApiConstants.CANCEL_APPOINT_APPLY, new RequestCallback() {

                    @Override
                    public void onSuccess(String contents) {
                        JSONArray array = JsonParser.parseArray(contents);
                        // Only a non-empty reply array counts as success and swaps the buttons
                        // back to sign-up.
                        if (array != null && array.length() > 0) {
                            signUpButton.setVisibility(View.VISIBLE);
                            cancelSignUpButton.setVisibility(View.GONE);
                            LogUtil.log(logTag, logTag + "请求成功");
                            DialogUtil.showToast(SportsYYDDetailActivity.this, "取消报名成功");
                        }
                        // The member reload runs whether or not the reply array was empty.
                        DialogUtil.dismissLoading();
                        //刷新参加人员
                        loadMembers();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        LogUtil.log(logTag, logTag + error.message);
                        DialogUtil.showToast(SportsYYDDetailActivity.this, "取消报名失败"
                                + error.message);
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onError(String error) {
                        LogUtil.log(logTag, logTag + error);
                        DialogUtil.showToast(SportsYYDDetailActivity.this, "取消报名失败");
                        DialogUtil.dismissLoading();
                    }
                });
    }

    /**
     * Registers the logged-in user for this meetup; onClick has already checked the login before
     * this runs.
     */
    private void signUp() {
        Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.APPOINT_APPLY);
        params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
        params.put("appoint_id", detail.getId());
        params.put("cust_name", QSportsApplication.getUserInfo().getName());
        params.put("phone", QSportsApplication.getUserInfo().getMobile());
        params.put("msg", signUpMessage);
        HttpClient2.post(this, CommonUtils.buildParams(params),
                ApiConstants.APPOINT_APPLY, new RequestCallback() {

                    @Override
                    public void onSuccess(String contents) {
                        JSONArray array = JsonParser.parseArray(contents);
                        // A non-empty reply swaps the buttons so cancel becomes available, and
                        // members are then reloaded to include the user.
                        if (array != null && array.length() > 0) {
                            signUpButton.setVisibility(View.GONE);
                            cancelSignUpButton.setVisibility(View.VISIBLE);
                            LogUtil.log(logTag, logTag + "请求成功");
                            DialogUtil.showToast(SportsYYDDetailActivity.this, "报名成功");
                        }
                        DialogUtil.dismissLoading();
                        //刷新参加人员
                        loadMembers();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        LogUtil.log(logTag, logTag + error.message);
                        DialogUtil.dismissLoading();
                        DialogUtil.showToast(SportsYYDDetailActivity.this, "报名失败"
                                + error.message);
                    }

                    @Override
                    public void onError(String error) {
                        LogUtil.log(logTag, logTag + error);
                        DialogUtil.dismissLoading();
                        DialogUtil.showToast(SportsYYDDetailActivity.this, "报名失败");
                    }
                });
    }

    /**
     * 请求约申请详情
     */
    private void loadDetail() {
        // Asks the server whether the viewer created or joined this meetup, and sets stateTag and
        // the buttons from the answer.
        Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.QUERY_APPOINT_STATUS);
        params.put("id", detail.getId());
        // Without a logged-in user the request goes without cust_id.
        if (QSportsApplication.getUserInfo() != null)
            params.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
        HttpClient2.post(this, CommonUtils.buildParams(params),
                ApiConstants.QUERY_APPOINT_STATUS, new RequestCallback() {

                    @Override
                    public void onSuccess(String contents) {
                        JSONArray array = JsonParser.parseArray(contents);
                        if (array != null && array.length() > 0) {
                            try {
                                // Both flags come from the first object of the reply; optString
                                // gives an empty string for a missing field.
                                joinFlag = array.getJSONObject(0).optString(
                                        "isjoin");
                                createFlag = array.getJSONObject(0).optString(
                                        "iscreate");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Creator wins over joined: if iscreate and isjoin are both "1", stateTag
                        // becomes myyyd_create and both buttons hide. An empty reply gives
                        // myyyd_normal.
                        if ("1".equals(createFlag)) {
                            stateTag = "myyyd_create";
                        } else if ("1".equals(joinFlag)) {
                            stateTag = "myyyd_applys";
                        } else {
                            stateTag = "myyyd_normal";
                        }

                        // Buttons change only when this reply succeeds; on failure they stay as
                        // the layout defines them.
                        updateButtons();
                        LogUtil.log(logTag, logTag + "请求成功");
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        LogUtil.log(logTag, logTag + error.message);
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onError(String error) {
                        LogUtil.log(logTag, logTag + error);
                        DialogUtil.dismissLoading();
                    }
                });
    }

    /**
     * Built in bindDetail and shared with the member avatars.
     */
    private DisplayImageOptions imageOptions;

    /**
     * 照片地址
     */
    List<String> photoUrls = new ArrayList<String>();

    /**
     * Fetches the meetup's photo files (filetype "12", keyed by the meetup id) and shows them in
     * the header strip.
     */
    private void loadPhotos() {
        Map<String, String> params = CommonUtils.getBaseParams(ApiConstants.QUERY_FILES);
        params.put("filetype", "12");
        params.put("object_id", detail.getId());
        HttpClient2.post(this, CommonUtils.buildParams(params),
                ApiConstants.QUERY_FILES, new RequestCallback() {

                    @Override
                    public void onSuccess(String contents) {
                        JSONArray array = JsonParser.parseArray(contents);
                        if (array != null && array.length() > 0) {
                            // photoUrls is appended to and not cleared; loadPhotos is called only
                            // from onCreate, so the list is filled once.
                            for (int j = 0; j < array.length(); j++) {

                                try {
                                    try {
                                        // An entry without file_url throws JSONException, which is
                                        // caught, and that entry is skipped.
                                        String fileUrl = array.optJSONObject(j).getString(
                                                "file_url");
                                        photoUrls.add(fileUrl);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs even when nothing came back, so that the empty strip is hidden.
                        showPhotos();
                        if (photoUrls.size() > 0)
                            LogUtil.log(logTag, logTag + "请求成功"
                                    + photoUrls.get(0));
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        LogUtil.log(logTag, logTag + error.message);
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onError(String error) {
                        LogUtil.log(logTag, logTag + error);
                        DialogUtil.dismissLoading();
                    }
                });
    }

    /**
     * 1-based comment page number, with ten comments per page as loadComments requests.
     */
    int currentPage = 1;
    /**
     * Never changed in this class, so members are always requested from page 1.
     */
    private int memberPageNo = 1;

    /**
     * Large enough that the member request returns every member in a single page.
     */
    private int pageSize = 10000;

    List<Resp7101403> comments = new ArrayList<Resp7101403>();
    CommentAdapter commentAdapter;

    /**
     * 参加人员
     */
    ArrayList<Resp8301103> members = new ArrayList<Resp8301103>();

    /**
     * Reloads the full member list and redraws the avatar row; it is called on create, on both
     * refresh gestures, and after sign-up or cancel.
     */
    final void loadMembers() {
        Map<String, String> params = CommonUtils
                .getBaseParams(ApiConstants.QUERY_APPOINT_MEMBERS);
        params.put("pageno", "" + memberPageNo);
        params.put("pagecount", "" + pageSize);
        params.put("appoint_id", detail.getId());
        // cust_id is left out once the status reply has marked the viewer as creator, and it is
        // also left out when nobody is logged in.
        if (QSportsApplication.getUserInfo() != null
                && !createFlag.equals("1")) {
            params.put("cust_id", QSportsApplication.getUserInfo()
                    .getCust_id());
        }
        HttpClient2.post(this, CommonUtils
                .buildParams(params), ApiConstants.QUERY_APPOINT_MEMBERS,
                new RequestCallback() {

                    @Override
                    public void onSuccess(String contents) {
                        // Cleared only on success, so a failed request keeps the previous list on
                        // screen.
                        members.clear();
                        JSONArray array = JsonParser
                                .parseArray(contents);
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each member is parsed on its own; one malformed entry is skipped
                                // while the rest still load.
                                Gson gson = new Gson();
                                try {
                                    Resp8301103 item = gson
                                            .fromJson(
                                                    array
                                                            .get(i)
                                                            .toString(),
                                                    Resp8301103.class);
                                    members.add(item);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // Redraws the counts and avatars from the new list.
                        refreshMemberAvatars();
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onFailure(
                            ApiError error) {
                        LogUtil.log(logTag,
                                logTag + error.message);
                        DialogUtil.dismissLoading();

                    }

                    @Override
                    public void onError(
                            String error) {
                        LogUtil.log(logTag,
                                logTag + error);
                        DialogUtil.dismissLoading();
                    }
                });
    }

    /**
     * Sends the trimmed comment text for this meetup as type "4" and shows a loading dialog until
     * the reply arrives.
     */
    private void submitComment() {
        DialogUtil.showLoading(
                SportsYYDDetailActivity.this, "努力加载中,请稍后...", true);
        SportsRequests.submitComment(SportsYYDDetailActivity.this,
                "4", detail.getId(), "0",
                commentInput.getText().toString().trim(), 0, "",
                new RequestListener() {

                    @Override
                    public void onSuccess(String res) {
                        // On success the input is cleared and closed, then the comments are
                        // loaded again from page 1, where the new comment is.
                        commentMask.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.GONE);
                        commentInput.setText("");
                        bottomBar.setVisibility(View.VISIBLE);
                        DialogUtil.dismissLoading();
                        currentPage = 1;
                        loadComments();
                        //刷新评论数
                        if (detail.getComments() != null && !detail.getComments().equals("")) {
                            // The shown count is the commentCount parsed in bindDetail, raised by
                            // one for each comment sent since.
                            commentCountText.setText(new StringBuilder(String.valueOf(++commentCount)).toString());
                        } else {
                            commentCountText.setText(String.valueOf(++commentCount));
                        }
                        // Tells other listeners that this user's data changed after the comment.
                        sendBroadcast(new Intent(
                                "change_userinfo"));
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtil.log(logTag, error);
                        DialogUtil.showToast(SportsYYDDetailActivity.this, error);
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onError(String error) {
                        LogUtil.log(logTag, error);
                        DialogUtil.dismissLoading();
                    }

                });
    }

    /**
     * Fetches one page of ten comments for currentPage and refreshes the list.
     */
    final void loadComments() {
        SportsRequests.loadComments(this, "4",
                detail.getId(), currentPage + "", "10", new RequestListener() {

                    @Override
                    public void onSuccess(String res) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Resp7101403>>() {
                        }.getType();
                        LogUtil.log(logTag, res);
                        // Page 1 replaces the list and later pages append to it; for example, page
                        // 3 adds comments 21 to 30 after the first 20.
                        if (currentPage == 1)
                            comments.clear();
                        if (res != null) {
                            JSONArray array = JsonParser.parseArray(res);
                            if (array != null && array.length() > 0) {
                                // The whole array is parsed at once into the item type and added
                                // to the shared list.
                                List<Resp7101403> items = gson.fromJson(
                                        array.toString(), type);
                                comments.addAll(items);
                            }
                        }
                        commentAdapter.notifyDataSetChanged();
                        // Every callback stops the pull-to-refresh spinner, so a gesture never
                        // stays spinning after a reply.
                        if (refreshView != null) {
                            CommonUtils.stopRefresh(refreshView);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtil.log(logTag, error);
                        DialogUtil.dismissLoading();
                        if (refreshView != null) {
                            CommonUtils.stopRefresh(refreshView);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtil.log(logTag, error);
                        DialogUtil.dismissLoading();
                        if (refreshView != null) {
                            CommonUtils.stopRefresh(refreshView);
                        }
                    }
                });
    }

    /**
     * Fetches the full meetup info, replaces detail with the first item, and rebinds the header.
     */
    final void loadAppointInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(CommonUtils.getBaseParams(ApiConstants.QUERY_APPOINT_INFO));
        params.put("id", detail.getId());
        HttpClient2.post(this, CommonUtils.buildParams(params),
                ApiConstants.QUERY_APPOINT_INFO, new RequestCallback() {
                    @Override
                    public void onError(String error) {
                        LogUtil.log(logTag, logTag + error);
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        LogUtil.log(logTag, logTag + error.message);
                        DialogUtil.dismissLoading();
                    }

                    @Override
                    public void onSuccess(String contents) {
                        // The loading dialog is closed before parsing, so it closes even when the
                        // reply is empty.
                        DialogUtil.dismissLoading();
                        JSONArray array = JsonParser.parseArray(contents);
                        if (array != null && array.length() > 0) {
                            Gson gson = new Gson();
                            try {
                                // If parsing throws, the assignment never happens and the previous
                                // detail stays.
                                detail = gson.fromJson(array.get(0)
                                                .toString(), Resp8301004.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LogUtil.log(logTag, logTag + "请求成功");
                            // A null result, which Gson can return, is not bound.
                            if (detail != null) {
                                bindDetail();
                            }
                        }
                    }

                });
    }

    @Override
    protected void onServiceConnected(IBinder binder) {
        super.onServiceConnected(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate.
        unregisterReceiver(receiver);
    }
}
