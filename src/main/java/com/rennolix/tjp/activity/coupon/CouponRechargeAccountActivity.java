/*
 * A form with one field. Its confirm button returns the typed account to the screen that opened
 * it, as the "0" extra of a RESULT_OK result, and closes. Going back sets no result.
 */
package com.rennolix.tjp.activity.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;

/**
 * 充值账户: the account a direct-recharge coupon is topped up to, handed back under "0".
 */
public class CouponRechargeAccountActivity extends BaseProjectFragmentActivity {
    private EditText accountEd;
    private Button sureBtn;

    @Override
    public void setContentView() {
        setContentView(R.layout.coupon_recharge_account_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView("充值账户");
        accountEd = findViewById(R.id.accountEd);
        sureBtn = findViewById(R.id.sureBtn);
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller does not get RESULT_OK and cannot take an
                // account from this path.
                finishActivity();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are removed, but the value is not checked. An empty field
                // still returns RESULT_OK with "".
                setResult(RESULT_OK, new Intent().putExtra("0", accountEd.getText().toString().trim()));
                finishActivity();
            }
        });
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
