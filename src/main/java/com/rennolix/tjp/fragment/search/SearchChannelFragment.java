/*
 * Shows the channel names from TjpUtils.getChannel in a RecyclerView grid whose span count equals
 * the number of channels, so all of them sit in one row. Tapping a channel marks it in the adapter
 * through setChannelChange and then forwards the tag id and value to an optional
 * ChannelChangeCallback. A parent can also move the selection directly with setChannelChange.
 */
package com.rennolix.tjp.fragment.search;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.adapter.search.SearchChannelAdapter;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.utils.TjpUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelFragment extends BaseProjectFragment {

    private List<String> channels = new ArrayList<>();
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private SearchChannelAdapter searchChannelAdapter;

    @Override
    public int setFragmentContentView() {
        return R.layout.search_channel_fragment;
    }

    @Override
    public void onFragmentCreate() {
        // findFragmentViewById sizes the grid from this list, so the list is loaded before the
        // views are bound.
        this.channels = TjpUtils.getChannel(getContext());
    }

    @Override
    public void findFragmentViewById(View mMainView, Bundle savedInstanceState) {
        this.recyclerView = mMainView.findViewById(R.id.recyclerView);
        // In a vertical grid the span count is the number of columns, so 4 channels give one row
        // of 4 cells.
        this.gridLayoutManager = new GridLayoutManager(getContext(), this.channels.size());
        this.gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
    }

    @Override
    public void setFragmentListener() {

    }

    @Override
    public void onFragmentActivityCreated() {
        this.searchChannelAdapter = new SearchChannelAdapter(getContext(), this.channels, callback);
        this.recyclerView.setAdapter(this.searchChannelAdapter);
    }

    /**
     * Marks the tapped channel in the adapter before notifying the listener, and skips the
     * notification when no listener is set.
     */
    private SearchChannelAdapter.ConnectCallback callback = new SearchChannelAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int tagId, String value) {
            setChannelChange(tagId);
            if (channelChangeCallback != null){
                channelChangeCallback.channelChange(tagId, value);
            }
        }
    };

    public List<String> getChannels() {
        return channels;
    }

    public interface ChannelChangeCallback{
        /**
         * The String returned by an implementation is not used by this fragment.
         */
        String channelChange(int tagId, String value);
    }

    private ChannelChangeCallback channelChangeCallback;
    public void setChannelChangeCallback(ChannelChangeCallback channelChangeCallback){
        this.channelChangeCallback = channelChangeCallback;
    }

    /**
     * Does nothing when called before onFragmentActivityCreated has created the adapter.
     */
    public void setChannelChange(int tagId){
        if (this.searchChannelAdapter != null) this.searchChannelAdapter.setTagId(tagId);
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void post() {

    }
}
