/*
 * Renders a vertical list of pictures from a loosely typed JSON-like object. initSimpleGraph
 * converts that object into RemoteData with Jackson and applies the padding to the root layout. It
 * then passes the list, the picture border and the side paddings to initData, which creates the
 * RecyclerView adapter on the first call and reuses it on later calls. Taps on items come back
 * through the adapter callback and are routed to the inherited cpsCallback according to each
 * item's is_minApp code.
 */
package com.rennolix.tjp.decoration.view.simplegraph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.simplegraph.adapter.CPSSimpleGraphAdapter;
import com.rennolix.tjp.decoration.view.simplegraph.data.PictureInfo;
import com.rennolix.tjp.decoration.view.simplegraph.data.RemoteData;

import java.util.List;

public class CPSSimpleGraphView extends CPSBaseView {

    /**
     * One mapper per view, configured once in initView, so every later convertValue call uses the
     * same lenient settings.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();
    private CPSSimpleGraphAdapter cpsSimpleGraphAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ConstraintLayout rootView;
    private RecyclerView recyclerView;

    public CPSSimpleGraphView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CPSSimpleGraphView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CPSSimpleGraphView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CPSSimpleGraphView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Called from every constructor. Inflating with attachToRoot true puts the layout's children
     * under this view, which is what lets the findViewById lookups below succeed.
     */
    private void initView(){
        // Extra keys in the incoming data are ignored instead of making convertValue throw; such
        // an exception would land in the catch in initSimpleGraph and leave the view unchanged.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        LayoutInflater.from(getContext()).inflate(R.layout.cps_simple_graph_view,this,true);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rootView = findViewById(R.id.rootView);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * May be called more than once. Any exception from conversion or from applying the values is
     * printed and swallowed, so on bad input the view keeps whatever it showed before.
     */
    public void initSimpleGraph(Object json){
        try {
            RemoteData remoteData = objectMapper.convertValue(json, RemoteData.class);
            // Each of the four values goes through dip2px with the view's context before use, in
            // the left, top, right, bottom order that setPadding expects.
            rootView.setPadding(dip2px(getContext(), remoteData.getPadding_left()),
                    dip2px(getContext(), remoteData.getPadding_top()),
                    dip2px(getContext(), remoteData.getPadding_right()),
                    dip2px(getContext(), remoteData.getPadding_bottom()));
            // Only the left and right paddings are forwarded, with picture_border as the corner
            // radius; top and bottom padding apply to the root layout alone.
            initData(remoteData.getList(),remoteData.getPicture_border(),remoteData.getPadding_left(),remoteData.getPadding_right());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(List<PictureInfo> models,int radius,int left,int right) {
        // A null or empty list returns without touching the adapter, so rows from an earlier call
        // stay on screen.
        if (models != null && models.size() != 0) {
            if (cpsSimpleGraphAdapter == null) {
                cpsSimpleGraphAdapter = new CPSSimpleGraphAdapter(getContext(), models, callback);
                cpsSimpleGraphAdapter.setRadius(dip2px(getContext(),radius));
                cpsSimpleGraphAdapter.setPaddingWidthLeft(dip2px(getContext(),left));
                cpsSimpleGraphAdapter.setPaddingWidthRight(dip2px(getContext(),right));
                recyclerView.setAdapter(cpsSimpleGraphAdapter);
            } else {
                // The reuse path swaps the models and resets all three sizes, then
                // notifyDataSetChanged makes the RecyclerView rebind every row with the new
                // values.
                cpsSimpleGraphAdapter.setModels(models);
                cpsSimpleGraphAdapter.setRadius(dip2px(getContext(),radius));
                cpsSimpleGraphAdapter.setPaddingWidthLeft(dip2px(getContext(),left));
                cpsSimpleGraphAdapter.setPaddingWidthRight(dip2px(getContext(),right));
                cpsSimpleGraphAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Codes map as follows: "1" sends h5_link, "7" sends only the index to the task-center
     * callback, "2" sends gh_id and minApp_link, and "6" sends the four app_data fields. Any other
     * code does nothing, and nothing happens at all while cpsCallback is null.
     */
    private CPSSimpleGraphAdapter.ConnectCallback callback = new CPSSimpleGraphAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int index,PictureInfo info) {
            if (cpsCallback != null) {
                switch (info.getIs_minApp()){
                    case "1":
                        cpsCallback.onCPSViewInternalLinkConnectCallback(index,info.getH5_link());
                        break;
                    case "7":
                        cpsCallback.onCPSSimpleGraphViewTaskCenterConnectCallback(index);
                        break;
                    case "2":
                        cpsCallback.onCPSViewMiniAppConnectCallback(index,info.getGh_id(),info.getMinApp_link());
                        break;
                    case "6":
                        cpsCallback.onCPSViewAppConnectCallback(index,
                                info.getApp_data().getTitle(),
                                info.getApp_data().getTarget_type(),
                                info.getApp_data().getNeed_login(),
                                info.getApp_data().getTarget());
                        break;
                }
            }
        }
    };
}
