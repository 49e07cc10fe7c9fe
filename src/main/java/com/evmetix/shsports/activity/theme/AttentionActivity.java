package com.evmetix.shsports.activity.theme;

import com.evmetix.shsports.activity.games.CompetitionNewsWebviewActivity;

/**
 * 关注我们：网页，同 CompetitionNewsWebviewActivity ("url", "title")。
 */
public class AttentionActivity extends CompetitionNewsWebviewActivity {
}
