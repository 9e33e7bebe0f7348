/*
 * Feeds a ViewPager with one full-width image page per URL string, falling back to a single cover
 * image when the list is null or empty. The constructor fixes the list and the image height once.
 * instantiateItem inflates a page, adds it to the container and returns the view itself as the
 * page key. isViewFromObject then matches pages by identity, and destroyItem removes that same
 * view.
 */
package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.BynUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsBannerAdapter2 extends PagerAdapter {

    private Context context;
    private DisplayMetrics localDisplayMetrics;
    /**
     * Screen width in pixels, read once at construction and used as the height of each page's
     * image.
     */
    private float itemWidth;
    private List<String> models;
    private String coverImage;
    private ConnectCallback callback;

    public GoodsBannerAdapter2(Context context, List<String> list, String coverImage, ConnectCallback callback) {
        this.context = context;
        this.models = list;
        this.callback = callback;
        localDisplayMetrics = context.getResources().getDisplayMetrics();
        itemWidth = localDisplayMetrics.widthPixels;
        // A null or empty list is replaced, not mutated, by a new one-element list holding
        // coverImage, so getCount is never below 1.
        if (models == null || models.size() == 0) {
            models = new ArrayList<>();
            models.add(coverImage);
        }
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LinearLayout.inflate(context, R.layout.goods_image_item_view, null);
        SimpleDraweeView itemImg = view.findViewById(R.id.itemImg);
        itemImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) itemWidth));

        itemImg.setImageURI(Uri.parse(BynUtils.getHttpsUrl(models.get(position))));
        container.addView(view);
        if (callback != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reports the position and the https-converted URL; returning false leaves the
                    // long press unconsumed.
                    callback.itemOnLongCallback(position, BynUtils.getHttpsUrl(models.get(position)));
                    return false;
                }
            });
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface ConnectCallback {
        void itemCallback(int position, String item);

        void itemOnLongCallback(int position, String item);
    }
}
