package com.rennolix.tjp.activity.college;

import com.rennolix.tjp.base.BaseProjectWebActivity;

/**
 * 文章详情: the essay's page, extras "0" url and "1" title.
 */
public class EssayInfoActivity extends BaseProjectWebActivity {
}
