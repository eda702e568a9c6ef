/*
 * Binds one list row to a position in the static icons and titles arrays of HistoryTypeAdapter
 * and, on tap, opens an activity through ActivityNavigator. bind registers this holder as the
 * row's click listener, so taps do nothing until bind has run. The tap handler matches the row by
 * its displayed text against the first two titles and reads a stored login flag to choose between
 * their activities and LoginActivity.
 */
package app.menu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.bm_me.adapter.HistoryTypeAdapter;
import com.mivefen.main_activity.LoginActivity;

import router.ActivityNavigator;

public class HistoryTypeViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private LinearLayout root;

    private ImageView icon;

    private TextView title;

    public HistoryTypeViewHolder(View itemView) {
        super(itemView);
        root = itemView.findViewById(R.id.ll_root);
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
        // Sets the row width to the full screen width and its height to wrap its content.
        root.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(itemView.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bind(int position) {
        // A position past either array's end skips that update and sets no default.
        if (position < HistoryTypeAdapter.icons.length) {
            icon.setImageResource(HistoryTypeAdapter.icons[position]);
        }
        if (position < HistoryTypeAdapter.titles.length) {
            title.setText(HistoryTypeAdapter.titles[position]);
        }
        root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String title = this.title.getText().toString();
        // Without a login every entry leads to the login screen
        Class clazz = LoginActivity.class;
        boolean isLogin = PreferenceStore.getInstance(itemView.getContext()).getBoolean("isLogin", false);
        if (isLogin) {
            // Matching is by displayed text: a logged-in tap on a row showing titles[1] opens
            // activities[1], while a row showing any later title still opens LoginActivity.
            if (TextUtils.equals(title, HistoryTypeAdapter.titles[0])) {
                clazz = HistoryTypeAdapter.activities[0];
            } else if (TextUtils.equals(title, HistoryTypeAdapter.titles[1])) {
                clazz = HistoryTypeAdapter.activities[1];
            }
        }
        ActivityNavigator.startActivity(itemView.getContext(), clazz);
    }
}
