/*
 * Builds a configurable search header with a background (solid colour or image), an optional logo,
 * a tappable search box and up to four shortcut buttons, all styled from a payload passed to
 * initSearch. Each constructor calls initView, which inflates the layout, looks up the child views
 * and registers this view as the click listener for the search box and the four buttons.
 * initSearch converts the payload with Jackson into RemoteData, keeps it in remoteData, and
 * applies colours, text and button visibility. onClick then reports taps to cpsCallback and reads
 * the search type from remoteData. The public setters restyle single parts afterwards.
 */
package com.rennolix.tjp.decoration.view.search;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.search.data.RemoteData;

public class CPSSearchView extends CPSBaseView implements View.OnClickListener {

    private ConstraintLayout viewLin;
    private SimpleDraweeView viewLinImg;
    private SimpleDraweeView leftIcon;
    private ConstraintLayout searchLin;
    private LinearLayout categoryBtn;
    private LinearLayout categoryBtn2;
    private LinearLayout msgBtn;
    private LinearLayout qrBtn;

    private ImageView icon3;
    private TextView title4;
    private ImageView icon1;
    private TextView title1;
    private ImageView icon2;
    private TextView title2;
    private ImageView icon5;
    private TextView title5;
    private ImageView icon6;
    private TextView title6;

    /**
     * onClick reads the search type from here; it stays null until a conversion in initSearch
     * succeeds.
     */
    private RemoteData remoteData;

    private final ObjectMapper objectMapper = new ObjectMapper();

