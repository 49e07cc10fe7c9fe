package com.evmetix.shsports.util;

import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp6001204;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按序号对应不同的图标资源
 */
public class IconMapper {

    private List<Integer> iconResIds = new ArrayList<>();
    private List<Resp6001204> items = new ArrayList<>();
    private HashMap<Integer, Integer> iconMap = new HashMap<>();


    public IconMapper(List<Resp6001204> items) {
        this.items = items;
        populateIcons();
        for (int i = 0; i < iconResIds.size(); i++) {
            iconMap.put(i, iconResIds.get(i));
        }

    }

    public static int getIconResource(int i) {
        HashMap<Integer, Integer> names = new HashMap<>();
        names.put(0, R.drawable.group_default);
        names.put(1, R.drawable.group_opic_nine);
        names.put(2, R.drawable.group_opic_seven);
        names.put(3, R.drawable.group_opic_four);
        names.put(4, R.drawable.group_opic_eight);
        names.put(5, R.drawable.group_opic_ten);
        names.put(6, R.drawable.group_opic_twelve);
        names.put(7, R.drawable.group_opic_six);
        names.put(8, R.drawable.group_opic_eleven);
        names.put(9, R.drawable.group_opic_five);
        names.put(10, R.drawable.group_opic_thirteen);
        names.put(11, R.drawable.group_opic_fourteen);
        names.put(12, R.drawable.group_opic_fifteen);
        names.put(13, R.drawable.group_opic_sixteen);
        names.put(14, R.drawable.group_opic_seventeen);
        names.put(15, R.drawable.group_opic_eighteen);
        names.put(16, R.drawable.group_opic_nineteen);

        return names.get(i);
    }

    private void populateIcons() {
        iconResIds.add(R.drawable.group_default);
        iconResIds.add(R.drawable.group_opic_nine);
        iconResIds.add(R.drawable.group_opic_seven);
        iconResIds.add(R.drawable.group_opic_four);
        iconResIds.add(R.drawable.group_opic_eight);
        iconResIds.add(R.drawable.group_opic_ten);
        iconResIds.add(R.drawable.group_opic_twelve);
        iconResIds.add(R.drawable.group_opic_six);
        iconResIds.add(R.drawable.group_opic_eleven);
        iconResIds.add(R.drawable.group_opic_five);
        iconResIds.add(R.drawable.group_opic_thirteen);
        iconResIds.add(R.drawable.group_opic_fourteen);
        iconResIds.add(R.drawable.group_opic_fifteen);
        iconResIds.add(R.drawable.group_opic_sixteen);
        iconResIds.add(R.drawable.group_opic_seventeen);
        iconResIds.add(R.drawable.group_opic_eighteen);
        iconResIds.add(R.drawable.group_opic_nineteen);


    }


}
