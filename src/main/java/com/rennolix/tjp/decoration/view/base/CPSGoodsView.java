package com.rennolix.tjp.decoration.view.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.GoodsRecommendGridAdapter;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynTaoBaoGoodsUtilsV3;
import com.rennolix.tjp.decoration.model.ItemListData;

import java.util.List;

/**
 * A module of goods from the goods API: its title and 更多, which open its full list, over its
 * goods (by default the first page of its activity type, as cards three across); a goods tap
 * opens the goods. A Byn util answers only the callback of its latest call, so the goods modules
 * of a page ask one after another.
 */
public abstract class CPSGoodsView extends CPSBaseView implements BynHttpCallback {

    /**
     * The goods module that asked last; the next one asks when it has its answer, unless it is no
     * longer on a page (removed by a rebuild of the page).
     */
    private static CPSGoodsView last;
    /**
     * The module that waits for this one's answer before asking. Each module has at most one.
     */
    private CPSGoodsView next;
    /**
     * Set once the answer arrives: on success when onGoods returns true, on failure, or on an
     * authorization failure.
     */
    private boolean answered;

    protected final Gson gson = new Gson();
    protected ItemListData data;
    private final TextView titleTv;
    protected final RecyclerView recyclerView;

    /**
     * cpsCallback is not null-checked here, so setCpsCallback must be called before a goods tap.
     */
    protected final GoodsItemCallback goodsCallback = new GoodsItemCallback() {
        @Override
        public void itemCallback(int position, BynGoodsModelV3 model) {
            cpsCallback.onCPSGoodsConnectCallback(position, model);
        }
    };

    public CPSGoodsView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.essay_category_item_view, this, true);
        titleTv = findViewById(R.id.name);
        recyclerView = findViewById(R.id.childRecyclerView);
        findViewById(R.id.moreBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openList();
            }
        });
    }

    /** Reads the module's title and activity type, and asks for its goods. */
    public void initGoods(Object json) {
        try {
            // Unknown JSON keys are skipped. Mismatched types throw, are caught below, and leave
            // the module with no goods and outside the chain.
            data = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .convertValue(json, ItemListData.class);
            titleTv.setText(data.getTitle());
            // Ask now when no module is ahead, when the one ahead has its answer, or when it has
            // left the page. Otherwise wait behind it.
            if (last == null || last.answered || last.getParent() == null) {
                askGoods();
            } else {
                last.next = this;
            }
            // Static, so the chain runs across every page in the process.
            last = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void askGoods() {
        // Always asks for page 1 of the activity type.
        BynTaoBaoGoodsUtilsV3.getInstance(getContext()).getGoodsByActivityType(1, data.getActivity_type(), "", this);
    }

    /** Shows the goods of an answer; false while the module waits for another answer. */
    protected boolean onGoods(String json) {
        showGoods(gson.fromJson(json, BynGoodsDataV3.class).getData());
        return true;
    }

    protected void showGoods(List<BynGoodsModelV3> goods) {
        // Three cards across.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new GoodsRecommendGridAdapter(getContext(), goods, goodsCallback));
    }

    protected void openList() {
        cpsCallback.onCPSActivityGoodsConnectCallback(data.getActivity_type());
    }

    /**
     * Hands the util to the waiting module. That module asks even if it has since left its page.
     */
    private void answered() {
        answered = true;
        if (next != null) {
            next.askGoods();
        }
    }

    @Override
    public void onSuccessCallback(String json, BynBaseModel model) {
        // model.data holds the goods JSON.
        if (onGoods(model.data)) {
            answered();
        }
    }

    @Override
    public void onFailureCallback(int code, String msg) {
        // A failure still counts as the answer, so the modules behind can ask; this module keeps
        // no goods.
        answered();
    }

    @Override
    public void onAuthorizationFailureCallback() {
        answered();
    }

    /**
     * Only the overload with the model carries goods.
     */
    @Override
    public void onSuccessCallback(String json) {
    }

    @Override
    public void onComplete() {
    }
}
