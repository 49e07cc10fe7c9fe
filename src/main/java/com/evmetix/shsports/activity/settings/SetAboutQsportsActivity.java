/*
 * Shows a static about screen with a logo, a tinted slogan and container, two underlined phone
 * numbers and the installed app version, and opens the dialer when either number is tapped.
 * onCreate inflates the layout, then initViews binds and fills the views, then setListeners
 * attaches this activity as click handler. That order matters because setListeners dereferences
 * fields that only initViews assigns.
 */
package com.evmetix.shsports.activity.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.shsports.BaseActivity;
import com.evmetix.shsports.R;

/**
 * 关于我们
 */
public class SetAboutQsportsActivity extends BaseActivity implements OnClickListener {

    private ImageView logoImage;
    private RelativeLayout container;
    private TextView slogan;
    private TextView servicePhone;
    private TextView versionText;
    private TextView supportPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_about_qsports);
        initViews();
        setListeners();
    }

    /**
     * The annotation covers Resources.getColor(int), which is deprecated on newer API levels; the
     * call still resolves the color resource to an ARGB int.
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        setTitleText("关于我们");
        logoImage = (ImageView)findViewById(R.id.aboutQSports_logo);
        logoImage.setImageResource(R.drawable.ic_logo);
        container = (RelativeLayout)findViewById(R.id.aboutQSports_container);
        container.setBackgroundResource(R.color.about_container_bg);
        slogan = (TextView)findViewById(R.id.aboutQSports_slogan);
        slogan.setTextColor(getResources().getColor(R.color.titlebar_bg));
        servicePhone = (TextView)findViewById(R.id.aboutQSports_servicePhoneNo);
        // Wrapping the number in a u tag through Html.fromHtml underlines it. The same digits are
        // repeated literally in onClick, so the shown and dialed numbers must be edited together.
        servicePhone.setText(Html.fromHtml("<u>"+"400 0000 001"+"</u>"));
        versionText = (TextView) findViewById(R.id.aboutQSports_version);
		// Kept only if getPackageInfo throws NameNotFoundException; otherwise it is replaced by
		// the versionName declared for this package.
		String version = "1.0.0";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionText.setText("版本号 v " + version);
        supportPhone = (TextView)findViewById(R.id.aboutQSports_supportPhoneNo);
        supportPhone.setText(Html.fromHtml("<u>"+"13800000000"+"</u>"));
    }

    private void setListeners() {
        servicePhone.setOnClickListener(this);
        supportPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; ACTION_DIAL only opens the dialer with the number filled in and
        // needs no call permission, unlike ACTION_CALL.
        switch (v.getId()) {
        case R.id.aboutQSports_servicePhoneNo:
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400 0000 001")));
            break;
        case R.id.aboutQSports_supportPhoneNo:
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13800000000")));
            break;

        default:
            break;
        }
    }

}
