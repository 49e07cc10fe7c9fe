/*
 * Routes a tap on a member-card button by action type. "3" shows the suspended dialog, "2" opens
 * the card, and "1" either queries renewal prices or starts a new purchase.
 */
package com.evmetix.shsports.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.evmetix.shsports.entities.Resp8401104;

class MemberCardClickListener implements OnClickListener {
	private final MemberCardAdapter adapter;
	private final Resp8401104 card;
	private final String cardType;
	private final String actionType;


	MemberCardClickListener(MemberCardAdapter adapter, String actionType, Resp8401104 card,
			String cardType) {
		this.adapter = adapter;
		this.actionType = actionType;
		this.card = card;
		this.cardType = cardType;
	}

	@Override
	public void onClick(View v) {
		// Any other action type, null included, does nothing. Under "1", only card types "1" and
		// "12" query renewal prices; others open the purchase dialog with no price list.
		if ("3".equals(actionType)) {
			// 挂起处理
			adapter.showSuspendedDialog();
		} else if ("2".equals(actionType)) {
			// 年卡使用
			adapter.openMemberCard(card);
		} else if ("1".equals(actionType)) {
			// 申请或续期处理

			if ("1".equals(cardType) || "12".equals(cardType)) {
				// 查询续期卡信息
				adapter.queryMemberCard(card);
			} else {
				// 申请新卡
				adapter.showPurchaseDialog(card, null, null);
			}
		}
	}
}
