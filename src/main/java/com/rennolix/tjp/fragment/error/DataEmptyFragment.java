/*
 * Shows an empty or error state with a picture, a message and a reload button.
 * findFragmentViewById reads its content from the arguments. The button forwards to the
 * ReloadCallback, which the owning page sets with setReloadCallback before the user can tap.
 */
package com.rennolix.tjp.fragment.error;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;

/**
 * Empty page shown in a list's error frame: the picture (argument "0", a drawable id), the message
 * (argument "1") and a reload button that hands back to the page through its ReloadCallback.
 */
public class DataEmptyFragment extends BaseFragment {
    private ImageView emptyImg;
    private TextView emptyTv;
    private Button reloadBtn;

    private ReloadCallback reloadCallback;

    public interface ReloadCallback {
        void reload();
    }

    public void setReloadCallback(ReloadCallback reloadCallback) {
        this.reloadCallback = reloadCallback;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.data_empty_fragment;
    }

    @Override
    public void findFragmentViewById(View v, Bundle savedInstanceState) {
        emptyImg = v.findViewById(R.id.emptyImg);
        emptyTv = v.findViewById(R.id.emptyTv);
        reloadBtn = v.findViewById(R.id.reloadBtn);
        // Without arguments, the picture and text from the layout stay as they are.
        if (getArguments() != null) {
            // The data_null fallback applies only when arguments exist but have no "0" entry.
            emptyImg.setImageResource(getArguments().getInt("0", R.drawable.data_null));
            emptyTv.setText(getArguments().getString("1"));
        }
    }

    @Override
    public void setFragmentListener() {
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a callback is set does nothing.
                if (reloadCallback != null) {
                    reloadCallback.reload();
                }
            }
        });
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void onFragmentActivityCreated() {

    }

    @Override
    protected boolean isTitleView() {
        // Has no title bar, as it fills a frame inside another page.
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object o) {

    }
}
