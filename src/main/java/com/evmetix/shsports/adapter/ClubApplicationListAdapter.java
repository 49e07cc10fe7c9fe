/*
 * Lists requests to join a club and lets the viewer accept or reject each one. getView binds the
 * applicant's name, avatar, join time, gender and age, and tags the accept and reject buttons with
 * the row position. The adapter is itself the click listener for both buttons: onClick maps the
 * button id to an audit result, and auditApplication posts it with the current user's id and the
 * club id given at construction. When the reply parses to a non-empty array, the handled position
 * is broadcast for a receiver outside this adapter.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.activity.my.MyUserCenterActivity;
import com.evmetix.shsports.entities.Resp8101110;
import com.evmetix.shsports.util.CommonUtils;
import com.evmetix.shsports.util.DialogUtil;
import com.evmetix.shsports.util.LogUtil;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

import api.ApiConstants;
import api.HttpClient2;
import api.RequestCallback;
import api.ApiError;
import api.JsonParser;

public class ClubApplicationListAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Prefix added to every log message written by the audit callbacks.
	 */
	protected String tag="CLUBapplictionLISTADAPTER";
	private List<Resp8101110> applications;
	Context context;
	/**
	 * Club id sent as corp_id with every audit request; it is fixed for the adapter's lifetime.
	 */
	private String corpId;
	
	public ClubApplicationListAdapter(Context c,List<Resp8101110> applications,String corpId){
		this.applications=applications;
		this.context=c;
		this.corpId=corpId;
	}


	@Override
	public int getCount() {
		return applications.size();
	}

	@Override
	public Object getItem(int position) {
		return applications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClubApplicationViewHolder holder;
		final Resp8101110 application=this.applications.get(position);
		if (convertView == null) {
			holder = new ClubApplicationViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
				R.layout.club_application_item, parent, false);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_applicant_name);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_applicant_icon);
			holder.age=(TextView)convertView
					.findViewById(R.id.app_age);
			holder.genderIcon=(ImageView)convertView
					.findViewById(R.id.gender_img);
			holder.genderBackground=(LinearLayout)convertView
					.findViewById(R.id.pubBackground);
			holder.acceptButton=(TextView)convertView
					.findViewById(R.id.btn_accept);
			holder.rejectButton=(TextView)convertView
					.findViewById(R.id.btn_reject);
			holder.joinTime=(TextView)convertView
					.findViewById(R.id.tv_join_time);
			convertView.setTag(holder);
		} else {
			holder = (ClubApplicationViewHolder) convertView.getTag();
		}
		holder.name.setText(application.getName());
		// The default head image is set first, so a recycled row never shows the previous
		// applicant's photo while the new one loads, or when there is no photo key.
		holder.icon.setImageResource(R.drawable.head);
		holder.joinTime.setText(CommonUtils.formatTime(application.getJoin_time()));
		
		// Gender must be non-null; "1" selects the male icon and background, and every other
		// value, including an empty one, selects the female ones.
		if (application.getGender().equals("1")) {
			holder.genderIcon
					.setImageResource(R.drawable.ic_gender_male);
			holder.genderBackground
					.setBackgroundResource(R.drawable.bg_gender_male_rec);
		} else {
			holder.genderIcon
					.setImageResource(R.drawable.ic_gender_female);
			holder.genderBackground
					.setBackgroundResource(R.drawable.bg_gender_female_rec);
		}
		holder.age.setText(application.getAge());
		// The tag carries the position to onClick; it is rewritten on each bind because the same
		// buttons serve different positions as rows are reused.
		holder.acceptButton.setTag(position);
		holder.rejectButton.setTag(position);
		holder.acceptButton.setOnClickListener(this);
		holder.rejectButton.setOnClickListener(this);
		if (application.getPhotokey()!=null&&!"".equals(application.getPhotokey())) {
			CommonUtils.loadImage(application.getPhotokey(),
					holder.icon,1);
		}
		// A new listener on each bind captures this row's applicant, so tapping the row opens that
		// applicant's user centre with following allowed.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,MyUserCenterActivity.class);
				intent.putExtra("isCanFocus", true);
				intent.putExtra("cust_id", application.getCust_id());
				context.startActivity(intent);
			}
		});
		holder.genderBackground.setVisibility(View.GONE);
		return convertView;
	}

	
	/**
	 * 处理接受/拒绝按钮点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_accept:
			// The audit result sent is "3" for accept and "4" for reject.
			auditApplication((Integer)v.getTag(),"3");
			break;
		case R.id.btn_reject:
			auditApplication((Integer)v.getTag(),"4");
			break;
		default:
			;
		}
	}
	/**
	 * 处理加入请求
	 */
	private void auditApplication(final Integer position,String audit_result){
		// The loading dialog shown here is dismissed in each of the three callbacks, so every
		// outcome of the request closes it.
		DialogUtil.showLoading(context, "正在处理...", true);
		// The position is looked up in the list at click time, so it selects whatever entry holds
		// that index when the button is tapped.
		Resp8101110 app=this.applications.get(position);
		Map<String, String> map = CommonUtils
				.getBaseParams(ApiConstants.AUDIT_CLUB_APPLICATION);
		map.put("audit_id", QSportsApplication.getUserInfo().getCust_id());
		map.put("cust_id", app.getCust_id());
		map.put("corp_id", this.corpId);
		map.put("audit_result", audit_result);
		HttpClient2.post(context, CommonUtils.buildParams(map),
				ApiConstants.AUDIT_CLUB_APPLICATION,
				new RequestCallback() {

					@Override
					public void onSuccess(String responseInfo) {
						DialogUtil.dismissLoading();
						JSONArray array = JsonParser
								.parseArray(responseInfo);
						// Only a reply that parses to a non-empty JSON array counts as success;
						// any other reply just closes the dialog.
						if (array != null && array.length() > 0) {
							LogUtil.log(tag, tag + "请求成功");
							// Receivers of the "ApplicationDeal" action get the handled position
							// in the "club" extra; the adapter does not change its own list.
							Intent intent=new Intent("ApplicationDeal");
							intent.putExtra("club", position);
							context.sendBroadcast(intent);
						}
					}

					@Override
					public void onFailure(ApiError error) {
						// Failures and errors are only logged, and the user sees no message.
						LogUtil.log(tag, tag + error.message);
						DialogUtil.dismissLoading();
					}

					@Override
					public void onError(String msg) {
						LogUtil.log(tag, tag + msg);
						DialogUtil.dismissLoading();
					}
				});
		
	}
	

}
