/*
 * Shows one status's orders as a paged list with pull-to-refresh, pull-up loading and an
 * empty-state page. Each request goes through YzOrderUtils, and this fragment receives the answer
 * as the callback. The first load, each refresh and the empty page's reload start again at page 1,
 * while a pull-up asks for the next page with the same status. Each answer is parsed on the UI
 * thread. Page 1 replaces the adapter's list and shows or hides the empty page, and later pages
 * append to it. The fields page and status are shared between the request code and the callbacks
 * that run when the answer arrives.
 */
package com.rennolix.tjp.yunzhong.fragment.order;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.fragment.error.DataEmptyFragment;
import com.rennolix.tjp.yunzhong.adapter.YzListDividerItemHeaderDecorationOrder;
import com.rennolix.tjp.yunzhong.adapter.YzOrderListAdapter;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.order.YzOrderData;
import com.rennolix.tjp.yunzhong.model.order.YzOrderModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.order.YzOrderUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements YzHttpCallback so that it can receive the answers to its own order requests. Because
 * status is protected, a subclass can set it before the first load.
 */
public class YzOrderTypeFragment extends BaseProjectFragment implements YzHttpCallback {
    private TwinklingRefreshLayout twinklingRefreshLayout;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private List<YzOrderModel> orders;
    private YzOrderListAdapter orderListAdapter;

    /**
     * These codes are passed unchanged to getOrder as the status filter.
     */
    public static final int ORDER_STATUS_ALL = 0; // 全部
    public static final int ORDER_STATUS_PENDING_SETTLEMENT = 1; // 待结算
    public static final int ORDER_STATUS_COMPLETE_SETTLEMENT = 2; // 已结算
    public static final int ORDER_STATUS_FAILURE = -1; // 失效

    /**
     * getOrders reads this through getStatus. A value that matches none of the four constants
     * sends no request at all.
     */
    protected int status = ORDER_STATUS_ALL;
    /**
     * Pages count from 1. In initView, page 1 means the list is replaced, and any higher page
     * means the new orders are appended.
     */
    protected int page = 1;
    /**
     * The Gson type for YzOrderData is built once here and reused by initYzOrders on every answer.
     */
    private Type type = new TypeToken<YzOrderData>() {
    }.getType();

    @Override
    public void findFragmentViewById(View v, Bundle savedInstanceState) {
        // The empty page is added and removed through the child manager, so it lives and dies with
        // this fragment.
        fragmentManager = getChildFragmentManager();

        twinklingRefreshLayout = v.findViewById(R.id.twinklingRefreshLayout);

        // 设置下拉加载头部
        ProgressLayout headerView = new ProgressLayout(getContext());
        // requireNonNull throws if the fragment has no context, so this setup must run while it is
        // attached.
        headerView.setColorSchemeColors(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(headerView);

        recyclerView = v.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new YzListDividerItemHeaderDecorationOrder(getContext()));
    }

    @Override
    public void setFragmentListener() {
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh resets to page 1 with the current status and does not show the loading
                // dialog.
                initOrders(false);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is raised before the request; onFailureCallback lowers it again when
                // the load-more fails, so the next pull-up asks for the same page.
                page++;
                getOrders(status);
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        // The first load uses page 1 and whatever status is set at this point.
        initOrders(false);
    }

    /**
     * Resets to page 1 and refetches with the current status; showLoading opens the dialog that
     * onComplete closes.
     */
    protected void initOrders(boolean showLoading) {
        if (showLoading) showSweetDialogLoading("加载中...");
        page = 1;
        getOrders(getStatus());
    }

    private void getOrders(int status) {
        // Storing the status makes later pull-ups and refreshes ask for the same filter.
        this.status = status;
        getOrders();
    }

    public int getStatus() {
        return status;
    }

