/*
 * Shows an empty strip for the blank module. The constructor inflates cps_blank_view. initBlank
 * maps the JSON to RemoteData, converts the height from dp to px and paints the strip's
 * background. Unknown JSON keys are ignored, and any failure is printed, leaving the remaining
 * steps unapplied.
 */
package com.rennolix.tjp.decoration.view.blank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.blank.data.RemoteData;

/**
 * 空白 (U_blank): an empty gap of the module's height in its background colour.
 */
public class CPSBlankView extends CPSBaseView {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private View blankView;

    public CPSBlankView(@NonNull Context context) {
        super(context);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        LayoutInflater.from(getContext()).inflate(R.layout.cps_blank_view, this, true);
        blankView = findViewById(R.id.blankView);
    }

    public void initBlank(Object json) {
        try {
            RemoteData remoteData = objectMapper.convertValue(json, RemoteData.class);
            // A missing or 0 height gives a strip of no height.
            blankView.getLayoutParams().height = dip2px(getContext(), remoteData.getHeight());
            // Needed because the height is changed in place on the existing params.
            blankView.requestLayout();
            setBaseBackgroundColor(blankView, remoteData.getBg_color());
            // The colour is also kept in firstBg.
            firstBg = remoteData.getBg_color();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
