/*
 * Binds a list of activity records into item_sport rows, each showing the organiser, time range,
 * head count, payment and gender terms, status, photo, and like and comment counts. Rows reuse
 * their views through a ViewHolder kept in the view tag, and each bind resets the views it may
 * change so a recycled row does not keep an earlier record's values. Tapping the like area posts a
 * like and updates both the row and the record. When cancel buttons are enabled, a confirm dialog
 * leads to a reason popup whose confirm callback posts the cancellation and then reloads the
 * owning MyYueyundongActivity list.
 */
package com.evmetix.shsports.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyYueyundongActivity;
import com.evmetix.shsports.entities.Resp8301004;
import com.evmetix.shsports.util.CommonUtil;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.ImageOptionsFactory;
import com.evmetix.shsports.util.InputConfirmCallback;
import com.evmetix.shsports.util.InputPopupWindow;
import com.evmetix.shsports.util.LogUtil;
import com.evmetix.shsports.util.RequestListener;
import com.evmetix.shsports.util.SportsRequests;
import com.evmetix.shsports.widget.RoundCornerDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import api.ApiConstants;
import api.HttpClient2;
import api.RequestCallback;
import api.ApiError;
import api.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityListAdapter extends BaseAdapter implements InputConfirmCallback{

	Context context;
	/**
	 * The constructors replace this with the caller's list itself rather than a copy, so changes
	 * the caller makes to that list show after notifyDataSetChanged.
	 */
	private List<Resp8301004> items = new ArrayList<Resp8301004>();
	/**
	 * Row chosen in the confirm dialog, read later by onConfirm because the reason popup's
	 * callback carries no position.
	 */
	int selectedPosition;
	protected AlertDialog cancelDialog;
	/**
	 * Used only as the log tag and log prefix in cancelActivity's failure callbacks.
	 */
	protected String action = "queryshoplist";
	/**
	 * Created by showCancelDialog. cancelActivity reads the reason text from it and every response
	 * callback dismisses it, so it must exist before a cancellation is posted.
	 */
	protected InputPopupWindow cancelReasonDialog;
	private boolean showCancelButton = false;
	private boolean showDivider = true;
	private DisplayImageOptions imageOptions;
	/**
	 * Colour resource for the rounded sports-type label background.
	 */
	int labelColorRes = R.color.label_bg_blue;
	
    /**
     * Only this constructor can turn on the cancel button; the two-argument one leaves it false.
     * Both use default_napa as the placeholder and round photo corners by 50 dp converted to
     * pixels.
     */
    public ActivityListAdapter(Context context, List<Resp8301004> items, boolean showCancelButton) {
    		this.showCancelButton = showCancelButton;
	    this.items = items;
        this.context=context;
		imageOptions = 
				ImageOptionsFactory.createBuilder(R.drawable.default_napa)
				.displayer(new RoundCornerDisplayer(CommonUtil.dp2px(QSportsApplication.getInstance(), 50.0F)))
				.build();
    }
    
    public ActivityListAdapter(Context context, List<Resp8301004> items) {
	    this.items = items;
	    this.context=context;
		imageOptions = 
				ImageOptionsFactory.createBuilder(R.drawable.default_napa)
				.displayer(new RoundCornerDisplayer(CommonUtil.dp2px(QSportsApplication.getInstance(), 50.0F)))
				.build();
    }

	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// With an empty list nothing is bound and convertView is returned as it was passed in.
		if (items.size()!=0) {
			final Resp8301004 resp = items.get(position);
			final ViewHolder holder;
			// A recycled row already carries its holder in the tag, so only a newly inflated row
			// looks its views up.
			if(convertView!=null){
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_sport, null);
				holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
				holder.genderIcon = (ImageView) convertView.findViewById(R.id.genderIcon);
				holder.age = (TextView) convertView.findViewById(R.id.age);
				holder.genderBackground = (LinearLayout) convertView.findViewById(R.id.genderBackground);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.dateRange = (TextView) convertView.findViewById(R.id.date_range);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.totalPerson = (TextView) convertView.findViewById(R.id.totalPerson);
				holder.remainingCount = (TextView) convertView.findViewById(R.id.remainingCount);
				holder.payInfo = (TextView) convertView.findViewById(R.id.payInfo);
				holder.remark = (TextView) convertView.findViewById(R.id.remark);
				holder.sportsType = (TextView) convertView.findViewById(R.id.sports_type);
				holder.genderBackground = (LinearLayout) convertView.findViewById(R.id.genderBackground);
				holder.noticeTime = (TextView) convertView.findViewById(R.id.noticeTime);
				holder.cancelButton = (TextView) convertView.findViewById(R.id.cancel_button);
				holder.statusText = (TextView) convertView.findViewById(R.id.statusText);
				holder.statusFrame = (FrameLayout) convertView.findViewById(R.id.statusFrame);
				holder.photo = (ImageView) convertView.findViewById(R.id.photo);
				holder.commentCount = (TextView) convertView.findViewById(R.id.textViewCommentCount);
				holder.agreeCount = (TextView) convertView.findViewById(R.id.textViewAgreeCount);
				holder.divider = (View) convertView.findViewById(R.id.divider);
				holder.agreeLayout = (LinearLayout) convertView.findViewById(R.id.layoutAgree);
				holder.agreeIcon = (ImageView) convertView.findViewById(R.id.imageViewAgree);
				convertView.setTag(holder);
			}
			
			// The first row has no divider above it, and every later row shows one.
			if (position!=0) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}

			holder.address.setText(resp.getAddress());
			holder.name.setText(resp.getName());
			String gender = resp.getSex();
			// Only "1" selects the male icon; any other value, null included, selects the female
			// one.
			if ("1".equals(gender)) {
				// 男性
				holder.genderIcon.setImageResource(R.drawable.icon_male);
				holder.genderBackground.setBackgroundResource(R.drawable.icon_gender_male);
				
			} else {
				holder.genderIcon.setImageResource(R.drawable.icon_female);
				holder.genderBackground.setBackgroundResource(R.drawable.icon_gender_female);
			}
			
			// The button shows only when cancelling is enabled for this adapter and the record's
			// iscreate is "1".
			if(showCancelButton){
				//如果当前是可显示取消按钮页面
				if("1".equals(resp.getIscreate())){
					//如果当前活动是当前用户创建的
					holder.cancelButton.setVisibility(View.VISIBLE);
					// The listener is set again on every bind, so a recycled button cancels the
					// row it now shows rather than the row it was first built for.
					holder.cancelButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showCancelDialog(position);
						}
						
					});
				} else {
					holder.cancelButton.setVisibility(View.GONE);
				}
			} else {
				holder.cancelButton.setVisibility(View.GONE);
				
			}
			holder.age.setText(resp.getAge()+"");
			holder.title.setText(resp.getTitle());
			// sports_type is a numeric dictionary code. The label and its rounded background are
			// set only when the dictionary returns a non-empty name; otherwise the label is cleared.
			holder.sportsType.setText("");
			holder.sportsType.setBackgroundResource(0);
			// Integer.parseInt throws NumberFormatException when sports_type is not numeric text.
			if(!TextUtils.isEmpty(resp.getSports_type())){
				if(CommonUtils.getDictValue(Integer.parseInt(resp.getSports_type()), "sports_type") !=null && 
						CommonUtils.getDictValue(Integer.parseInt(resp.getSports_type()), "sports_type").length()>=1){
					holder.sportsType.setText(CommonUtils.getDictValue(Integer.parseInt(resp.getSports_type()), "sports_type"));
					CommonUtil.createRoundDrawableWithRadius(holder.sportsType, 
							context, labelColorRes, 2);
				}
			}
			LogUtil.log("devuser", "yydtime"+CommonUtils.formatDate(resp.getStart_datetime())+resp.getStart_datetime());
			// Start and end are each passed through formatTime and joined with "到", so the row
			// reads as start 到 end.
			holder.dateRange.setText(CommonUtils.formatTime(resp.getStart_datetime()
					)+"到"+CommonUtils.formatTime(resp.getEnd_datetime()));
			// Places left is total minus joined, e.g. total "10" and joined "3" give 7. If either
			// is empty it stays 0, and non-numeric text throws NumberFormatException.
			int remainingCount = 0;
			if(!TextUtils.isEmpty(resp.getTotalperson()) && !TextUtils.isEmpty(resp.getJoinperson())){
				remainingCount = Integer.parseInt(resp.getTotalperson())- Integer.parseInt(resp.getJoinperson());
			}
			String sex="";
			// equals is called on the value itself, so getGender here and getPay_type below must
			// not return null. "1" limits to men, "2" to women, and anything else allows both.
			if(resp.getGender().equals("1")){
				sex = "限男性";
			}else if (resp.getGender().equals("2")){
				sex = "限女性";
			} else {
				sex="男女不限";
			} 
			String payType="";
			// Codes "1", "2" and "3" map to their own labels, and every other code gets the fourth
			// label.
			if(resp.getPay_type().equals("1")){
				payType = "我请客";
			}else if(resp.getPay_type().equals("2")){
				payType = "求请客";
			}else if (resp.getPay_type().equals("3")){
				payType = "AA制";
			}else {
				payType="败者付";
			}

			// The three views read as one line. For example, total "10", remaining 7, pay "3" and
			// gender "1" show as 共10人，  差 7 人  AA制 限男性.
			holder.totalPerson.setText("共"+resp.getTotalperson()+"人，  差");
			holder.remainingCount.setText(remainingCount+"");
			holder.payInfo.setText("人  "+payType+" "+sex);
			// Hiding the note when it is empty also removes a note left behind by a recycled row.
			if(!TextUtils.isEmpty(resp.getRemark())){
				holder.remark.setVisibility(View.VISIBLE);
				holder.remark.setText(resp.getRemark());
			}else{
				holder.remark.setVisibility(View.GONE);
				
			}
			holder.noticeTime.setText(CommonUtils.formatDate(resp.getNotice_datetime()));
			// Status 6 shows the cancel reason, 2 or 3 the sign-up-closed text, and 4 the ended
			// text. Any other code, or none, hides the label.
			holder.statusText.setVisibility(View.GONE);
			if(resp.getActivity_status()!=null && !resp.getActivity_status().equals("")){
				//状态（2、3：已过报名时间，4：已结束，6：被取消）
				if(resp.getActivity_status().equals("6")){
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText(resp.getCancel_reason());
				}else if(resp.getActivity_status().equals("2") 
						|| resp.getActivity_status().equals("3") ){
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText("已过报名时间");
				}else if (resp.getActivity_status().equals("4")){
					holder.statusText.setVisibility(View.VISIBLE);
					holder.statusText.setText("已结束");
				}else {
					holder.statusText.setText("");
					holder.statusText.setVisibility(View.GONE);
				}
			}
			
			// The placeholder is set first so a recycled row never keeps the previous record's
			// photo, whether an image is still loading or both keys are empty. A photokey goes
			// through CommonUtils.loadImage; otherwise thirdphotokey is passed straight to
			// ImageLoader as the image address.
			holder.photo.setImageResource(R.drawable.default_napa);
			if(!TextUtils.isEmpty(resp.getPhotokey())){
				CommonUtils.loadImage(resp.getPhotokey(), holder.photo, 1, imageOptions);
			}else if(!TextUtils.isEmpty(resp.getThirdphotokey())){
				ImageLoader.getInstance().displayImage(resp.getThirdphotokey(), holder.photo, imageOptions);
				
			}
			// A null or empty count shows as "0", and the comment count below follows the same
			// rule.
			if(resp.getAgrees()!=null && !resp.getAgrees().equals("")){
				holder.agreeCount.setText(resp.getAgrees());
			}else {
				holder.agreeCount.setText("0");
			}
			if(resp.getComments()!=null && !resp.getComments().equals("")){
				holder.commentCount.setText(resp.getComments());
			}else {
				holder.commentCount.setText("0");
			}
			if("1".equals(resp.getAgreed())){
				holder.agreeIcon.setImageResource(R.drawable.icon_agreed);
				
			}else {
				holder.agreeIcon.setImageResource(R.drawable.icon_agree);
				
			}
			// A record already liked only gets a toast. Otherwise the like is posted if the
			// network is up, and the context is cast to Activity for that check, so the adapter
			// must be built with an Activity.
			holder.agreeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("1".equals(resp.getAgreed())){
						DialogUtil.showToast(context, "您已经点过赞了！");
					} else {
						if(CommonUtils.isNetworkAvailable((Activity)context)){
							SportsRequests.submitAgreement(context, QSportsApplication.getUserInfo().getCust_id(), "4", 
								resp.getId(), 
								CommonUtils.getTimestamp(14), "", new RequestListener() {
							
							@Override
							public void onSuccess(String result) {
								// On success both the holder and the record are updated, so the
								// like survives a later rebind of this row. For example, agrees
								// "5" displays 6 and is stored as "6", and empty agrees becomes
								// "1".
								holder.agreeIcon.setImageResource(R.drawable.icon_agreed);
								if(resp.getAgrees()!=null && !resp.getAgrees().equals("")){
									holder.agreeCount.setText((Integer.parseInt(resp.getAgrees())+1)+"");
									
								}else {
									holder.agreeCount.setText("1");
								}
								resp.setAgreed("1");
								resp.setAgrees(TextUtils.isEmpty(resp.getAgrees()) ? "1" : (Integer.parseInt(resp.getAgrees())+1)+"");
							}
							
							@Override
							public void onFailure(String errMessage) {
								DialogUtil.showToast(context, "点赞失败："+errMessage);
								
							}
							
							@Override
							public void onError(String errorCode) {
								
							}
						});
						}
					}
				}
			});
			holder.genderBackground.setVisibility(View.GONE);
			
		}
		return convertView;
	}
	/**
	 * Asks for confirmation before cancelling; the negative button only dismisses. On confirm, the
	 * row index is saved before the reason popup opens with this adapter as its callback, so
	 * onConfirm reads the right row.
	 */
	protected void showCancelDialog(final int index) {
		cancelDialog = new AlertDialog.Builder(context)
				.setMessage("确认取消活动吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						selectedPosition = index;
						cancelReasonDialog = new InputPopupWindow(context, 20,
								ActivityListAdapter.this, null, "请输入取消活动的理由", true);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		cancelDialog.show();
	}
	
	/**
	 * Posts the cancellation for the record at position, sending the user's cust_id, the record id
	 * and the reason typed into cancelReasonDialog; that popup must therefore already exist.
	 */
	protected void cancelActivity(int position) {
		Map<String, String> cancelMap = CommonUtils
				.getBaseParams(ApiConstants.CANCEL_ACTIVITY);
		cancelMap.put("cust_id", QSportsApplication.getUserInfo().getCust_id());
		cancelMap.put("id", items.get(position).getId());
		cancelMap.put("cancel_reason", cancelReasonDialog.getInputText());

		// The map becomes the JSON body after every field is put, so any new field goes above this line.
		org.json.JSONObject params = CommonUtils.buildParams(cancelMap);
		HttpClient2.post(context, params, ApiConstants.CANCEL_ACTIVITY,
				new RequestCallback() {

					@Override
					public void onSuccess(String result) {
						// Success is taken only when the parsed array is non-empty and its first
						// object has a non-empty id. The check reads element 0 on each pass and
						// breaks once it matches.
						JSONArray cancelJSONArray = JsonParser
								.parseArray(result);
						if (cancelJSONArray != null && cancelJSONArray.length() > 0) {
							for (int i = 0; i < cancelJSONArray.length(); i++) {
								try {
									if (!cancelJSONArray.getJSONObject(0)
											.optString("id").equals("")) {

										LogUtil.log("SPORTSYYDADAPTER",
												"cancelYYD请求成功");
										// The context is then cast to MyYueyundongActivity to
										// reload its list, so this path needs the adapter to be
										// hosted by that activity.
										DialogUtil.showToast(context,
												"取消成功");
										((MyYueyundongActivity)context).loadList();
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					
						// The loading indicator and the reason popup are dismissed on every
						// success response, whether or not the array matched.
						DialogUtil.dismissLoading();
						cancelReasonDialog.dismiss();
						
					}

					@Override
					public void onFailure(ApiError error) {
						// Failure logs under action and shows a toast that includes the server
						// message.
						LogUtil.log(action,
								action + error.message);
						DialogUtil.showToast(context, "取消失败" + error.message);
						DialogUtil.dismissLoading();
						cancelReasonDialog.dismiss();
					}

					@Override
					public void onError(String errorCode) {
						LogUtil.log(action, action
								+ errorCode);
						DialogUtil.showToast(context, "取消失败 ");
						DialogUtil.dismissLoading();
						cancelReasonDialog.dismiss();
					}
				});
	}

	/**
	 * Confirm hook of the reason popup; it cancels the row saved in selectedPosition.
	 */
	@Override
	public void onConfirm() {
		cancelActivity(selectedPosition);
	}
}