    public void getOrders() {
        // Each case passes the same constant it matches. With any other status, no request is sent
        // and none of the callbacks run.
        switch (getStatus()) {
            case ORDER_STATUS_ALL:
                YzOrderUtils.getInstance(getContext()).getOrder(ORDER_STATUS_ALL, page, this);
                break;
            case ORDER_STATUS_PENDING_SETTLEMENT:
                YzOrderUtils.getInstance(getContext()).getOrder(ORDER_STATUS_PENDING_SETTLEMENT, page, this);
                break;
            case ORDER_STATUS_COMPLETE_SETTLEMENT:
                YzOrderUtils.getInstance(getContext()).getOrder(ORDER_STATUS_COMPLETE_SETTLEMENT, page, this);
                break;
            case ORDER_STATUS_FAILURE:
                YzOrderUtils.getInstance(getContext()).getOrder(ORDER_STATUS_FAILURE, page, this);
                break;
        }
    }

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    public void onSuccessCallback(@NonNull String msg, @NonNull YzBaseModel yzBaseModel) {
        // The callback may arrive off the main thread, and views and fragment transactions must be
        // touched on the UI thread; getActivity() is null once the fragment is detached, and an
        // answer that comes after that is dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initView(yzBaseModel.data);
            }
        });
    }

    @Override
    public void onSuccessCallback(@NonNull String msg) {

    }

    @Override
    public void onFailureCallback(int code, @NonNull String msg) {
        // This undoes a pull-up's page++. At page 1 it stays at 1, so a failed first load still
        // leaves page valid.
        if (page > 1) page--;
        // When the fragment is detached, the page is still corrected, but the toast is skipped.
        if (getActivity() == null) return;
        showToast(msg);
    }

    @Override
    public void onComplete() {
        // Closes the dialog that initOrders(true) opens. When no dialog was opened, this is just a
        // dismiss call.
        dismissSweetAlertLoadingDialog();
    }

    /**
     * Parses the answer's data string. When the parsed list is null it becomes an empty list, so
     * initView handles "no orders" and "empty orders" the same way.
     */
    protected List<YzOrderModel> initYzOrders(String json) {
        YzOrderData yzOrderData = gson.fromJson(json, type);
        return yzOrderData.getData() == null ? new ArrayList<>() : yzOrderData.getData();
    }

    private void initView(String json) {
        orders = initYzOrders(json);

        // A transaction is started on every response; the add and each remove() commit it, so the
        // empty page comes back when a list that had orders empties. An answer may come while the
        // screen is stopped, so the commits allow state loss.
        fragmentTransaction = fragmentManager.beginTransaction();

        // Page 1 with no orders adds the empty page only if it is not already added. Page 1 with
        // orders, or any later page, removes it. For example, a pull-up on page 3 that returns
        // zero orders hides the empty page and appends nothing.
        if (page == 1) {
            if (orders == null || orders.size() == 0) {
                // getErrorFragment always returns the same instance, so isAdded tells whether the
                // empty page is already on screen and stops a second add.
                if (!getErrorFragment().isAdded()) {
                    fragmentTransaction.add(getErrorViewFrame().getId(), getErrorFragment());
                    fragmentTransaction.commitAllowingStateLoss();

                    visibilityErrorViewFrame(View.VISIBLE);
                }
            } else {
                fragmentTransaction.remove(getErrorFragment()).commitAllowingStateLoss();

                visibilityErrorViewFrame(View.GONE);
            }
        } else {
            fragmentTransaction.remove(getErrorFragment()).commitAllowingStateLoss();

            visibilityErrorViewFrame(View.GONE);
        }


        // The first answer creates the adapter around this list. After that, page 1 replaces the
        // models and later pages add them one by one, followed by one full notifyDataSetChanged.
        if (orderListAdapter == null) {
            orderListAdapter = new YzOrderListAdapter(getContext(), orders, callback);
            recyclerView.setAdapter(orderListAdapter);
        } else {
            if (page > 1) {
                for (YzOrderModel yzOrderModel : orders) {
                    orderListAdapter.addItem(yzOrderModel);
                }
            } else {
                orderListAdapter.setModels(orders);
            }
            orderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Given to the adapter. Tapping an item does nothing, and copying an order ID shows a toast
     * only when copyRecommend returns true.
     */
    private YzOrderListAdapter.ConnectCallback callback = new YzOrderListAdapter.ConnectCallback() {

        @Override
        public void itemCallback(int position, YzOrderModel model) {

        }

        @Override
        public void copyOrderId(String order_id) {
            if (BynUtils.copyRecommend(getContext(), order_id))
                showToast("复制成功");
        }
    };

    /**
     * Builds the empty page once, on first use. Its arguments are keyed "0" for the image and "1"
     * for the text, and its reload callback is set before it is first added.
     */
    private BaseFragment getErrorFragment() {
        if (dataEmptyFragment == null) {
            dataEmptyFragment = new DataEmptyFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("0", R.drawable.data_null);
            bundle.putString("1", "还没有订单噢～");
            dataEmptyFragment.setArguments(bundle);

            dataEmptyFragment.setReloadCallback(reloadCallback);
        }
        return dataEmptyFragment;
    }

    private DataEmptyFragment dataEmptyFragment;

    private DataEmptyFragment.ReloadCallback reloadCallback = new DataEmptyFragment.ReloadCallback() {
        @Override
        public void reload() {
            // initOrders sets page to 1 as well. Here it is also passed true, so a loading dialog
            // shows until onComplete closes it.
            page = 1;
            initOrders(true);
        }
    };

    @Override
    public boolean isErrorView() {
        return true;
    }

    @Override
    public void onAuthorizationFailureCallback() {

    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public int setFragmentContentView() {
        // This layout must contain the twinklingRefreshLayout and recyclerView IDs that
        // findFragmentViewById looks up.
        return R.layout.yz_order_type_fragment;
    }

    @Override
    public void post() {

    }

    @Override
    public void post(Object o) {

    }
}
