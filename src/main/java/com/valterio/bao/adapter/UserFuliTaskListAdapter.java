/*
 * Lists reward tasks with their rewards and progress, one UserFuliTaskListHolder per
 * UserFuliTaskListResponse.TaskListBean, inflated from reward_task_small_layout. Binding builds
 * the reward label from turnindex, successnum, reward and rewardtype. It then styles the row as
 * claimed or open and shows progress as turnindex/successnum. Taps on the task layout go to the
 * listener from setClickListener, along with the bound position.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.listener.OnRecyclerViewClickListener;

import com.valterio.bao.R;
import com.valterio.bao.adapter.holder.UserFuliTaskListHolder;
import com.valterio.bao.net.response.UserFuliTaskListResponse;

import java.util.List;

public final class UserFuliTaskListAdapter extends RecyclerView.Adapter<UserFuliTaskListHolder> {
    public Context context;
    public List<UserFuliTaskListResponse.TaskListBean> taskList;
    public LayoutInflater inflater;
    public OnRecyclerViewClickListener clickListener;

    public UserFuliTaskListAdapter(Context context, List<UserFuliTaskListResponse.TaskListBean> list) {
        super();
        this.context = context;
        this.taskList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.taskList != null ? this.taskList.size() : 0;
    }

    @Override
    public UserFuliTaskListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.reward_task_small_layout, parent, false);
        return new UserFuliTaskListHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserFuliTaskListHolder holder, int position) {
        UserFuliTaskListResponse.TaskListBean bean = this.taskList.get(position);
        if (bean != null) {
            // Concatenating with "" turns a null name into "null".
            String name = "" + bean.getName();
            int reward = bean.getReward();
            int rewardType = bean.getRewardtype();
            int target = bean.getSuccessnum();
            int curr = bean.getTurnindex();
            // A finished task shows "claimed", otherwise the reward in coins or change
            String rewardText = (curr == target)?"已领取":((rewardType == 0) ?(reward + "金币") :(reward + "零钱"));


            // Both branches set the text colour, the background and the icon visibility, so a
            // holder recycled from a row in the other state gets the right look.
            if ("已领取".equals(rewardText)) {
                TextView descView = holder.getDescView();
                if (descView != null) {
                    descView.setTextColor(Color.parseColor("#999999"));
                }
                LinearLayout rewardLayout = holder.getRewardLayout();
                if (rewardLayout != null) {
                    rewardLayout.setBackground(this.context.getResources().getDrawable(R.drawable.my_user_balance_layout));
                }
                ImageView iconView = holder.getIconView();
                if (iconView != null) {
                    // Claimed rows hide the icon and use the #999999 text colour with the balance
                    // background.
                    iconView.setVisibility(View.GONE);
                }
            } else {
                TextView descView = holder.getDescView();
                if (descView != null) {
                    descView.setTextColor(Color.parseColor("#FE6F61"));
                }
                LinearLayout rewardLayout = holder.getRewardLayout();
                if (rewardLayout != null) {
                    rewardLayout.setBackground(this.context.getResources().getDrawable(R.drawable.my_user_fuli_task_layout));
                }
                ImageView iconView = holder.getIconView();
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE);
                }
            }

            TextView titleView = holder.getTitleView();
            if (titleView != null) {
                titleView.setText(name);
            }
            TextView descView = holder.getDescView();
            if (descView != null) {
                descView.setText(rewardText);
            }
            TextView statusView = holder.getStatusView();
            if (statusView != null) {
                // Progress is turnindex over successnum, e.g. "2/5".
                statusView.setText(curr + "/" + target);
            }
            LinearLayout taskLayout = holder.getTaskLayout();
            if (taskLayout != null) {
                taskLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (clickListener != null) {
                            // Sends the position captured when this row was bound.
                            clickListener.onRecyclerViewClick(view, position);
                        }
                    }
                });
            }
        }

    }

    public final void setClickListener(OnRecyclerViewClickListener listener) {
        this.clickListener = listener;
    }
}
