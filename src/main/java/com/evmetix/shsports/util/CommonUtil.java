/*
 * Static helpers for view measurements, rounded and pressed-state backgrounds, date parsing,
 * weekday names and number formatting. dp2px feeds the corner radius of both round-drawable
 * builders. createSelectorDrawable combines two round drawables into one pressed-state background.
 * The methods keep no state between calls.
 */
package com.evmetix.shsports.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmetix.shsports.QSportsApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 一些通用工具类。
 */
public class CommonUtil {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // Density comes from the application's resources, not from the context argument. Adding
        // 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5
        // = 8.0, so 8.
        final float scale = QSportsApplication.getInstance()
                .getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 生成圆角矩形Drawable
     */
    public static Drawable createRoundDrawable(View v, Context context,
                                               int colorId) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is fixed at 6 dp; createRoundDrawableWithRadius takes the radius in dp
        // instead.
        int cornerRadius = CommonUtil.dp2px(context, 6);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(context.getResources().getColor(colorId));
        // A null view means the caller only wants the drawable, as createSelectorDrawable does.
        if (v != null) {
            v.setBackgroundDrawable(drawable);
        }
        return drawable;
    }

    public static Drawable createRoundDrawableWithRadius(View v,
                                                         Context context, int colorId, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        int radiusPx = CommonUtil.dp2px(context, cornerRadius);
        drawable.setCornerRadius(radiusPx);
        drawable.setColor(context.getResources().getColor(colorId));
        if (v != null) {
            v.setBackgroundDrawable(drawable);
        }
        return drawable;
    }

    /**
     * 生成色彩切换的Drawable
     */

    public static StateListDrawable createSelectorDrawable(Context context,
                                                           View view, int pressedColor, int unpressedColor) {
        StateListDrawable selector = new StateListDrawable();
        // Order matters here. The state list picks the first matching entry, and the empty state
        // set below matches every state, so the pressed entry must come first.
        selector.addState(new int[]{android.R.attr.state_pressed},
                createRoundDrawable(null, context, pressedColor));
        selector.addState(new int[]{},
                createRoundDrawable(null, context, unpressedColor));
        if (view != null) {
            view.setBackgroundDrawable(selector);
        }
        return selector;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /* 获取手机状态栏的高度 */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        // Looks up the platform's status_bar_height dimension by name. An identifier of 0 means it
        // was not found, and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 将给定日期的字符串列表转换为一个日期列表。
     *
     * @param dates 以yyyyMMdd格式表示的日期列表
     * @return 对应的日期列表
     */
    public static ArrayList<Date> parseDates(List<String> dates) {
        ArrayList<Date> list = new ArrayList<Date>();
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than
        // fail. Each unparsable entry is logged and skipped, so the result can be shorter than the
        // input and its indexes may not line up with it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        for (int i = 0; i < dates.size(); i++) {
            try {
                Date date = sdf.parse(dates.get(i));
                list.add(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 获取给定日期所表示的星期的中文名称。
     *
     * @param date 给定日期，为null则为当前日期
     * @return 对应的中文名称。星期天为第一天（周日～周六）
     */
    public static String getWeekdayName(Date date) {
        String[] weekDayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 maps Sunday to 周日 at
        // index 0 and Saturday to 周六 at index 6.
        int index = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }

        return weekDayNames[index];
    }

    /**
     * 对给定的数字进行四舍五入，保留两位小数。
     *
     * @param number 需要处理的数字
     * @return 对应的结果
     */
    public static String roundToTwoDecimals(Double number) {
        // Scale 2 with ROUND_HALF_UP, applied to the exact binary value of the
        // double. The result goes back through a double, so trailing zeros drop: 2.5 gives "2.5".
        // number must not be null.
        number = new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        return number + "";
    }
    
    /**
     * 对给定的数字进行四舍五入，保留一位小数。
     *
     * @param number 需要处理的数字
     * @return 对应的结果
     */
    public static String formatOneDecimal(Double number) {
        // DecimalFormat rounds half-even by default, and "#0.0" keeps at least one integer digit.
        // For example, 2.25 gives "2.2", 0.34 gives "0.3" and 3 gives "3.0".
        Format formatter = new DecimalFormat("#0.0");

        return formatter.format(number);
    }

    /**
     * 给文字设置样式：先套用 styleRes 的文字外观，再设置字形 textStyle (0 常规、1 粗体、2 斜体、3 粗斜体)。
     */
    public static void setTextStyle(TextView textView, Context context, int styleRes, int textStyle) {
        textView.setTextAppearance(context, styleRes);
        // Applied after setTextAppearance so the requested style overrides any style the
        // appearance sets, while the current typeface family is kept.
        textView.setTypeface(textView.getTypeface(), textStyle);
    }
}
