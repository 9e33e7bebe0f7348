package com.rennolix.tjp.yunzhong.pay;

import android.os.Bundle;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectWebActivity;

/**
 * The shop's H5 pay page of an order (extras "0" order id, "1" order no.), shown like any web
 * page: the extras are turned into the page's url and title before the web screen reads them.
 */
public class YzPayH5Activity extends BaseProjectWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before they are overwritten. String.valueOf turns a missing extra
        // into the text "null" rather than failing.
        String url = String.format(getString(R.string.yz_pay_url), getString(R.string.yz_domain), getString(R.string.yz_i),
                String.valueOf(getIntent().getSerializableExtra("0")), String.valueOf(getIntent().getSerializableExtra("1")));
        // Must run before super.onCreate, which reads "0" as the url and "1" as the title.
        getIntent().putExtra("0", url);
        getIntent().putExtra("1", "支付");
        super.onCreate(savedInstanceState);
    }
}
