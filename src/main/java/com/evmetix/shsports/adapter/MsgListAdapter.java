/*
 * Backs a message list in which each row shows a Resp6001601. The icon depends on the message
 * type, the styling shows read or unread, and unread type "3" messages get a claim button. A tap
 * on a non-"3" row, and the non-error outcomes of a claim, mark the message read on the server.
 * They also set its flag to "2" locally, bump unreadCount, set the host Activity's result to
 * RESULT_OK and redraw. A claim runs checkCoupon first, then receiveGift when the coupon's get
 * type is "2".
 */
package com.evmetix.shsports.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Coupon;
import com.evmetix.shsports.entities.Resp6001601;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.widget.RoundedRectImageView;

import api.ApiConstants;
import api.ApiError;
import api.HttpClient2;
import api.JsonParser;
import api.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgListAdapter extends BaseAdapter{

	/**
	 * The constructor replaces this default with the caller's list, so the caller's list is the
	 * one that getCount and the click handlers read and change.
	 */
	List<Resp6001601> messages = new ArrayList<Resp6001601>();
	
	/**
	 * Holds the coupon parsed by the last successful checkCoupon lookup.
	 */
	Coupon coupon;

	Context context;
	
	protected String logTag = "msglistadapter";
	public MsgListAdapter(Context context,List<Resp6001601> messages){
		super();
		this.messages = messages;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MsgViewHolder holder;
		final Resp6001601 resp = messages.get(position);
		LogUtil.log(position+"", resp);
		// A recycled row brings its holder in its tag, so the child views are looked up only once,
		// when the row is first inflated.
		if(convertView != null){
			holder = (MsgViewHolder)convertView.getTag();
		}else{
			holder = new MsgViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.q_frag_mymessages_item_, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.layout_mymsg_item_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.layout_mymsg_item_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.layout_mymsg_item_content);
			holder.icon = (RoundedRectImageView) convertView.findViewById(R.id.layout_mymsg_item_icon);
			holder.unreadDot = convertView.findViewById(R.id.q_frag_mymsg_unreadpoint);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_mymsg_item_itemlayout);
			holder.actionButton = (TextView) convertView.findViewById(R.id.btn_action);
			convertView.setTag(holder);
		}
		// The click handler reads the position back from this tag, so a recycled button acts on
		// the row it now shows.
		holder.actionButton.setTag(position);
		// The button is hidden by default, so a recycled row that showed it loses it unless the
		// branch below shows it again.
		holder.actionButton.setVisibility(View.GONE);
		//消息图标（1:消息，2:优惠信息，3：活动信息）
		if("2".equals(resp.getMessagetype())){
			holder.icon.setImageResource(R.drawable.q_frag_biz_msg_icon_youhui);
		}else if("3".equals(resp.getMessagetype())){
			// Only unread activity messages get the claim button. Once the message is marked read,
			// the next redraw hides it.
			if ("1".equals(resp.getMessageflag())) {
				holder.actionButton.setText("领取");
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int position = (Integer) arg0.getTag();
						// The position comes from the button's tag, while the objid comes from the
						// resp captured when this listener was set.
						checkCoupon(position, resp.getObjid());
					}
				});
			}
			
			holder.icon.setImageResource(R.drawable.q_frag_biz_msg_icon_huodong);
		}else{
			holder.icon.setImageResource(R.drawable.q_frag_biz_msg_icon_xiaoxi);
		}
		holder.titleView.setText(resp.getTitle());
		holder.contentView.setText(resp.getContent());
		holder.timeView.setText(CommonUtils.formatTime(resp.getAddtime()));
		//是否已读(1:未读 ,2:已读)
		if("1".equals(resp.getMessageflag())){
			holder.unreadDot.setVisibility(View.VISIBLE);
			holder.icon.setBackgroundResource(0);
			
			holder.titleView.setTextColor(context.getResources().
					getColor(R.color.q_frag_biz_msg_unread_textcolor));
			
			holder.contentView.setTextColor(context.getResources().
					getColor(R.color.q_frag_biz_msg_unread_content_textcolor));
		}else{
			holder.unreadDot.setVisibility(View.GONE);
			
			holder.titleView.setTextColor(context.getResources().
					getColor(R.color.q_frag_biz_msg_read_textcolor));
			holder.contentView.setTextColor(context.getResources().
					getColor(R.color.q_frag_biz_msg_read_textcolor));
			
			holder.icon.setBackgroundResource(R.drawable.q_frag_icon_gray);
		}
		
		holder.itemLayout.setTag(position);
		// Only non-type-"3" rows get a row tap here. Type "3" messages are marked read through
		// checkCoupon and receiveGift instead, so a reused row drops its old row tap first.
		holder.itemLayout.setOnClickListener(null);
		if (!"3".equals(resp.getMessagetype())) {
			holder.itemLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap that CommonUtils reports as too soon after the previous one is
					// ignored.
					boolean isFastDoubleClick = CommonUtils.isFastDoubleClick();
					if (isFastDoubleClick) {
						return;
					}
					Integer position = (Integer) v.getTag();
					// The count and RESULT_OK change only when the message was still unread.
					// Tapping a read row still re-sends the mark-read request and redraws.
					if("1".equals(messages.get(position).getMessageflag())){
						unreadCount++;
						notifyResultOk();
					}
					markRead(position);
					// The local flag is set without waiting for the server reply, so the row shows
					// as read whatever markRead returns.
					messages.get(position).setMessageflag("2");
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
	
	/**
	 * 标记消息为已经读
	 * @param position messages中的序列
	 */
	protected void markRead(int position){
		// Posts the message id to MARK_MESSAGE_READ. All three callbacks only log and dismiss the
		// loading dialog, so the reply never changes local state.
		Resp6001601 resp = messages.get(position);
		Map<String,String> data = CommonUtils.getBaseParams(ApiConstants.MARK_MESSAGE_READ);
		data.put("id", resp.getId());
		HttpClient2.post(context, CommonUtils.buildParams(data), 
				ApiConstants.MARK_MESSAGE_READ, new RequestCallback() {

					@Override
					public void onSuccess(String res) {
						JSONArray ja = JsonParser.parseArray(res);
						if(ja!=null&&ja.length()>0){
							LogUtil.log(logTag,logTag+"请求成功");
						}
						DialogUtil.dismissLoading();
					}

					@Override
					public void onFailure(ApiError error) {
						LogUtil.log(logTag, logTag+error.message);
						DialogUtil.dismissLoading();
					}

					@Override
					public void onError(String res) {
						LogUtil.log(logTag, logTag+res);
						DialogUtil.dismissLoading();
					}
					
				});
	}
	
	/**
	 * Casts the context to Activity, so the adapter has to be built with an Activity context.
	 */
	public void notifyResultOk() {
		((Activity) context).setResult(Activity.RESULT_OK);
	}

	/**
	 * Counts the messages this adapter has turned from unread to read. Nothing here decreases it.
	 */
	int unreadCount = 0;

	/**
	 * 领取代金劵
	 */
	protected void receiveGift(final int position,String givingId) {
		// Posts the logged-in user's cust_id with the giving id to RECEIVE_GIFT.
		Map<String, String> data = CommonUtils.getBaseParams(ApiConstants.RECEIVE_GIFT);
		data.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		data.put("giving_id",givingId);
		HttpClient2.post(context, CommonUtils.buildParams(data),
				ApiConstants.RECEIVE_GIFT, new RequestCallback() {

			@Override
			public void onSuccess(String res) {
				DialogUtil.dismissLoading();
				DialogUtil.showToast(context, "领取成功！");
				// Success and failure both mark the message read, so the claim button goes away
				// either way. onError leaves it unread, so the claim can be tried again.
				if("1".equals(messages.get(position).getMessageflag())){
					unreadCount++;
					notifyResultOk();
				}
				markRead(position);
				messages.get(position).setMessageflag("2");
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(ApiError error) {
				DialogUtil.dismissLoading();
				DialogUtil.showToast(context, "领完啦，下次早点来哦！");
				if("1".equals(messages.get(position).getMessageflag())){
					unreadCount++;
					notifyResultOk();
				}
				markRead(position);
				messages.get(position).setMessageflag("2");
				notifyDataSetChanged();
			}

			@Override
			public void onError(String errorMsg) {
				DialogUtil.dismissLoading();
				DialogUtil.showToast(context, "领完啦，下次早点来哦！");
			}
		});
	}
	/**
	 * 查询优惠券
	 * @param position
	 * @param scanId
	 */
	public void checkCoupon(final int position,final String scanId) {

		// Loads the asset named by the message's objid. An empty reply, a get type other than "2",
		// or a request failure marks the message read without claiming.
		SportsRequests.loadAssetDetail(context, scanId,
				new RequestListener() {

					@Override
					public void onSuccess(String result) {

						LogUtil.log("devtag", result);

						JSONArray array = JsonParser.parseArray(result);

						if(array == null || array.length() == 0){

							DialogUtil.showToast(context,"该券已领取or已过期了哟!");
							if("1".equals(messages.get(position).getMessageflag())){
								unreadCount++;
								notifyResultOk();
							}
							markRead(position);
							messages.get(position).setMessageflag("2");
							notifyDataSetChanged();
						}else{

							coupon = new Coupon();

							Gson gs = new Gson();
							try {
								String couponJson = array.getJSONObject(0)
								.toString();
								coupon = gs.fromJson(couponJson,
										Coupon.class);
								// With get type "2" the user claims it, and receiveGift handles
								// both the claim and the read marking. Any other type is reported
								// as already claimed.
								if ("2".equals(coupon.getAssets_gettype())) {
									 //用户领取 (2)
									receiveGift(position, coupon.getId());
								} else {
								 //双触领取 (1)
								 DialogUtil.showToast(QSportsApplication.getInstance(), "该优惠券已领取!");
								 if("1".equals(messages.get(position).getMessageflag())){
										unreadCount++;
										notifyResultOk();
									}
									markRead(position);
									messages.get(position).setMessageflag("2");
									notifyDataSetChanged();
								}
							} catch (JSONException e) {
								// A JSON error leaves the message unread and shows no toast.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(String error) {
						DialogUtil.showToast(context, error);
						if("1".equals(messages.get(position).getMessageflag())){
							unreadCount++;
							notifyResultOk();
						}
						markRead(position);
						messages.get(position).setMessageflag("2");
						notifyDataSetChanged();
					}

					// On error only the message is shown, and the row stays unread.
					@Override
					public void onError(String error) {
						DialogUtil.showToast(context, error);
					}
				});
	}

	
}
