/*
 * Teacher detail screen topped by an auto-scrolling banner pager with dot indicators, plus three
 * buttons that open the add, modify and detail course screens. onCreate first sizes the pager and
 * clears the dot row, then fills banners, builds the adapter (which fills pageViews) and adds one
 * dot and one image URL per banner. AutoScrollHandler moves forward one page every 5 seconds and
 * wraps to the first page. TouchPauseListener stops that while the pager is touched and restarts
 * it on release, and onDestroy drops any pending message.
 */
package com.evmetix.shsports.activity.teacher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.QSportsApplication;
import com.evmetix.shsports.R;
import com.evmetix.shsports.entities.Resp7002103;
import com.evmetix.shsports.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailActivity extends BaseActivity{
    
    ViewPager viewPager;
    ArrayList<View> pageViews = new ArrayList<View>();
    /**
     * Holds one dot per banner, in page order; BannerPageChangeListener switches the highlighted
     * one.
     */
    ImageView[] dots;
    private ImageView dot;
    private ViewGroup dotContainer;
    /**
     * Used only for the first post; the handler and the touch listener repeat 5000L themselves.
     */
    private final int interval = 5000;
    /**
     * The handler and the touch listener use the literal 1, which must stay equal to this value.
     */
    private final int switchMessage = 1;
    /**
     * While true, a delivered message returns without reposting, so scrolling stops until the
     * touch listener posts again.
     */
    boolean paused = false;
    List<Resp7002103> banners = new ArrayList<Resp7002103>();
    /**
     * Holds only the non-empty, trimmed banner URLs, and is used for the preview.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_tacher_detail);
        QSportsApplication.addActivity(this);
        initLayout();
        initBanners();
        setupTouchPause();
        // The first automatic switch comes 5 seconds after creation.
        autoScrollHandler.sendEmptyMessageDelayed(switchMessage, interval);
        openOnClick(R.id.course_add, CourseAddActivity.class);
        openOnClick(R.id.course_modify, CourseModifyActivity.class);
        openOnClick(R.id.course_detail, CourseDetailActivity.class);
    }

    /**
     * 课程按钮：新增、修改、详情
     */
    private void openOnClick(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(TeacherDetailActivity.this, screen);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the pending message keeps firing and reposting itself after the screen is
        // gone, and the handler keeps a reference to the activity.
        autoScrollHandler.removeMessages(switchMessage);
    }
    
    private void initBanners(){
        // The list is filled with two entries that share one fixed URL string.
        List<Resp7002103> list = new ArrayList<Resp7002103>();
        Resp7002103 bean1 = new Resp7002103();
        bean1.setFile_url("www.baidu.com");
        Resp7002103 bean2 = new Resp7002103();
        bean2.setFile_url("www.baidu.com");
        list.add(bean1);
        list.add(bean2);
        
        banners.addAll(list);
        // The adapter must be created after banners is filled, because its constructor reads
        // banners.
        viewPager.setAdapter(new TeacherBannerAdapter(this));
        viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        // Each dot is 6 dp square with a 3 dp margin on every side, so neighboring dot centers are
        // 6 + 3 + 3 = 12 dp apart.
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                CommonUtil.dp2px(this, 6.0F), CommonUtil.dp2px(this, 6.0F));
        dotParams.setMargins(CommonUtil.dp2px(this, 3.0F), CommonUtil.dp2px(this, 3.0F),
                CommonUtil.dp2px(this, 3.0F), CommonUtil.dp2px(this, 3.0F));
        dots = new ImageView[banners.size()];
        for (int i = 0; i < banners.size(); i++) {
            
            // The dot field keeps only the most recently created dot.
            dot = new ImageView(this);
            dot.setLayoutParams(dotParams);
            
            dots[i] = dot;
            // The first dot starts selected, matching the pager's initial item 0.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.point_selected);
            } else {
                dots[i].setBackgroundResource(R.drawable.point_normal);
            }
            dotContainer.addView(dots[i]);
            String pic_url = "";
            // Empty URLs are skipped, so imageUrls can be shorter than banners.
            if (!TextUtils.isEmpty(banners.get(i).getFile_url())) {
                pic_url = banners.get(i).getFile_url().trim();
                imageUrls.add(pic_url);
            }
        }
    }
    
    private void initLayout(){
        dotContainer = (ViewGroup) findViewById(R.id.rec_points_hall);
        // Clears any dots already in the container before initBanners adds new ones.
        dotContainer.removeAllViews();
        viewPager = (ViewPager) findViewById(R.id.viewpager_hall);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.width = CommonUtil.getScreenWidth(this);
        // The height is width / 2.5, truncated to an int; for example, a 1080 px wide screen gives
        // 432 px.
        layoutParams.height = (int) (CommonUtil.getScreenWidth(this) / 2.5);
        viewPager.setLayoutParams(layoutParams);
    }
    
    private void setupTouchPause () {
        viewPager.setOnTouchListener(new TouchPauseListener(this));
    }

    Handler handler = new Handler();
    /**
     * Runs the auto-scroll. Message 1 is posted first by onCreate, then by the touch listener on
     * ACTION_UP and by the handler itself.
     */
    Handler autoScrollHandler = new AutoScrollHandler(this);

    /**
     * 每隔5秒自动切换到下一页
     */
    private static class AutoScrollHandler extends Handler {
        final TeacherDetailActivity activity;

        AutoScrollHandler(TeacherDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Returning here without reposting ends the chain; the touch listener restarts
                    // it on ACTION_UP or ACTION_CANCEL.
                    if(activity.paused)
                        return;
                    int count = activity.pageViews.size();
                    int position = activity.viewPager.getCurrentItem();
                    // Wraps from the last page to the first; for example, with 2 pages, position 1
                    // + 1 == 2 gives 0.
                    position = position + 1 == count ? 0 : position + 1;
                    activity.viewPager.setCurrentItem(position, true);
                    // The handler reposts itself, which keeps the 5 second cycle going.
                    activity.autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                    break;
            }
        }
    }

    /**
     * 触摸时暂停自动切换，抬起后恢复
     */
    private static class TouchPauseListener implements View.OnTouchListener {
        final TeacherDetailActivity activity;

        TouchPauseListener(TeacherDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down, move and scroll events pause the auto-scroll and drop any pending switch, so
            // the banner does not move while a finger is on it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_SCROLL:
                    activity.paused = true;
                    activity.autoScrollHandler.removeMessages(1);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.paused = false;
                    // After release or cancel, the next switch comes a full 5 s later.
                    activity.autoScrollHandler.sendEmptyMessageDelayed(1, 5000L);
                    break;
            }
            // Returning false leaves the event to the ViewPager, so manual swiping still works.
            return false;
        }
    }
}
