package com.rennolix.tjp.decoration.view.sales;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.biyingniao.model.goods.BynFlashSalesTimeModel;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsData;
import com.rennolix.tjp.biyingniao.utils.goods.v2.BynGoodsUtils;
import com.rennolix.tjp.decoration.view.base.CPSGoodsView;

import java.util.List;

/**
 * 闪购 (U_cpsrush): the goods of the flash-sale slot on now (else the first slot) as cards; 更多
 * opens the flash-sale list.
 */
public class CPSFlashSalesView extends CPSGoodsView {

    /**
     * Null until the first answer arrives; once set, every later answer is read as goods.
     */
    private BynFlashSalesTimeModel slot;

    public CPSFlashSalesView(@NonNull Context context) {
        super(context);
    }

    public void initFlashSales(Object json) {
        initGoods(json);
    }

    @Override
    protected void askGoods() {
        // Only the slot list is asked here; the goods request follows from onGoods.
        BynGoodsUtils.getInstance(getContext()).getGoodsFlashSalePost(this);
    }

    /** The first answer is the day's slots, the second the goods of the slot on now. */
    @Override
    protected boolean onGoods(String json) {
        // A known slot means this answer is the goods list.
        if (slot != null) {
            showGoods(gson.fromJson(json, BynGoodsData.class).getItems());
            // True once goods are shown; false below while the goods request is still out.
            return true;
        }
        List<BynFlashSalesTimeModel> slots = gson.fromJson(json, new TypeToken<List<BynFlashSalesTimeModel>>() {
        }.getType());
        // The slot list must hold at least one entry.
        slot = slots.get(0);
        // If several slots have status 1, the last one wins.
        for (BynFlashSalesTimeModel model : slots) {
            if (model.getStatus() == 1) {
                slot = model;
            }
        }
        // Asks for page 1 of the chosen slot's goods.
        BynGoodsUtils.getInstance(getContext()).getGoodsFlashSaleListPost(slot.getHour_type(), 1, this);
        return false;
    }

    @Override
    protected void openList() {
        cpsCallback.onCPSFlashSalesConnectCallback();
    }
}
