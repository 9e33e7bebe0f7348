/*
 * Shows the notice module. The constructor inflates cps_notice_view and makes the whole row
 * clickable. initNotice maps the JSON to RemoteData, which carries the text, the colours and the
 * link. The remoteData field links the two: a tap passes whatever initNotice stored last to
 * linkCallback with index 0, so a tap before initNotice passes null.
 */
package com.rennolix.tjp.decoration.view.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.notice.data.RemoteData;

/**
 * 公告 (U_notice): one line of notice text after a "公告" label; a tap goes where the notice links.
 */
public class CPSNoticeView extends CPSBaseView {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private LinearLayout rootView;
    private TextView noticeTv;
    /**
     * Set by initNotice; a failed mapping throws before the assignment and leaves the earlier
     * value.
     */
    private RemoteData remoteData;

    public CPSNoticeView(@NonNull Context context) {
        super(context);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        LayoutInflater.from(getContext()).inflate(R.layout.cps_notice_view, this, true);
        rootView = findViewById(R.id.rootView);
        noticeTv = findViewById(R.id.noticeTv);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RemoteData extends LinkData, so the notice data itself is the link target.
                linkCallback(0, remoteData);
            }
        });
    }

    public void initNotice(Object json) {
        try {
            // Unknown keys are ignored because of the setting made in the constructor.
            remoteData = objectMapper.convertValue(json, RemoteData.class);
            noticeTv.setText(remoteData.getContent());
            // selected, so a notice longer than the line scrolls through
            noticeTv.setSelected(true);
            // Text and background colours go through the CPSBaseView helpers, and firstBg also
            // keeps the background colour.
            setBaseTextColor(noticeTv, remoteData.getFont_color());
            setBaseBackgroundColor(rootView, remoteData.getBg_color());
            firstBg = remoteData.getBg_color();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
