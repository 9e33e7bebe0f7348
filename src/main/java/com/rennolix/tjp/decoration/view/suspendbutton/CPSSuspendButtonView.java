package com.rennolix.tjp.decoration.view.suspendbutton;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.suspendbutton.data.RemoteData;

/**
 * 悬浮按钮 (U_suspendbutton): never shown itself; the page reads its settings (getRemoteData) and
 * lays the floating buttons out in its own layout.
 */
public class CPSSuspendButtonView extends CPSBaseView {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private RemoteData remoteData;

    public CPSSuspendButtonView(@NonNull Context context) {
        super(context);
        // Settings may carry fields RemoteData lacks; they are skipped instead of failing the
        // conversion.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public void initSuspendButton(Object json) {
        try {
            // On failure remoteData keeps its previous value, which is null before the first
            // success.
            remoteData = objectMapper.convertValue(json, RemoteData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The settings, or null when they could not be read. */
    public RemoteData getRemoteData() {
        return remoteData;
    }
}
