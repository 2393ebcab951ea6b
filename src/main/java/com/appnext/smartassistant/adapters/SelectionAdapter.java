/*
 * Shows a list of actions, each with an on/off switch, sorted by action name. setData sorts and
 * replaces the list. A row click builds a toggled copy of its model and hands it to the listener,
 * and updateSelection puts a returned model into the same position and redraws that row. The
 * listener should be set before rows are created, because each holder keeps the listener it was
 * built with.
 */
package com.appnext.smartassistant.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.lists.enableactions.OnEnableChangedListener;
import com.appnext.smartassistant.lists.enableactions.models.EnableActionViewModel;
import com.appnext.smartassistant.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.EnabledActionViewHolder> {

    private List<EnableActionViewModel> mActionSelectionList;
    private OnEnableChangedListener mOnEnableChangedListener;

    public SelectionAdapter() {
        mActionSelectionList = new ArrayList<>();
    }

    public void setOnEnableChangedListener(OnEnableChangedListener onEnableChangedListener){
        mOnEnableChangedListener = onEnableChangedListener;
    }

    /**
     * The caller's list is sorted in place before being copied, so it is reordered too. Null is
     * ignored. The old size is read first so the removal notice covers the old rows, then the
     * insert notice covers the new ones.
     */
    public void setData(List<EnableActionViewModel> actionSelectionList){
        if(actionSelectionList != null){
            Collections.sort(actionSelectionList, new EnableActionsComparator());
            final int currentSize = mActionSelectionList.size();
            mActionSelectionList.clear();
            notifyItemRangeRemoved(0, currentSize);
            mActionSelectionList.addAll(actionSelectionList);
            notifyItemRangeInserted(0, actionSelectionList.size());
        }
    }

    /**
     * Looks up the entry by equals, then swaps the passed object into that slot so its enable
     * state is what gets bound; e.g. a match at index 2 is removed, the new model is added back at
     * 2, and only row 2 is redrawn. Models that are not found are ignored.
     */
    public void updateSelection(EnableActionViewModel viewModel){
        if(viewModel != null){
            final int index = mActionSelectionList.indexOf(viewModel);
            if(index >= 0) {
                mActionSelectionList.remove(index);
                mActionSelectionList.add(index, viewModel);
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public EnabledActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_selection_item, parent, false);
        // The listener is read at creation time; a listener set later only reaches holders created
        // afterwards.
        return new EnabledActionViewHolder(itemView, mOnEnableChangedListener);
    }

    @Override
    public void onBindViewHolder(EnabledActionViewHolder holder, int position) {
        holder.refreshView(mActionSelectionList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // There is one row type, so the value only needs to be the same for every position.
        return 1;
    }

    @Override
    public int getItemCount() {
        return mActionSelectionList == null ? 0 : mActionSelectionList.size();
    }

    public class EnabledActionViewHolder extends RecyclerView.ViewHolder {

        private TextView actionTitle;
        private ImageView iconImageView;
        private Switch mSwitch;
        private View click;
        private OnEnableChangedListener mOnEnableChangedListener;

        private EnabledActionViewHolder(View itemView, OnEnableChangedListener onEnableChangedListener) {
            super(itemView);
            actionTitle = itemView.findViewById(R.id.action_name);
            iconImageView = itemView.findViewById(R.id.action_icon);
            mSwitch = itemView.findViewById(R.id.switch_selection);
            click = itemView.findViewById(R.id.click);
            mOnEnableChangedListener = onEnableChangedListener;
        }

        /**
         * The click handler is set again on every bind so it refers to the model now bound to this
         * reused holder.
         */
        private void refreshView(final EnableActionViewModel enableActionViewModel){
            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnEnableChangedListener != null) {
                        // A toggled copy is sent instead of the bound model, so the switch and the
                        // list keep their state until the new model comes back through
                        // updateSelection.
                        EnableActionViewModel enableActionViewModelToSend = new EnableActionViewModel(enableActionViewModel.getAction(), enableActionViewModel.getParam(), enableActionViewModel.isEnable());
                        enableActionViewModelToSend.toggle();
                        mOnEnableChangedListener.onChanged(enableActionViewModelToSend);
                    }
                }
            });

            mSwitch.setChecked(enableActionViewModel.isEnable());
            actionTitle.setText(enableActionViewModel.getAction());

            String param = enableActionViewModel.getParam();
            // An action name containing "games" in any letter case uses a fixed icon name instead
            // of its own param.
            if (enableActionViewModel.getAction().toLowerCase().contains("games")) {
                param = "spag";
            } else if (param.equals("sabh")){
            }
            // The icon is found by resource name built from the param plus "_grey"; e.g. param "x"
            // looks up "x_grey".
            int drawableImage = ResourcesUtils.getImageResourceId(param + "_grey", iconImageView.getContext());
            iconImageView.setImageResource(drawableImage);
        }
    }

    /**
     * Orders by action name with String.compareTo, which is case-sensitive, so names starting with
     * uppercase letters sort before lowercase ones.
     */
    private class EnableActionsComparator implements Comparator<EnableActionViewModel> {
        @Override
        public int compare(EnableActionViewModel lhs, EnableActionViewModel rhs) {
            return lhs.getAction().compareTo(rhs.getAction());
        }
    }
}
