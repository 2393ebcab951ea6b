/*
 * Binds a section heading row by storing the model in the base holder, so that clicks report it,
 * and by putting its title into the title text view.
 */
package com.appnext.smartassistant.lists.actions.viewholders;

import android.view.View;
import android.widget.TextView;

import com.appnext.smartassistant.R;
import com.appnext.smartassistant.lists.actions.models.TitleActionViewModel;

/**
 * The Title's item recycler view class.
 */
public class TitleViewHolder extends ActionListViewHolder<TitleActionViewModel> {

    private TextView mTitle;

    public TitleViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title_textview);
    }

    @Override
    public void refreshView(TitleActionViewModel actionModel) {
        super.refreshView(actionModel);
        mTitle.setText(actionModel.getTitle());
    }

}
