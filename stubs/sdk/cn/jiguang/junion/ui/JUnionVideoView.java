/*
 * Stand-in for the JUnion video SDK's video feed view (a list of selected videos), served by no
 * registry. Nothing of the SDK's video service can be reached here, so the view is a plain dark
 * screen that says which feed it stands for, so the tab shows and runs.
 */
package cn.jiguang.junion.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class JUnionVideoView extends FrameLayout {

    public JUnionVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x1E, 0x1E, 0x1E));
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setText("精彩视频");
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
