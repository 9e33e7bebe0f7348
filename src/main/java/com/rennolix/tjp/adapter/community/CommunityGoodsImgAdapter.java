package com.rennolix.tjp.adapter.community;

import android.content.Context;

import com.rennolix.tjp.adapter.share.ShareGoodsImgAdapter;

import java.util.List;

/**
 * The main images of a community goods item to pick for saving: the same grid, picks and
 * callback as the share screen's images.
 */
public class CommunityGoodsImgAdapter extends ShareGoodsImgAdapter {

    public CommunityGoodsImgAdapter(Context context, List<String> models, String promotionUrl, ConnectCallback callback) {
        // All behaviour comes from ShareGoodsImgAdapter; promotionUrl is passed on unchanged.
        super(context, models, promotionUrl, callback);
    }
}
