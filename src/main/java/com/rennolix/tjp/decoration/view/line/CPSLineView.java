/*
 * Draws the divider module. The constructor inflates cps_line_view. initLine maps the JSON to
 * RemoteData and sets the line's thickness and colour and the background around it. Unknown keys
 * are ignored, and any failure is printed, leaving the steps after it unapplied.
 */
package com.rennolix.tjp.decoration.view.line;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.line.data.RemoteData;

/**
 * 分隔线 (U_line): a divider of the module's colour and thickness (at least 1 px) across the page.
 */
public class CPSLineView extends CPSBaseView {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private FrameLayout rootView;
    private View lineView;

    public CPSLineView(@NonNull Context context) {
        super(context);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        LayoutInflater.from(getContext()).inflate(R.layout.cps_line_view, this, true);
        rootView = findViewById(R.id.rootView);
        lineView = findViewById(R.id.lineView);
    }

    public void initLine(Object json) {
        try {
            RemoteData remoteData = objectMapper.convertValue(json, RemoteData.class);
            // Thickness in px is never below 1, so a 0 or missing line_height still draws a line:
            // max(1, 0) = 1.
            lineView.getLayoutParams().height = Math.max(1, dip2px(getContext(), remoteData.getLine_height()));
            // Needed because the height is changed in place on the existing params.
            lineView.requestLayout();
            // The line carries its own colour, and the root behind it carries the module
            // background.
            setBaseBackgroundColor(lineView, remoteData.getLine_color());
            setBaseBackgroundColor(rootView, remoteData.getBg_color());
            // The background colour is also kept in firstBg.
            firstBg = remoteData.getBg_color();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
