/*
 * Shows the stored balance and sends the typed amount to YzUserUtils.withdraw. A loading dialog
 * opens before the request and closes in onComplete. A successful reply clears the input and
 * replaces the balance with the shop's new figure.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现: the amount to take off the balance; the shop answers with the balance left.
 */
public class YzWithdrawalActivity extends BaseProjectFragmentActivity {
    private TextView balanceTv;
    private EditText amountEd;
    private Button sureBtn;

    @Override
    public void setContentView() {
        setContentView(R.layout.yz_withdrawal_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView("提现");
        balanceTv = findViewById(R.id.balanceTv);
        amountEd = findViewById(R.id.amountEd);
        sureBtn = findViewById(R.id.sureBtn);
        // The balance comes from the member saved at login. With no saved member, the text stays
        // as the layout left it.
        YzUserModel userModel = yzSpImp.getUserModel();
        if (userModel != null) {
            showBalance(userModel.getBalance_amount());
        }
    }

    private void showBalance(String balance) {
        // The balance string is inserted into the withdrawal_balance format as it is, without any
        // number formatting.
        balanceTv.setText(getString(R.string.withdrawal_balance, balance));
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
    }

    private void withdraw() {
        // Only emptiness is checked here; any other text is sent unchanged.
        String amount = amountEd.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入提现金额");
            return;
        }
        // This dialog is closed only in onComplete.
        showSweetDialogLoading("提交中...");
        YzUserUtils.getInstance(this).withdraw(amount, new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, YzBaseModel yzBaseModel) {
                // The toast shows the reply's own msg field, not the msg parameter.
                showToast(yzBaseModel.msg);
                // The input is cleared so the same amount is not sent again by accident.
                amountEd.setText("");
                try {
                    // If balance_amount is missing from the reply data, the catch empties the
                    // balance text instead of showing an old figure.
                    showBalance(new JSONObject(yzBaseModel.data).getString("balance_amount"));
                } catch (JSONException e) {
                    balanceTv.setText("");
                }
            }

            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // On failure, the input and the balance stay as they were.
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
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
