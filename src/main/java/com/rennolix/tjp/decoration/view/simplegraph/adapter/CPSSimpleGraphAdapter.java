/*
 * Binds PictureInfo entries to cps_simple_graph_item rows. Each bind sets the picture's width to
 * the screen width less the two paddings set through the setters. It then loads the image through
 * a Fresco controller whose listener sets the aspect ratio once the final image arrives, so the
 * height follows from the width. The setters store values without notifying. A tap passes the
 * current position and its entry to ConnectCallback.
 */
package com.rennolix.tjp.decoration.view.simplegraph.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.view.simplegraph.data.PictureInfo;

import java.util.List;

/**
 * The pictures of the single-picture module, one per row, as wide as the screen less the module's
 * side paddings, as tall as the picture's own proportions make them.
 */
public class CPSSimpleGraphAdapter extends RecyclerView.Adapter<CPSSimpleGraphAdapter.ViewHolder> {

    private final Context context;
    private List<PictureInfo> models;
    private final ConnectCallback callback;
    /**
     * Corner radius in px, passed straight to RoundingParams.
     */
    private int radius;
    /**
     * Paddings in px, subtracted from the screen width at each bind.
     */
    private int paddingWidthLeft;
    private int paddingWidthRight;

    public CPSSimpleGraphAdapter(Context context, List<PictureInfo> models, ConnectCallback callback) {
        this.context = context;
        this.models = models;
        this.callback = callback;
    }

    public void setModels(List<PictureInfo> models) {
        this.models = models;
    }

    /** Corner radius in px. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setPaddingWidthLeft(int paddingWidthLeft) {
        this.paddingWidthLeft = paddingWidthLeft;
    }

    public void setPaddingWidthRight(int paddingWidthRight) {
        this.paddingWidthRight = paddingWidthRight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cps_simple_graph_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PictureInfo info = models.get(position);
        ViewGroup.LayoutParams params = holder.itemImg.getLayoutParams();
        // E.g. a 1080 px screen with 24 px on each side gives a 1032 px wide picture.
        params.width = context.getResources().getDisplayMetrics().widthPixels - paddingWidthLeft - paddingWidthRight;
        // The params are set back on the view so that it lays out again with the new width.
        holder.itemImg.setLayoutParams(params);
        holder.itemImg.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        if (!TextUtils.isEmpty(info.getImage())) {
            // Held in a final local so the listener can set the ratio on this row's view.
            final SimpleDraweeView img = holder.itemImg;
            // The picture is loaded only when the image string is not null or empty; otherwise the
            // row keeps what it had.
            img.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(info.getImage()))
                    .setOldController(img.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            // Missing info or a zero height leaves the ratio unchanged and avoids
                            // a division by zero; e.g. 800×400 gives ratio 2, so a 1032 px wide
                            // picture is 516 px tall.
                            if (imageInfo != null && imageInfo.getHeight() > 0) {
                                img.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                            }
                        }
                    })
                    .build());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The position is read at tap time, so it follows moves made after the bind.
                    callback.itemCallback(holder.getAdapterPosition(), models.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return models == null ? 0 : models.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView itemImg;

        ViewHolder(View itemView) {
            super(itemView);
            itemImg = itemView.findViewById(R.id.itemImg);
        }
    }

    public interface ConnectCallback {
        void itemCallback(int index, PictureInfo info);
    }
}
