/*
 * Binds an action row: it picks a grey icon drawable by name, shows the action text, and shows the
 * dynamic message only when that message is non-empty.
 */
package com.appnext.smartassistant.lists.actions.viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.lists.actions.models.ActionViewModel;
import com.appnext.smartassistant.utils.ResourcesUtils;

/***
 * The Action's item recycler view class.
 */
public class ActionViewHolder extends ActionListViewHolder<ActionViewModel> {
    private ImageView mIcon;
    private TextView mAction;
    private TextView mDynamicMessage;

    public ActionViewHolder(View itemView) {
        super(itemView);
        mIcon = itemView.findViewById(R.id.action_icon);
        mAction = itemView.findViewById(R.id.action_name);
        mDynamicMessage = itemView.findViewById(R.id.sub_text_view);
    }

    @Override
    public void refreshView(ActionViewModel actionModel) {
        super.refreshView(actionModel);
        // The icon name is the param plus a _grey suffix. Any action whose lowercased name
        // contains games uses spag instead: param abc gives abc_grey, and action My Games gives
        // spag_grey.
        String icon = actionModel.getParam();
        if (actionModel.getAction().toLowerCase().contains("games")) {
            icon = "spag";
        }
        mIcon.setImageResource(ResourcesUtils.getImageResourceId(icon + "_grey", mIcon.getContext()));
        mAction.setText(actionModel.getAction());
        mDynamicMessage.setText(actionModel.getDynamicMessage());
        // Visibility is set in both branches because a recycled holder may have been hidden by an
        // earlier row.
        if (TextUtils.isEmpty(actionModel.getDynamicMessage())) {
            mDynamicMessage.setVisibility(View.GONE);
        } else {
            mDynamicMessage.setVisibility(View.VISIBLE);
        }
    }
}
