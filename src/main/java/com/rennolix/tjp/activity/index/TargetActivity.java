package com.rennolix.tjp.activity.index;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsListBySearchActivity;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.model.target.TargetType1;
import com.rennolix.tjp.fragment.target.TargetWebFragment;
import com.rennolix.tjp.yunzhong.model.target.YzTargetType;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app target of a link: extras "0" target type, "1" target, "2" title. Type -1 searches goods
 * with the target's keyword (the title when it has none); type 1 is a web page (title, url); any
 * other target opens on the shop's H5 home page.
 */
public class TargetActivity extends BaseProjectFragmentActivity {

    private int targetType;
    private Object target;
    private String title;
    /**
     * convertValue throws IllegalArgumentException when the target cannot be mapped, for example a
     * field of the wrong type.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing, which falls through to the shop's home page.
        targetType = getIntent().getIntExtra("0", 0);
        target = getIntent().getSerializableExtra("1");
        title = getIntent().getStringExtra("2");
        // Targets come as the server sent them (maps), so keys this screen does not use are
        // skipped.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.target_activity);
    }

    @Override
    public void findViewById() {
        if (targetType == -1) {
            // The search results screen is the target; this one steps aside.
            YzTargetType yzTargetType = objectMapper.convertValue(target, YzTargetType.class);
            // A null target converts to null, and an empty keyword is treated the same; both fall
            // back to the title.
            String keyword = yzTargetType == null || TextUtils.isEmpty(yzTargetType.getKeyword()) ? title : yzTargetType.getKeyword();
            Map<String, Object> map = new HashMap<>();
            map.put("0", 1);
            map.put("1", keyword);
            jumpActivity(GoodsListBySearchActivity.class, true, map);
            return;
        }
        TargetType1 targetType1 = null;
        if (targetType == 1) {
            targetType1 = objectMapper.convertValue(target, TargetType1.class);
        }
        // Any other type, a null target or an empty url all fall back to the shop's H5 home page
        // built from the string resources.
        if (targetType1 == null || TextUtils.isEmpty(targetType1.getUrl())) {
            targetType1 = new TargetType1();
            targetType1.setUrl(String.format(getString(R.string.yz_mall_url), getString(R.string.yz_domain), getString(R.string.yz_i)));
        }
        // The intent's title fills in only when the target brings none.
        if (TextUtils.isEmpty(targetType1.getTitle())) {
            targetType1.setTitle(title);
        }
        TargetWebFragment targetWebFragment = new TargetWebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("1", targetType1);
        // The intent's title also goes under "2" unchanged, even when the target has its own.
        bundle.putString("2", title);
        targetWebFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.mainView, targetWebFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void setListener() {

    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }
}
