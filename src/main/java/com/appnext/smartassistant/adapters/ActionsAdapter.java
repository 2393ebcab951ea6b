/*
 * Feeds a RecyclerView with a mixed list of title rows and action rows. setActions replaces the
 * whole list, getItemViewType turns each model's type into its enum ordinal, and
 * onCreateViewHolder turns that ordinal back into a title or action layout and holder. Every bind
 * reports the shown model to the listener before the holder refreshes, and the same listener is
 * handed to each new holder for clicks.
 */
package com.appnext.smartassistant.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.lists.actions.ActionListTypes;
import com.appnext.smartassistant.lists.actions.OnActionsListener;
import com.appnext.smartassistant.lists.actions.models.ActionListViewModel;
import com.appnext.smartassistant.lists.actions.models.ActionViewModel;
import com.appnext.smartassistant.lists.actions.viewholders.ActionListViewHolder;
import com.appnext.smartassistant.lists.actions.viewholders.ActionViewHolder;
import com.appnext.smartassistant.lists.actions.viewholders.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActionsAdapter extends RecyclerView.Adapter<ActionListViewHolder> {

    private List<ActionListViewModel> mViewModels;
    private OnActionsListener mOnActionsListener;

    public ActionsAdapter(OnActionsListener onActionsListener) {
        mOnActionsListener = onActionsListener;
        mViewModels = new ArrayList<>();
    }

    /**
     * Null input is ignored and the current rows stay. The old size is read before clearing so the
     * removal notice covers exactly the rows that were there; e.g. replacing 5 rows with 3 sends
     * remove(0, 5) and then insert(0, 3).
     */
    public void setActions(List<ActionListViewModel> viewModels) {
        if (viewModels != null) {
            final int currentSize = mViewModels.size();
            mViewModels.clear();
            notifyItemRangeRemoved(0, currentSize);
            mViewModels.addAll(viewModels);
            notifyItemRangeInserted(0, viewModels.size());
        }
    }

    /**
     * Finds the model in the list by equals and, only if that entry is an action row, marks it
     * displayed; title rows and models not in the list are left unchanged.
     */
    public void updateSelection(ActionListViewModel viewModel) {
        if (viewModel != null) {
            final int index = mViewModels.indexOf(viewModel);
            if (index >= 0) {
                if (mViewModels.get(index) instanceof ActionViewModel) {
                    ((ActionViewModel) mViewModels.get(index)).setDisplayed();
                }
            }
        }
    }

    @Override
    public ActionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal produced by getItemViewType, so indexing values() restores the
        // same enum constant. Action and Recommended share one layout and one holder type.
        final ActionListTypes enumValue = ActionListTypes.values()[viewType];
        View itemView;
        ActionListViewHolder viewHolder = null;
        switch (enumValue) {
            case Title:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.title, parent, false);
                viewHolder = new TitleViewHolder(itemView);
                break;
            case Action:
            case Recommended:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_item, parent, false);
                viewHolder = new ActionViewHolder(itemView);
                break;
        }
        viewHolder.setOnClickListener(mOnActionsListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ActionListViewHolder holder, int position) {
        final ActionListViewModel actionListViewModel = mViewModels.get(position);

        // The listener is told each time a row is bound, so a row scrolled back into view is
        // reported again.
        if (mOnActionsListener != null) {
            mOnActionsListener.onDisplayed(actionListViewModel);
        }
        holder.refreshView(actionListViewModel);
    }

    @Override
    public int getItemViewType(int position) {
        return mViewModels.get(position).getType().ordinal();
    }

    @Override
    public int getItemCount() {
        return mViewModels == null ? 0 : mViewModels.size();
    }
}
