package com.rennolix.tjp.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.fragment.goods.GoodsInfoFragment;

public class GoodsInfoActivity extends BaseProjectFragmentActivity {

    private FragmentTransaction fragmentTransaction;
    private GoodsInfoFragment goodsInfoFragment ;
    private int mallId ;
    private String itemId;
    private String activityId;
    private Bundle bundle = new Bundle() ;

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.goods_info_activity);
    }

    @Override
    public void findViewById() {
        //2、开启一个事务
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        goodsInfoFragment = new GoodsInfoFragment();

        // Keys "0", "1" and "2" repeat the intent extra keys, so the fragment reads the same
        // numbering scheme.
        bundle.putInt("0", mallId);
        bundle.putString("1", itemId);
        bundle.putString("2", activityId);

        goodsInfoFragment.setArguments(bundle);

        //3、向容器内加入Fragment
        // After a recreation the restored fragment is kept, and no second one is added over it.
        if (getSupportFragmentManager().findFragmentById(R.id.mainView) == null) {
            fragmentTransaction.add(R.id.mainView, goodsInfoFragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    public void setListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are read before super.onCreate because findViewById, which builds the
        // fragment arguments, runs inside it. Reading them afterwards would pass mallId 0 and null
        // ids.
        mallId = getIntent().getIntExtra("0", 1);
        itemId = getIntent().getStringExtra("1");
        activityId = getIntent().getStringExtra("2");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }
}
