/*
 * Subclasses supply a title, a request for a given page, and the three texts for each row. Each
 * answer comes back through yzPageCallback or bynPageCallback tagged with the page it asked for.
 * showPage merges it into the shared items list, updates the page counter and the empty view, and
 * onComplete ends whichever refresh gesture is running. Page 1 is requested once at creation and
 * again on every pull down; pull up asks for one past the last page that was shown.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list filled by one server call a page: pull down reloads page 1, pull up adds the next
 * page. Each row shows three texts (title, detail, value) that the subclass picks from an item.
 */
public abstract class PageListActivity extends BaseProjectFragmentActivity {
    private TwinklingRefreshLayout twinklingRefreshLayout;
    private TextView emptyTv;
    private final List<JsonObject> items = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();
    /**
     * This is the last page whose answer was accepted, not the last page asked for. It changes
     * only in showPage, so a failed or empty load-more can be retried with the same page number.
     */
    private int page = 1;

    protected abstract String getPageTitle();

    /**
     * Asks for the page; the answer goes to yzPageCallback/bynPageCallback.
     */
    protected abstract void getPage(int page);

    /**
     * Title, detail and value of the item's row.
     */
    protected abstract String[] getRow(JsonObject item);

    /**
     * This does nothing by default. Subclasses override it to react to a tap on a row.
     */
    protected void onRowClick(JsonObject item) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked for after super.onCreate. The answer arrives later, through showPage, which needs
        // emptyTv and the list to exist.
        getPage(page);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.page_list_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView(getPageTitle());
        emptyTv = findViewById(R.id.emptyTv);
        twinklingRefreshLayout = findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeColors(ContextCompat.getColor(this, R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(headerView);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getPage(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The counter is not moved here. If the request fails, page stays the same and the
                // next pull up asks for the same number again.
                getPage(page + 1);
            }
        });
    }

    /**
     * data is a page ({data:[…]}), whose page 1 replaces the rows and later pages add to them (kept
     * only when they hold items), or a plain list, which is the whole list.
     */
    private void showPage(int page, String data) {
        JsonElement json = JsonParser.parseString(data);
        // A JSON object gives its "data" member, which is null when that member is missing. A bare
        // array is used as the list itself.
        JsonElement list = json.isJsonObject() ? json.getAsJsonObject().get("data") : json;
        // Page 1 or a bare array clears the rows. A bare array is always the complete list, never
        // one page of it.
        if (page == 1 || !json.isJsonObject()) {
            items.clear();
        }
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                // Each array element must be a JSON object, because getAsJsonObject fails on any
                // other kind.
                items.add(e.getAsJsonObject());
            }
            // For example, with page 2 shown, a load-more answer for page 3 with an empty array
            // adds nothing and page stays 2. An answer with rows sets page to 3.
            if (page == 1 || list.getAsJsonArray().size() > 0) {
                this.page = page;
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text shows whenever no rows remain, including after a page 1 that had no list.
        emptyTv.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Both are ended because the same callback serves refresh and load-more, and it cannot tell
     * which one started the request.
     */
    private void finishLoading() {
        twinklingRefreshLayout.finishRefreshing();
        twinklingRefreshLayout.finishLoadmore();
    }

    /**
     * page is captured, so the answer is handled as the page that was requested. A failure shows
     * its message and keeps the rows as they were.
     */
    protected YzHttpCallback yzPageCallback(final int page) {
        return new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, YzBaseModel yzBaseModel) {
                showPage(page, yzBaseModel.data);
            }

            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onFailureCallback(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                finishLoading();
            }
        };
    }

    /**
     * This is the same flow as yzPageCallback, for requests whose answer is a BynBaseModel.
     */
    protected BynHttpCallback bynPageCallback(final int page) {
        return new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, BynBaseModel bynBaseModel) {
                showPage(page, bynBaseModel.data);
            }

            @Override
            public void onSuccessCallback(String msg) {

            }

            @Override
            public void onFailureCallback(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                finishLoading();
            }
        };
    }

    /**
     * The item's field as text, "" when it has none.
     */
    protected static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        // A missing key or a JSON null gives ""; anything else is read with getAsString.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private class RowAdapter extends RecyclerView.Adapter<RowAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(PageListActivity.this).inflate(R.layout.page_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final JsonObject item = items.get(position);
            // The array from getRow must have at least three entries: title, detail and value.
            String[] row = getRow(item);
            holder.rowTitle.setText(row[0]);
            holder.rowDetail.setText(row[1]);
            holder.rowValue.setText(row[2]);
            // The listener is set again on every bind, so a recycled row always reports the item
            // it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView rowTitle, rowDetail, rowValue;

            ViewHolder(@NonNull View itemView) {
                super(itemView);
                rowTitle = itemView.findViewById(R.id.rowTitle);
                rowDetail = itemView.findViewById(R.id.rowDetail);
                rowValue = itemView.findViewById(R.id.rowValue);
            }
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }
}
