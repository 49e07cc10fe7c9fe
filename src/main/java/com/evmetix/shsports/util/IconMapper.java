/*
 * Maps zero-based positions to group icon drawables in one fixed order of seventeen entries,
 * starting with group_default. The constructor fills iconResIds through populateIcons and then
 * copies it into iconMap, keyed by position. The static getIconResource builds the same ordering
 * again on each call and needs no instance.
 */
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

    /**
     * Icon ids in position order; each list index becomes the key in iconMap.
     */
    private List<Integer> iconResIds = new ArrayList<>();
    private List<Resp6001204> items = new ArrayList<>();
    private HashMap<Integer, Integer> iconMap = new HashMap<>();


    public IconMapper(List<Resp6001204> items) {
        this.items = items;
        populateIcons();
        // Afterwards iconMap holds keys 0 to 16; for example, key 3 maps to group_opic_four.
        for (int i = 0; i < iconResIds.size(); i++) {
            iconMap.put(i, iconResIds.get(i));
        }

    }

    /**
     * Only 0 to 16 have entries. Any other i returns null, and unboxing that null to int throws
     * NullPointerException. The order matches populateIcons, so edit both lists together.
     */
    public static int getIconResource(int i) {
        HashMap<Integer, Integer> icons = new HashMap<>();
        icons.put(0, R.drawable.group_default);
        icons.put(1, R.drawable.group_opic_nine);
        icons.put(2, R.drawable.group_opic_seven);
        icons.put(3, R.drawable.group_opic_four);
        icons.put(4, R.drawable.group_opic_eight);
        icons.put(5, R.drawable.group_opic_ten);
        icons.put(6, R.drawable.group_opic_twelve);
        icons.put(7, R.drawable.group_opic_six);
        icons.put(8, R.drawable.group_opic_eleven);
        icons.put(9, R.drawable.group_opic_five);
        icons.put(10, R.drawable.group_opic_thirteen);
        icons.put(11, R.drawable.group_opic_fourteen);
        icons.put(12, R.drawable.group_opic_fifteen);
        icons.put(13, R.drawable.group_opic_sixteen);
        icons.put(14, R.drawable.group_opic_seventeen);
        icons.put(15, R.drawable.group_opic_eighteen);
        icons.put(16, R.drawable.group_opic_nineteen);

        return icons.get(i);
    }

    /**
     * Must stay in the same order as getIconResource, because list positions become the
     * constructor's keys.
     */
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
