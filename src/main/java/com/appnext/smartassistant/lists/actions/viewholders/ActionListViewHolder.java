/*
 * Base view holder that remembers the row model last bound through refreshView and forwards clicks
 * on the row together with that model. Subclasses call super.refreshView before filling their own
 * views.
 */
package com.appnext.smartassistant.lists.actions.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.appnext.smartassistant.lists.actions.OnActionsListener;
import com.appnext.smartassistant.lists.actions.models.ActionListViewModel;

/**
 * General item of Action recycler view.
 */
public abstract class ActionListViewHolder<T extends ActionListViewModel> extends RecyclerView.ViewHolder {
    private View mView;
    private T mActionListViewModel;
    private OnActionsListener mOnActionsListener;

    public ActionListViewHolder(View itemView) {
        super(itemView);
        this.mView = itemView;
    }

    /**
     * The model is read when the click happens, so clicks before the first refreshView pass null.
     * A null listener leaves any earlier click handler in place.
     */
    public void setOnClickListener(final OnActionsListener onClickListener) {
        if (onClickListener != null) {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onClick(mActionListViewModel);
                }
            });
        }
    }

    public void refreshView(T actionModel) {
        mActionListViewModel = actionModel;
    }
}
