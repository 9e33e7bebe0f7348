/*
 * Invitation-code step of the login flow, shown inside LoginActivity with a welcome line and two
 * actions. The title's back button returns to the login main screen, and the register button moves
 * on to the register screen. Both switches are asked of the host activity, which is cast once at
 * creation, so this fragment runs only inside LoginActivity.
 */
package com.rennolix.tjp.fragment.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseProjectFragment;

/**
 * Invitation-code screen (slot 3, opened by the extra "0" = 3): the invitation code is entered
 * on the register screen, which this one leads to.
 */
public class LoginInvitationCodeFragment extends BaseProjectFragment {

    /**
     * Host that performs the screen switches, set in onFragmentCreate; the cast throws a
     * ClassCastException under any other host.
     */
    protected LoginActivity activity;

    private TextView tips2;
    private Button registerBtn;

    @Override
    public void onFragmentCreate() {
        activity = (LoginActivity) getActivity();
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        tips2 = view.findViewById(R.id.tips2);
        registerBtn = view.findViewById(R.id.registerBtn);
    }

    @Override
    public void setFragmentListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchLoginMainFragment();
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register screen takes over; this fragment keeps no state to carry there.
                activity.switchRegisterMainFragment();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onFragmentActivityCreated() {
        // The welcome line is "欢迎使用" followed by the app_name string.
        tips2.setText("欢迎使用" + getResources().getString(R.string.app_name));
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.login_invitation_code_fragment;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object object) {

    }
}
