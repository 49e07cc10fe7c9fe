/*
 * Opens the person-input screen to edit the tapped person. It passes the exam items, the provider
 * cust_id, that person and its list position as "pos", with request code 8000. onActivityResult
 * then replaces the entry at that position instead of adding a new one.
 */
package com.evmetix.shsports.activity.health;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final HealthExamineAddPersonActivity activity;

    ItemClickListener(HealthExamineAddPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) { // 修改
        // 调修改界面
        Intent intent = new Intent(activity , HealthExamineInputInfoActivity.class);
        intent.putExtra("health_examine_item_list", activity.examItems);
        intent.putExtra("cust_id", activity.custId);
        intent.putExtra("health_examine_person_info", activity.selectedPersons.get(position));
        intent.putExtra("pos", position);
        activity.startActivityForResult(intent, 8000);
    }
}
