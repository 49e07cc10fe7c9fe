/*
 * Shows name and phone rows for competition entrants, taken either from person records or from
 * groups of typed form inputs. The constructor used picks the source. The three-argument one
 * leaves showInputs false and reads persons. The four-argument one reads inputGroups and uses the
 * flag passed in. Every getView call rebinds the text and sets a delete listener that reports the
 * row's position to the OnDeleteListener, which may be null.
 */
package com.evmetix.shsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.CompetitonPresonInfo;
import com.evmetix.shsports.entities.InputInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoAdapter extends BaseAdapter{
	private List<CompetitonPresonInfo> persons;
	private List<ArrayList<InputInfo>> inputGroups;
	private boolean showInputs;
	private Context context;
	OnDeleteListener listener;
	
	public PersonInfoAdapter(Context c,List<CompetitonPresonInfo> persons,
			OnDeleteListener listener){
		this.context=c;
		this.persons=persons;
		this.listener=listener;
	}


	public PersonInfoAdapter(Context c, List<ArrayList<InputInfo>> inputGroups,
			OnDeleteListener listener, boolean showInputs) {
		this.context = c;
		this.inputGroups = inputGroups;
		this.listener = listener;
		this.showInputs = showInputs;
	}


	@Override
	public int getCount() {
		// Count, item and view all follow the same flag, so only the list chosen by showInputs is
		// read.
		return showInputs?inputGroups.size():persons.size();
	}

	@Override
	public Object getItem(int position) {
		return showInputs?inputGroups.get(position):persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PersonViewHolder holder;
		// Placeholders keep both locals non-null; only the one matching the current mode is
		// replaced from the lists.
		ArrayList<InputInfo> inputInfos = new ArrayList<>();
		CompetitonPresonInfo person = new CompetitonPresonInfo();
		if (!showInputs) {
			person = this.persons.get(position);
		} else {
			inputInfos = this.inputGroups.get(position);
		}
		if (convertView == null) {
			holder = new PersonViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.person_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.person_name);
			holder.phone = (TextView) convertView
					.findViewById(R.id.person_phone);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.delete_person);
			convertView.setTag(holder);
		} else {
			holder = (PersonViewHolder) convertView.getTag();
		}
		if (showInputs) {
			// Scans every input in the group: the one whose category_en is "phone" fills the phone
			// view and "name" fills the name view, and a later duplicate overwrites an earlier
			// one.
			for (int i = 0; i < inputInfos.size(); i++) {
				if (inputInfos.get(i).getCategory_en().equals("phone")) {
					holder.phone.setText(inputInfos.get(i).getValue());
				}
				if (inputInfos.get(i).getCategory_en().equals("name")) {
					holder.name.setText(inputInfos.get(i).getValue());
				}
			}
		} else {
			holder.name.setText(person.getName());
			holder.phone.setText(person.getPhone());
		}
		// The position is captured as final, and a new listener is set on each bind, so a recycled
		// button reports its current row.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDelete(position);
				}

			}
		});
		
		return convertView;
	}

	
}
