/*
 * Builds the slideshow's pages for a ViewPager from a list of SlideshowData. getCount inflates the
 * page count when there are two or more pictures, and instantiateItem maps each page back to a
 * picture with position % size. Each page's image is sized to the screen width minus the two
 * paddings, with rounded corners, and a tap sends the real picture index to the ConnectCallback.
 * Paddings and radius only affect pages built after they are set. setModels only swaps the list,
 * so the owner still calls notifyDataSetChanged to rebuild the pages.
 */
package com.rennolix.tjp.decoration.view.slideshow.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.view.slideshow.data.SlideshowData;

import java.util.List;

/**
 * The pages of the slideshow module. With more than one picture it counts many times as many
 * pages as pictures and shows the picture at page % size, so the pager can go on turning forward.
 */
public class CPSSlideshowAdapter extends PagerAdapter {
    /**
     * Page-count multiplier: 3 pictures give 30000 pages, which lets the pager keep turning
     * forward.
     */
    private static final int ROUNDS = 10000;

    private final Context context;
    /**
     * May be null, in which case getCount returns 0 and no page is ever instantiated.
     */
    private List<SlideshowData> models;
    private final ConnectCallback callback;
    /**
     * Left and right paddings in px, taken off the screen width of every page image.
     */
    private int paddingWidthLeft;
    private int paddingWidthRight;
    private int radius;

    public CPSSlideshowAdapter(Context context, List<SlideshowData> models, ConnectCallback callback) {
        this.context = context;
        this.models = models;
        this.callback = callback;
    }

    public List<SlideshowData> getModels() {
        return models;
    }

    public void setModels(List<SlideshowData> models) {
        this.models = models;
    }

    public void setPaddingWidthLeft(int paddingWidthLeft) {
        this.paddingWidthLeft = paddingWidthLeft;
    }

    public void setPaddingWidthRight(int paddingWidthRight) {
        this.paddingWidthRight = paddingWidthRight;
    }

    /** Corner radius in px. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public int getCount() {
        int size = models == null ? 0 : models.size();
        // With 0 pictures the count is 0, with 1 it is 1 (no wrapping), and with 4 it is 40000.
        return size > 1 ? size * ROUNDS : size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 4 pictures, page 40002 gives index 2; this index, not the page position, goes to
        // the callback.
        final int index = position % models.size();
        final SlideshowData info = models.get(index);
        View view = LayoutInflater.from(context).inflate(R.layout.cps_slideshow_item, container, false);
        SimpleDraweeView itemImg = view.findViewById(R.id.itemImg);
        ViewGroup.LayoutParams params = itemImg.getLayoutParams();
        // For a 1080 px screen with 30 px on each side the image is 1020 px wide; the height stays
        // as the layout sets it.
        params.width = context.getResources().getDisplayMetrics().widthPixels - paddingWidthLeft - paddingWidthRight;
        itemImg.setLayoutParams(params);
        itemImg.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        // A null or empty image URL leaves the drawee without a picture instead of parsing an
        // empty Uri.
        if (!TextUtils.isEmpty(info.getImage())) {
            itemImg.setImageURI(Uri.parse(info.getImage()));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.itemCallback(index, info);
                }
            }
        });
        // The page is added to the container and returned as its key, because isViewFromObject
        // matches views to keys by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt on notifyDataSetChanged so new pictures show at once. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface ConnectCallback {
        void itemCallback(int index, SlideshowData info);
    }
}
