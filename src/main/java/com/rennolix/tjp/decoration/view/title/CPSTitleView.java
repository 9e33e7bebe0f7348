/*
 * Shows one line of title text from the module's JSON settings. The constructor inflates the
 * layout and finds the text view, so initTitle can be called right after construction. Jackson
 * converts the JSON while ignoring unknown fields, and the text, colour, size and background are
 * then applied in turn.
 */
package com.rennolix.tjp.decoration.view.title;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.title.data.RemoteData;

/**
 * 标题 (U_title): the module's title text in its colour and size.
 */
public class CPSTitleView extends CPSBaseView {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private TextView titleTv;

    public CPSTitleView(@NonNull Context context) {
        super(context);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        LayoutInflater.from(getContext()).inflate(R.layout.cps_title_view, this, true);
        titleTv = findViewById(R.id.titleTv);
    }

    public void initTitle(Object json) {
        try {
            // Any exception from conversion or from applying the values is only printed, so the
            // title may end up partly set.
            RemoteData remoteData = objectMapper.convertValue(json, RemoteData.class);
            titleTv.setText(remoteData.getTitle());
            setBaseTextColor(titleTv, remoteData.getFont_color());
            setBaseTextSize(titleTv, remoteData.getFont_size());
            setBaseBackgroundColor(titleTv, remoteData.getBg_color());
            // The background colour is also kept in the base class field firstBg.
            firstBg = remoteData.getBg_color();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