    public CPSSearchView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CPSSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CPSSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CPSSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView();
    }

    private void initView() {
        // Payload keys with no matching RemoteData property are ignored instead of making
        // convertValue throw.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        LayoutInflater.from(getContext()).inflate(R.layout.cps_search_view, this, true);

        viewLin = findViewById(R.id.viewLin);
        viewLinImg = findViewById(R.id.viewLinImg);
        leftIcon = findViewById(R.id.leftIcon);
        searchLin = findViewById(R.id.searchLin);
        categoryBtn = findViewById(R.id.categoryBtn);
        categoryBtn2 = findViewById(R.id.categoryBtn2);
        msgBtn = findViewById(R.id.msgBtn);
        qrBtn = findViewById(R.id.qrBtn);

        icon3 = findViewById(R.id.icon3);
        title4 = findViewById(R.id.title4);
        icon1 = findViewById(R.id.icon1);
        title1 = findViewById(R.id.title1);
        icon2 = findViewById(R.id.icon2);
        title2 = findViewById(R.id.title2);
        icon5 = findViewById(R.id.icon5);
        title5 = findViewById(R.id.title5);
        icon6 = findViewById(R.id.icon6);
        title6 = findViewById(R.id.title6);

        // All five clicks arrive in onClick, which tells them apart by view id.
        searchLin.setOnClickListener(this);
        categoryBtn.setOnClickListener(this);
        categoryBtn2.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        qrBtn.setOnClickListener(this);
    }

    public void initSearch(Object search) {
        try {
            // remoteData is set before any styling, so if a later step throws (for example on a
            // null preview_color or isColor), the catch skips the rest but onClick still sees this
            // data.
            remoteData = objectMapper.convertValue(search, RemoteData.class);
            // Any isColor value other than "1" takes the image branch.
            if (remoteData.getPreview_color().getIsColor().equals("1")) {
                setBaseBackgroundColor(viewLin, remoteData.getPreview_color().getColor());
                setFirstBg(remoteData.getPreview_color().getColor());
                viewLinImg.setVisibility(GONE);
            } else {
                viewLinImg.setVisibility(VISIBLE);
                // Replaces the layout params with full width and a 44dp height converted by
                // dip2px; an empty image string leaves any image loaded earlier.
                viewLinImg.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, dip2px(getContext(), 44.0F)));
                if (!TextUtils.isEmpty(remoteData.getPreview_color().getImage())) {
                    viewLinImg.setImageURI(Uri.parse(remoteData.getPreview_color().getImage()));
                }
            }
            // An empty or null logo string hides the logo instead of leaving the space for it.
            if (!TextUtils.isEmpty(remoteData.getLogo_image())) {
                leftIcon.setVisibility(VISIBLE);
                leftIcon.setImageURI(Uri.parse(remoteData.getLogo_image()));
            } else {
                leftIcon.setVisibility(GONE);
            }
            // Search-box styling: search_color tints the box background, font_color tints icon3
            // and colours title4, and font_size and search_title set title4's size and text.
            setBaseBackgroundTintList(searchLin, remoteData.getSearch_color());
            setBaseImageTintList(icon3, remoteData.getFont_color());
            setBaseTextColor(title4, remoteData.getFont_color());
            setBaseTextSize(title4, remoteData.getFont_size());
            title4.setText(remoteData.getSearch_title());

            // All four category icon and title pairs share cate_color and cate_font_color.
            setBaseImageTintList(icon1, remoteData.getCate_color());
            setBaseTextColor(title1, remoteData.getCate_font_color());
            setBaseImageTintList(icon2, remoteData.getCate_color());
            setBaseTextColor(title2, remoteData.getCate_font_color());
            setBaseImageTintList(icon5, remoteData.getCate_color());
            setBaseTextColor(title5, remoteData.getCate_font_color());
            setBaseImageTintList(icon6, remoteData.getCate_color());
            setBaseTextColor(title6, remoteData.getCate_font_color());

            // Hiding every button first makes each call show exactly the listed ones, so a button
            // shown by an earlier call disappears if the new list leaves it out.
            categoryBtn.setVisibility(GONE);
            categoryBtn2.setVisibility(GONE);
            msgBtn.setVisibility(GONE);
            qrBtn.setVisibility(GONE);

            if (remoteData.getButton_list() != null && remoteData.getButton_list().size() > 0) {
                // Codes "1" to "4" map to categoryBtn, categoryBtn2, msgBtn and qrBtn; unknown
                // codes are skipped and repeats have no extra effect. For example, ["4","1"] shows
                // only qrBtn and categoryBtn.
                for (String index : remoteData.getButton_list()) {
                    switch (index) {
                        case "1":
                            categoryBtn.setVisibility(VISIBLE);
                            break;
                        case "2":
                            categoryBtn2.setVisibility(VISIBLE);
                            break;
                        case "3":
                            msgBtn.setVisibility(VISIBLE);
                            break;
                        case "4":
                            qrBtn.setVisibility(VISIBLE);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLin:
                // Sends the payload's search type, or "" when remoteData is still null because
                // initSearch has not run or its conversion failed; every branch does nothing while
                // cpsCallback is null.
                if (cpsCallback != null && remoteData != null) {
                    cpsCallback.onCPSSearchViewConnectCallback(remoteData.getSearch_type());
                } else if (cpsCallback != null) {
                    cpsCallback.onCPSSearchViewConnectCallback("");
                }
                break;
            case R.id.categoryBtn:
                if (cpsCallback != null) {
                    cpsCallback.onCPSSearchViewCategoryConnectCallback();
                }
                break;
            case R.id.categoryBtn2:
                if (cpsCallback != null) {
                    cpsCallback.onCPSSearchViewYzCategoryConnectCallback();
                }
                break;
            case R.id.msgBtn:
                if (cpsCallback != null) {
                    cpsCallback.onCPSSearchViewMessageConnectCallback();
                }
                break;
            case R.id.qrBtn:
                if (cpsCallback != null) {
                    cpsCallback.onCPSSearchViewQrConnectCallback();
                }
                break;
            default:
                break;
        }
    }

    public interface ConnectCallback {
        void callback(String index);
    }

    /**
     * Resizes only the search hint text in title4.
     */
    public void setFontSize(int size) {
        setBaseTextSize(title4, size);
    }

    /**
     * Colours title4 and tints icon3 together, the same pairing initSearch uses for font_color.
     */
    public void setFontColor(String color) {
        setBaseTextColor(title4, color);
        setBaseImageTintList(icon3, color);
    }

    /**
     * Unlike initSearch, which tints icon1, icon2, icon5 and icon6, this tints only icon1;
     * setCateFontColor likewise recolours only title1.
     */
    public void setCateColor(String color) {
        setBaseImageTintList(icon1, color);
    }

    public void setCateFontColor(String color) {
        setBaseTextColor(title1, color);
    }

    /**
     * Changes only the background tint of the search box, as initSearch does with search_color.
     */
    public void setSearchColor(String color) {
        setBaseBackgroundTintList(searchLin, color);
    }

    public void setSearchTitle(String str) {
        title4.setText(str);
    }
}
