/*
 * Builds a home page from a stored JSON layout, and adds a floating menu whose child buttons fan
 * out from a main button. After the activity is created, initView wraps an adapter with a header.
 * initHeaderView inflates that header, and initDecorationView parses the stored layout, asks
 * getDecorationView for one view per module and adds each view to the header. The floating-button
 * module is the exception: its data sets up the menu instead. Pull-to-refresh fetches a new
 * layout, stores it and calls initView again, which then rebuilds the existing header. A tap on
 * the main button animates the child buttons' circle radius, and a tap on a child runs its
 * configured action.
 */
package com.rennolix.tjp.decoration.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.mine.MineViewAdapter;
import com.rennolix.tjp.decoration.model.DecorationData;
import com.rennolix.tjp.decoration.model.DecorationModel;
import com.rennolix.tjp.decoration.view.blank.CPSBlankView;
import com.rennolix.tjp.decoration.view.buttons.CPSButtonsView;
import com.rennolix.tjp.decoration.view.cube.CPSCubeView;
import com.rennolix.tjp.decoration.view.goods.cps.CPSGoodsListView;
import com.rennolix.tjp.decoration.view.goods.yz.YzGoodsListView;
import com.rennolix.tjp.decoration.view.line.CPSLineView;
import com.rennolix.tjp.decoration.view.notice.CPSNoticeView;
import com.rennolix.tjp.decoration.view.recommend.CPSRecommendView;
import com.rennolix.tjp.decoration.view.sales.CPSFlashSalesView;
import com.rennolix.tjp.decoration.view.search.CPSSearchView;
import com.rennolix.tjp.decoration.view.simplegraph.CPSSimpleGraphView;
import com.rennolix.tjp.decoration.view.slideshow.CPSSlideshowView;
import com.rennolix.tjp.decoration.view.suspendbutton.CPSSuspendButtonView;
import com.rennolix.tjp.decoration.view.suspendbutton.data.ButtonInfo;
import com.rennolix.tjp.decoration.view.suspendbutton.data.RemoteData;
import com.rennolix.tjp.decoration.view.title.CPSTitleView;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.decoration.YzDecorationUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class DecorationHomeFragment extends DecorationBaseFragment implements View.OnClickListener {

    /**
     * Pull-to-refresh container. Only its refresh path is used, because load-more is turned off in
     * findFragmentViewById.
     */
    private TwinklingRefreshLayout twinklingRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Vertical layout manager for the list. It is set in findFragmentViewById, before initView
     * attaches the adapter.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Inflated once by initHeaderView and then reused, so later rebuilds refill the same header
     * instead of creating a new one.
     */
    private View headerView;
    /**
     * Container inside headerView that holds the module views. It is null until the header is
     * inflated, which initDecorationView checks before using it.
     */
    private LinearLayout mainView;
    /**
     * Created on the first initView call. Whether it exists tells initView to either set up the
     * list or only rebuild the modules.
     */
    private MineViewAdapter mineViewAdapter;


    /**
     * The floating main button and up to four child buttons. They are looked up in the fragment's
     * root layout, not in the header, and initMapButtonData positions them from the
     * floating-button module data.
     */
    private SimpleDraweeView parentBtn, childBtn0, childBtn1, childBtn2, childBtn3;
    private String foldButton;//收起按钮图标
    private String unfoldButton;//展开按钮图标
    /**
     * btnSize and buttonPadding are in dp. switchMenu uses their sum as the radius of the open
     * menu.
     */
    private int btnSize;//按钮尺寸
    private int buttonPadding;//距离边缘距离
    /**
     * Child buttons in the order they were configured. switchMenu sets the same circleRadius on
     * each of them.
     */
    private List<SimpleDraweeView> menuViews = new ArrayList<>();
    /**
     * True while the menu is expanded. It flips after each switchMenu call and is reset to false
     * on each decoration load.
     */
    private boolean isOpened = false;

    /**
     * Maps each list position to its button data. onClick looks an entry up by the index tied to
     * the tapped view id, and an index without an entry yields null.
     */
    private Map<Integer, ButtonInfo> buttonInfoMap = new HashMap<>();

    @Override
    public int setFragmentContentView() {
        // Content layout of the fragment. It must contain twinklingRefreshLayout, recyclerView and
        // the five floating button ids looked up in findFragmentViewById.
        return R.layout.decoration_fragment2;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void findFragmentViewById(View mRootView, Bundle savedInstanceState) {

        twinklingRefreshLayout = mRootView.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout refreshHeader = new ProgressLayout(getContext());
        refreshHeader.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(refreshHeader);//下拉刷新头部
        // With load-more off, only the pull-down refresh reaches the listener set in
        // setFragmentListener.
        twinklingRefreshLayout.setEnableLoadmore(false);//加载关闭
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);

        // These views sit in the root layout, outside the list header. Their size and place are
        // set later from the floating-button module data.
        parentBtn = mRootView.findViewById(R.id.parentBtn);
        childBtn0 = mRootView.findViewById(R.id.childBtn0);
        childBtn1 = mRootView.findViewById(R.id.childBtn1);
        childBtn2 = mRootView.findViewById(R.id.childBtn2);
        childBtn3 = mRootView.findViewById(R.id.childBtn3);

    }

    @Override
    public void setFragmentListener() {

        parentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the state from before the tap. A closed menu (false) runs the opening
                // animation and shows foldButton, then the flag flips to true; the next tap closes
                // the menu again.
                switchMenu(isOpened);
                isOpened = !isOpened;

            }
        });

        //下拉刷新/上拉加载
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                // finishRefreshing is called right after the request is issued, not from its
                // callbacks, so ending the pull-down indicator does not wait for the result.
                initDecorate();
                refreshLayout.finishRefreshing();

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more is disabled in findFragmentViewById, and this override only defers to
                // the adapter's default.
                super.onLoadMore(refreshLayout);

            }
        });


        // All four child buttons share the fragment's onClick, which tells them apart by view id.
        childBtn0.setOnClickListener(this);
        childBtn1.setOnClickListener(this);
        childBtn2.setOnClickListener(this);
        childBtn3.setOnClickListener(this);

    }

    @Override
    public void onFragmentCreate() {

    }


    @Override
    public void onFragmentActivityCreated() {

        // The first call builds the list. Later calls to initView come from a successful refresh.
        initView();

    }

    /**
     * Takes one of two paths. On the first call there is no adapter yet, so it creates one around
     * an empty list and attaches a header that carries all module views. On later calls the
     * adapter and header already exist, so only the modules inside mainView are rebuilt from the
     * stored layout and the adapter is told that its data changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initView() {

        ArrayList<String> selectList = new ArrayList<>();


        if (mineViewAdapter == null) {

            // The adapter gets an empty selection list and a null third argument. The page's
            // content comes from the header set on the wrapper below.
            mineViewAdapter = new MineViewAdapter(getContext(), selectList, null);

            //HeaderView
            SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(mineViewAdapter);
            // initHeaderView inflates the header and, if a stored layout exists, fills it. The
            // first display therefore uses whatever layout was already saved.
            smartRecyclerAdapter.setHeaderView(initHeaderView());

            recyclerView.setAdapter(smartRecyclerAdapter);
        } else {

            // Rebuilds from the layout that initDecorate's success callback has just stored.
            initDecorationView();
            mineViewAdapter.notifyDataSetChanged();

        }

    }

    /**
     * 获取HeaderView
     */
    private View initHeaderView() {

        try {

            //动态布局
            if (headerView == null) {

                // Inflated without a parent, so the view has no layout params of its own. The next
                // line gives it full width and content height.
                headerView = LinearLayout.inflate(getContext(), R.layout.decoration_header_view, null);
                headerView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

                // mainView is looked up only once, right after inflation, so it stays the same
                // container across rebuilds.
                mainView = headerView.findViewById(R.id.mainView);

            }

            //判断是否有数据
            if (TextUtils.isEmpty(yzSpImp.getDecorateInfo())) {
                //空数据
                return headerView;
            }

            // Reached only when the stored layout string is non-empty. An empty string returns the
            // header with no modules.
            initDecorationView();

        } catch (Exception e) {

            // Any exception from parsing the JSON or building a module is printed and swallowed.
            // The header is still returned, holding the modules added before the failure.
            e.printStackTrace();
        }

        return headerView;
    }

    /**
     * Gson target type for the stored layout, built once per fragment instance.
     */
    private Type type = new TypeToken<DecorationData>() {
    }.getType();

    /**
     * 初始化动态装修View
     */
    private void initDecorationView() {

        // Without the header container there is nowhere to add modules, so nothing is built.
        if (mainView == null) {
            return;
        }
        mainView.removeAllViews();
        // A first module that sets no colour leaves the "not set" value, not the last layout's.
        firstBg = "#FFFFFF";

        // The whole layout is rebuilt from the stored JSON on every call. The old module views are
        // removed first so that a refresh does not add them twice. An empty layout leaves the page
        // empty.
        DecorationData decorationData = gson.fromJson(yzSpImp.getDecorateInfo(), type);
        if (decorationData == null || decorationData.getDatas() == null) {
            return;
        }
        // The index i goes to getDecorationView so that only the module at position 0 can set
        // firstBg. If that module is the floating-button one, firstBg keeps its reset value.
        for (int i = 0; i < decorationData.getDatas().size(); i++) {
            //动态获取View
            DecorationModel decorationModel = decorationData.getDatas().get(i);
            View view = getDecorationView(decorationModel, i);
            // Unknown modules come back null and are dropped. The floating-button module is kept
            // out of mainView and only its data is used. With two such modules the later one wins,
            // because initMapButtonData clears the earlier setup.
            if (view != null && !(view instanceof CPSSuspendButtonView)) {
                mainView.addView(view);
            } else {
                if (view instanceof CPSSuspendButtonView) {
                    initCPSSuspendButton(((CPSSuspendButtonView) view).getRemoteData());
                }
            }
        }

    }

    /**
     * 根据模块数据获取View
     *
     * @param decorationModel 模块数据
     * @param i               模块位置
     */
    private View getDecorationView(DecorationModel decorationModel, int i) {

        // Each case creates the module view, passes it the module's remote data and hands it the
        // shared cpsCallback. For position 0 it also copies the view's getFirstBg value into
        // firstBg. A key that matches no case returns null.
        switch (decorationModel.getComponent_key()) {
            //搜索模块
            case "U_cpsappsearch":
                CPSSearchView cpsSearchView = new CPSSearchView(getContext());
                cpsSearchView.initSearch(decorationModel.getRemote_data());
                cpsSearchView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    // Example: when the first module is a search module, the page's firstBg
                    // becomes that view's getFirstBg value, which onResume then applies.
                    firstBg = cpsSearchView.getFirstBg();
                }
                return cpsSearchView;
            //今日推荐模块
            case "U_todayrecommend":
                CPSRecommendView cpsRecommendView = new CPSRecommendView(getContext());
                cpsRecommendView.initRecommend(decorationModel.getRemote_data());
                cpsRecommendView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsRecommendView.getFirstBg();
                }
                return cpsRecommendView;
            //标题模块
            case "U_title":
                CPSTitleView cpsTitleView = new CPSTitleView(getContext());
                cpsTitleView.initTitle(decorationModel.getRemote_data());
                cpsTitleView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsTitleView.getFirstBg();
                }
                return cpsTitleView;
            //闪购模块
            case "U_cpsrush":
                CPSFlashSalesView cpsFlashSalesView = new CPSFlashSalesView(getContext());
                cpsFlashSalesView.initFlashSales(decorationModel.getRemote_data());
                cpsFlashSalesView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsFlashSalesView.getFirstBg();
                }
                return cpsFlashSalesView;
            //空白模块
            case "U_blank":
                CPSBlankView cpsBlankView = new CPSBlankView(getContext());
                cpsBlankView.initBlank(decorationModel.getRemote_data());
                cpsBlankView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsBlankView.getFirstBg();
                }
                return cpsBlankView;
            //分隔线模块
            case "U_line":
                CPSLineView cpsLineView = new CPSLineView(getContext());
                cpsLineView.initLine(decorationModel.getRemote_data());
                cpsLineView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsLineView.getFirstBg();
                }
                return cpsLineView;
            //单图模块
            case "U_simplegraph":
                CPSSimpleGraphView cpsSimpleGraphView = new CPSSimpleGraphView(getContext());
                cpsSimpleGraphView.initSimpleGraph(decorationModel.getRemote_data());
                cpsSimpleGraphView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsSimpleGraphView.getFirstBg();
                }
                return cpsSimpleGraphView;
            //魔方模块
            case "U_cube":
                CPSCubeView cpsCubeView = new CPSCubeView(getContext());
                cpsCubeView.initCube(decorationModel.getRemote_data());
                cpsCubeView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsCubeView.getFirstBg();
                }
                return cpsCubeView;
            //轮播模块
            case "U_slideshow":
                CPSSlideshowView cpsSlideshowView = new CPSSlideshowView(getContext());
                cpsSlideshowView.initSlideshow(decorationModel.getRemote_data());
                cpsSlideshowView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsSlideshowView.getFirstBg();
                }
                return cpsSlideshowView;
            //商品模块
            case "U_goodscpslist":
                CPSGoodsListView cpsGoodsListView = new CPSGoodsListView(getContext());
                cpsGoodsListView.initGoods(decorationModel.getRemote_data());
                cpsGoodsListView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsGoodsListView.getFirstBg();
                }
                return cpsGoodsListView;
            //按鈕模塊
            case "U_button":
                CPSButtonsView cpsButtonsView = new CPSButtonsView(getContext());
                cpsButtonsView.initButtons(decorationModel.getRemote_data());
                cpsButtonsView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsButtonsView.getFirstBg();
                }
                return cpsButtonsView;
            //公告模塊
            case "U_notice":
                CPSNoticeView cpsNoticeView = new CPSNoticeView(getContext());
                cpsNoticeView.initNotice(decorationModel.getRemote_data());
                cpsNoticeView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = cpsNoticeView.getFirstBg();
                }
                return cpsNoticeView;
            //悬浮按钮模块
            case "U_suspendbutton":
                // The floating-button view never sets firstBg, even at position 0, and the caller
                // does not add it to the page. It is built only so that its remote data can be
                // read back.
                CPSSuspendButtonView cpsSuspendButtonView = new CPSSuspendButtonView(getContext());
                cpsSuspendButtonView.initSuspendButton(decorationModel.getRemote_data());
                cpsSuspendButtonView.setCpsCallback(cpsCallback);
                return cpsSuspendButtonView;
            //YZ商品模塊
            case "U_goods":
                YzGoodsListView yzGoodsListView = new YzGoodsListView(getContext());
                yzGoodsListView.initGoods(decorationModel.getRemote_data());
                yzGoodsListView.setCpsCallback(cpsCallback);
                if (i == 0) {
                    firstBg = yzGoodsListView.getFirstBg();
                }
                return yzGoodsListView;

        }

        // Reached for any component key not handled above.
        return null;
    }

    /**
     * 获取动态装修数据
     */
    private void initDecorate() {

        YzDecorationUtils.getInstance(getContext()).getDecorate(new YzHttpCallback() {

            @Override
            public void onSuccessCallback(String message, YzBaseModel baseModel) {
                // The raw data string is saved first because initDecorationView always reads the
                // layout from storage, not from this response. initView then rebuilds the page
                // from it.
                yzSpImp.setDecorateInfo(baseModel.data);
                initView();
            }


            @Override
            public void onFailureCallback(int code, String message) {
                // On failure the message is shown, and the stored layout and current page stay as
                // they are.
                showToast(message);
            }

            // The remaining callbacks are no-ops here.
            @Override
            public void onSuccessCallback(String message) {

            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }

        });

    }

    private void initCPSSuspendButton(RemoteData remote_data) {
        // Kept in fields because switchMenu runs later, on a tap, and needs the size and padding
        // to compute the open radius. The padding comes from the nested list object and the size
        // from the top level.
        btnSize = remote_data.getButton_size();
        buttonPadding = remote_data.getList().getButton_padding();
        initMapButtonData(remote_data);
    }

    /**
     * 处理数据填充
     */
    private void initMapButtonData(RemoteData remote_data) {
        // Both collections and the child buttons are reset on each decoration load, before the
        // empty check. Without clearing, a refresh would add the same views again, and the
        // animator would update them twice. Entries and buttons from a longer earlier list would
        // also stay behind. The menu starts closed, as the reset radii show it.
        menuViews.clear();
        buttonInfoMap.clear();
        isOpened = false;
        for (View childBtn : new View[]{childBtn0, childBtn1, childBtn2, childBtn3}) {
            childBtn.setVisibility(View.GONE);
        }

        //没有按钮数据的情况,隐藏按钮
        if (remote_data.getList().getList().size() == 0) {
            // With an empty button list the main button is hidden and no child is set up, so every
            // child stays hidden from the reset above.
            parentBtn.setVisibility(View.GONE);
            return;
        }
        //有数据的情况
        foldButton = remote_data.getList().getFold_button();
        unfoldButton = remote_data.getList().getUnfold_button();
        parentBtn.setVisibility(View.VISIBLE);
        parentBtn.setImageURI(unfoldButton);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) parentBtn.getLayoutParams();
        // The size is in dp and is converted by dip2px. Width and height use the same value, so
        // the button is square.
        params.width = dip2px(getContext(), remote_data.getButton_size());
        params.height = dip2px(getContext(), remote_data.getButton_size());
        // Only the exact string "right" selects the right side. Any other value, including an
        // empty one, puts the button on the left.
        if (remote_data.getPosition_location().equals("right")) {
            // This pins the button to the bottom-right corner, offset by the padding and
            // over_bottom.
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.setMargins(0, 0, dip2px(getContext(), buttonPadding), dip2px(getContext(), remote_data.getOver_bottom()));
        } else {
            // Mirror of the right case: the button is pinned to the start edge and bottom, with
            // the padding as start margin and over_bottom as bottom margin.
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.setMargins(dip2px(getContext(), buttonPadding), 0, 0, dip2px(getContext(), remote_data.getOver_bottom()));
        }

        // Setting the edited params back makes the new size, constraints and margins take effect.
        parentBtn.setLayoutParams(params);

        // Each entry is stored by its index, but only indices 0 to 3 have a child view in the
        // layout methods. A fifth entry or later is stored and not shown.
        for (int i = 0; i < remote_data.getList().getList().size(); i++) {
            buttonInfoMap.put(i, remote_data.getList().getList().get(i));
            // choose_style "1" passes an empty location, which makes setButtonLayoutParamsByLine
            // hide the main button as INVISIBLE and lay the children out as a chain from the
            // start. Otherwise, show_style "1" picks the same chain with the real location, and
            // any other value arranges the children around the main button by angle.
            if (remote_data.getList().getChoose_style().equals("1")) {//直线显示
                setButtonLayoutParamsByLine(i, remote_data.getButton_size(), "");
            } else {
                if (remote_data.getList().getShow_style().equals("1")) {//直线显示
                    setButtonLayoutParamsByLine(i, remote_data.getButton_size(), remote_data.getPosition_location());
                } else {//按圆心显示
                    setButtonLayoutParamsByAngle(i, remote_data.getButton_size(), remote_data.getPosition_location());
                }
            }
        }
    }


    /**
     * 按角度计算按钮
     */
    private void setButtonLayoutParamsByAngle(int position, int buttonSize, String position_location) {
        // The main button is shown unless the location is empty, in which case it keeps its space
        // but is not drawn.
        parentBtn.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(position_location)) {
            parentBtn.setVisibility(View.INVISIBLE);
        }

        // Each child circles the main button at radius 0, so all of them start at its centre and
        // switchMenu moves them out along their angles. Angles count clockwise from straight up.
        // Example for "right": child0 at 0 (up), child1 at 300 and child2 at 240 on the left,
        // child3 at 180 (down). For other locations child1 and child2 mirror to 60 and 120.
        // Opening with size 50 dp and padding 10 dp puts each child on a 60 dp circle.
        switch (position) {
            case 0:
                childBtn0.setVisibility(View.VISIBLE);
                // The map entry exists here because initMapButtonData stores it just before
                // calling this method.
                childBtn0.setImageURI(Uri.parse(buttonInfoMap.get(position).getImage()));
                ConstraintLayout.LayoutParams paramsChild0 = (ConstraintLayout.LayoutParams) childBtn0.getLayoutParams();
                paramsChild0.width = dip2px(getContext(), buttonSize);
                paramsChild0.height = dip2px(getContext(), buttonSize);
                if (position_location.equals("right")) {
                    paramsChild0.circleRadius = 0;
                    paramsChild0.circleAngle = 0;
                } else {
                    paramsChild0.circleRadius = 0;
                    paramsChild0.circleAngle = 0;
                }
                paramsChild0.circleConstraint = parentBtn.getId();

                childBtn0.setLayoutParams(paramsChild0);
                // Added to menuViews so that switchMenu animates it. The list was cleared first in
                // initMapButtonData, so each child appears once.
                menuViews.add(childBtn0);
                break;
            case 1:
                childBtn1.setVisibility(View.VISIBLE);
                childBtn1.setImageURI(Uri.parse(buttonInfoMap.get(position).getImage()));
                ConstraintLayout.LayoutParams paramsChild1 = (ConstraintLayout.LayoutParams) childBtn1.getLayoutParams();
                paramsChild1.width = dip2px(getContext(), buttonSize);
                paramsChild1.height = dip2px(getContext(), buttonSize);
                paramsChild1.circleAngle = position_location.equals("right") ? 300 : 60;
                paramsChild1.circleRadius = 0;
                paramsChild1.circleConstraint = parentBtn.getId();
                childBtn1.setLayoutParams(paramsChild1);
                menuViews.add(childBtn1);

                break;
            case 2:
                childBtn2.setVisibility(View.VISIBLE);
                childBtn2.setImageURI(Uri.parse(buttonInfoMap.get(position).getImage()));
                ConstraintLayout.LayoutParams paramsChild2 = (ConstraintLayout.LayoutParams) childBtn2.getLayoutParams();
                paramsChild2.width = dip2px(getContext(), buttonSize);
                paramsChild2.height = dip2px(getContext(), buttonSize);
                paramsChild2.circleAngle = position_location.equals("right") ? 240 : 120;
                paramsChild2.circleRadius = 0;
                paramsChild2.circleConstraint = parentBtn.getId();
                childBtn2.setLayoutParams(paramsChild2);
                menuViews.add(childBtn2);
                break;
            case 3:
                childBtn3.setVisibility(View.VISIBLE);
                childBtn3.setImageURI(Uri.parse(buttonInfoMap.get(position).getImage()));
                ConstraintLayout.LayoutParams paramsChild3 = (ConstraintLayout.LayoutParams) childBtn3.getLayoutParams();
                paramsChild3.width = dip2px(getContext(), buttonSize);
                paramsChild3.height = dip2px(getContext(), buttonSize);
                if (position_location.equals("right")) {
                    paramsChild3.circleRadius = 0;
                    paramsChild3.circleAngle = 180;
                } else {
                    paramsChild3.circleRadius = 0;
                    paramsChild3.circleAngle = 180;
                }
                paramsChild3.circleConstraint = parentBtn.getId();
                childBtn3.setLayoutParams(paramsChild3);
                menuViews.add(childBtn3);
                break;
        }


    }


    /**
     * 按直线计算按钮
     */
    private void setButtonLayoutParamsByLine(int position, int buttonSize, String position_location) {
        // Same rule for the main button as in the angle layout: it is not drawn when the location
        // is empty.
        parentBtn.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(position_location)) {
            parentBtn.setVisibility(View.INVISIBLE);
        }

        // Each child circles the one before it at angle 0, straight up, so the four form a column
        // above child0, which sits on the main button. With an empty location, children 1 to 3
        // start one step apart, that is size plus padding converted by dip2px. Otherwise they
        // start at radius 0 and switchMenu spreads them out.
        switch (position) {
            case 0:
                childBtn0.setVisibility(View.VISIBLE);
                childBtn0.setImageURI(Uri.parse(buttonInfoMap.get(position).getImage()));
                ConstraintLayout.LayoutParams paramsChild0 = (ConstraintLayout.LayoutParams) childBtn0.getLayoutParams();
                paramsChild0.width = dip2px(getContext(), buttonSize);
                paramsChild0.height = dip2px(getContext(), buttonSize);
                if (TextUtils.isEmpty(position_location)) {
                    paramsChild0.circleRadius = 0;
                    paramsChild0.circleAngle = 0;
                } else {
                    if (position_location.equals("right")) {
                        paramsChild0.circleRadius = 0;
                        paramsChild0.circleAngle = 0;
                    } else {
                        paramsChild0.circleRadius = 0;
                        paramsChild0.circleAngle = 0;
                    }
                }
                paramsChild0.circleConstraint = parentBtn.getId();
                childBtn0.setLayoutParams(paramsChild0);
                menuViews.add(childBtn0);
                break;
            case 1:
                childBtn1.setVisibility(View.VISIBLE);
                childBtn1.setImageURI(Uri.parse(buttonInfoMap.get(position).getImage()));
                ConstraintLayout.LayoutParams paramsChild1 = (ConstraintLayout.LayoutParams) childBtn1.getLayoutParams();
                paramsChild1.width = dip2px(getContext(), buttonSize);
                paramsChild1.height = dip2px(getContext(), buttonSize);
                paramsChild1.circleRadius = TextUtils.isEmpty(position_location) ? dip2px(getContext(), buttonSize + buttonPadding) : 0;
                paramsChild1.circleAngle = 0;
                // Anchoring to childBtn0 instead of the main button makes the radius the gap to
                // the previous child. The same animated value then places each child one step
                // further up.
                paramsChild1.circleConstraint = childBtn0.getId();
                childBtn1.setLayoutParams(paramsChild1);
                menuViews.add(childBtn1);

                break;
            case 2:
                childBtn2.setVisibility(View.VISIBLE);
                childBtn2.setImageURI(Uri.parse(buttonInfoMap.get(position).getImage()));
                ConstraintLayout.LayoutParams paramsChild2 = (ConstraintLayout.LayoutParams) childBtn2.getLayoutParams();
                paramsChild2.width = dip2px(getContext(), buttonSize);
                paramsChild2.height = dip2px(getContext(), buttonSize);
                paramsChild2.circleRadius = TextUtils.isEmpty(position_location) ? dip2px(getContext(), buttonSize + buttonPadding) : 0;
                paramsChild2.circleAngle = 0;
                paramsChild2.circleConstraint = childBtn1.getId();
                childBtn2.setLayoutParams(paramsChild2);
                menuViews.add(childBtn2);
                break;
            case 3:
                childBtn3.setVisibility(View.VISIBLE);
                childBtn3.setImageURI(Uri.parse(buttonInfoMap.get(position).getImage()));
                ConstraintLayout.LayoutParams paramsChild3 = (ConstraintLayout.LayoutParams) childBtn3.getLayoutParams();
                paramsChild3.width = dip2px(getContext(), buttonSize);
                paramsChild3.height = dip2px(getContext(), buttonSize);
                paramsChild3.circleRadius = TextUtils.isEmpty(position_location) ? dip2px(getContext(), buttonSize + buttonPadding) : 0;
                paramsChild3.circleAngle = 0;
                paramsChild3.circleConstraint = childBtn2.getId();
                childBtn3.setLayoutParams(paramsChild3);
                menuViews.add(childBtn3);
                break;
        }


    }


    /**
     * 创建属性动画，改变按钮位置以及加载动画效果
     *
     * @param isOpen 是否是开启状态，开启状态-->加载关闭动画效果，关闭状态-->加载开启动画效果
     */

    private void switchMenu(boolean isOpen) {
        // isOpen is the state from before the tap: opening shows foldButton and closing shows
        // unfoldButton.
        parentBtn.setImageURI(isOpen ? unfoldButton : foldButton);
        //计算子按钮动画开始值以及结束值
        int startRValue = dpToPixel(isOpen ? (btnSize + buttonPadding) : 0);
        int endRValue = dpToPixel(isOpen ? 0 : (btnSize + buttonPadding));
        //定义属性动画
        ValueAnimator animator = ValueAnimator.ofInt(startRValue, endRValue).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every child gets the same radius on each frame. In the angle layout that is the
                // distance from the main button, and in the chain layout the distance from the
                // previous child. Setting the params again makes the layout use the new value.
                for (View view : menuViews) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.circleRadius = (int) animation.getAnimatedValue();
                    view.setLayoutParams(layoutParams);
                }
            }
        });
        //开始动画
        animator.start();
    }

    /**
     * Converts dp to pixels by the screen density, rounded to the nearest pixel. Example: 60 dp at
     * density 2.75 gives 165 px. Negative input is returned unchanged, without scaling.
     */
    private int dpToPixel(int dp) {
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        if (dp >= 0) {
            return Math.round(dp * (metric.density));
        } else {
            return dp;
        }
    }


    /**
     * 悬浮按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Each child view id maps to its list index. The entry is null when the current layout has
        // fewer buttons, and cpsSuspendButtonCallback returns early in that case.
        switch (v.getId()) {
            case R.id.childBtn0:
                cpsSuspendButtonCallback(0, buttonInfoMap.get(0));
                break;
            case R.id.childBtn1:
                cpsSuspendButtonCallback(1, buttonInfoMap.get(1));
                break;
            case R.id.childBtn2:
                cpsSuspendButtonCallback(2, buttonInfoMap.get(2));
                break;
            case R.id.childBtn3:
                cpsSuspendButtonCallback(3, buttonInfoMap.get(3));
                break;
        }
    }

    private void cpsSuspendButtonCallback(int position, ButtonInfo buttonInfo) {

        if (buttonInfo == null) {
            return;
        }

        // is_minApp picks the action. "1" passes the H5 link to cpsCallback as an internal link,
        // "2" passes the gh_id and mini-program link, "3" opens the dialer, and "6" passes the
        // app_data fields for an in-app jump. Any other value does nothing.
        switch (buttonInfo.getIs_minApp()) {
            //H5链接
            case "1":
                cpsCallback.onCPSViewInternalLinkConnectCallback(position, buttonInfo.getH5_link());
                break;
            //小程序
            case "2":
                cpsCallback.onCPSViewMiniAppConnectCallback(position, buttonInfo.getGh_id(), buttonInfo.getMinApp_link());
                break;
            //拨打电话
            case "3":
                // ACTION_DIAL only fills the number into the dialer. It places no call and needs
                // no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + buttonInfo.getPhone()));
                startActivity(intent);
                break;
            //app内部跳转
            case "6":
                cpsCallback.onCPSViewAppConnectCallback(position, buttonInfo.getApp_data().getTitle(),
                        buttonInfo.getApp_data().getTarget_type(), buttonInfo.getApp_data().getNeed_login(), buttonInfo.getApp_data().getTarget());
                break;
        }
    }

    /**
     * "#FFFFFF" serves as the not-set value. initDecorationView resets firstBg to it before each
     * build, and onResume only applies a colour that differs from it. The field is package-private
     * and is read through getFirstBg.
     */
    String firstBg = "#FFFFFF";

    public String getFirstBg() {
        return firstBg;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The comparison is exact and case-sensitive, so a first module colour of "#FFFFFF" leaves
        // the system title colour untouched, while "#ffffff" would apply it. The value comes from
        // the last decoration build, so resuming before any build applies nothing.
        if (!firstBg.equals("#FFFFFF")) {
            setSysTitleColor(getFirstBg(), false);
        }

    }

    /**
     * Both post overrides do nothing in this fragment.
     */
    @Override
    public void post(Object baseData) {

    }

    @Override
    public void post() {

    }

}
