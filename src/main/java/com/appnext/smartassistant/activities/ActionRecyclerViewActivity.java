/*
 * Main list screen showing two sections: recommended actions loaded from the local database, then
 * generic actions returned by ActionSDK. Each section is sorted by name and skips entries whose
 * per-param preference is false. A load runs on worker threads through ExecutesManager and builds
 * mListToFill; the UI thread then swaps a copy into the adapter only when the param sequence
 * changed. mIsLoading blocks overlapping loads, and mShowAction suppresses the reload when the
 * user returns from an action opened here. The adapter calls back through OnActionsListener for
 * taps, which open the action via the SDK, and for first display of a row, which is reported to
 * the SDK.
 */
package com.appnext.smartassistant.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.appnext.actionssdk.ActionData;
import com.appnext.actionssdk.ActionSDK;
import com.appnext.actionssdk.callback.OnActionError;
import com.appnext.actionssdk.callback.OnActionsLoaded;
import com.appnext.smartassistant.Constants;
import com.appnext.smartassistant.R;
import com.appnext.smartassistant.adapters.ActionsAdapter;
import com.appnext.smartassistant.db.ActionDataModel;
import com.appnext.smartassistant.db.SADatabase;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.lists.actions.ActionListTypes;
import com.appnext.smartassistant.lists.actions.OnActionsListener;
import com.appnext.smartassistant.lists.actions.models.ActionListViewModel;
import com.appnext.smartassistant.lists.actions.models.ActionViewModel;
import com.appnext.smartassistant.lists.actions.models.TitleActionViewModel;
import com.appnext.smartassistant.managers.ExecutesManager;
import com.appnext.smartassistant.utils.EventUtils;
import com.appnext.smartassistant.utils.Wrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ActionRecyclerViewActivity extends AppCompatActivity implements OnActionsListener {

    // class fields

    private RecyclerView allActionsRecyclerView;
    /**
     * Hidden once a load completes or fails; visible only during the first load after creation.
     */
    private ProgressBar progressBar;
    /**
     * One SDK instance serves loading, showing and display reporting for the lifetime of the
     * activity.
     */
    private ActionSDK mActionSDK;
    private ActionsAdapter mActionsAdapter;
    /**
     * Rows currently handed to the adapter; replaced, never mutated, when new data arrives.
     */
    private List<ActionListViewModel> mActionsData = new ArrayList<>();
    /**
     * Working list filled on the worker thread: recommended rows first, then generic rows.
     */
    private List<ActionListViewModel> mListToFill = new ArrayList<>();
    /**
     * True from the start of initAppNextAction until the UI-thread completion of that load;
     * onResume uses it to avoid starting a second load.
     */
    private boolean mIsLoading = false;
    /**
     * Set by onClick when an action is opened; onResume skips one reload and clears it.
     */
    private boolean mShowAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // make sure the user approved permissions
            if (!SharedPref.getInstance(this).getBoolean("permissions_defined", false)) {
                startActivity(new Intent(this, WelcomeActivity.class));
                finish();
            }

            setContentView(R.layout.activity_action_recycler_view);

            Bundle extras = getIntent().getExtras();

            // The source label becomes the event category, so "app icon" is reported both when
            // there are no extras and when the extras lack ACTION_PARAM.
            String source = "app icon";
            if (extras != null) {
                source = extras.getString(Constants.ACTION_PARAM, "app icon");
            }
            EventUtils.sendEvent(this, source, "clicked", true);

            mActionSDK = new ActionSDK(this, getString(R.string.placment_id));
            setViews();
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // A reload is skipped when returning from an action opened in onClick, or while a load
            // is still in progress. Resetting mShowAction makes the next resume reload.
            if (!mShowAction && !mIsLoading) {
                initAppNextAction();
            }
            mShowAction = false;
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    /**
     * Sets up the views of the screen
     */
    void setViews() {
        progressBar = findViewById(R.id.progressBar);
        // Divider drawable is applied between rows of a vertical list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        this.allActionsRecyclerView = findViewById(R.id.all_actions_recycler_view);
        this.allActionsRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(allActionsRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.action_list_divder));
        allActionsRecyclerView.addItemDecoration(divider);
        this.mActionsAdapter = new ActionsAdapter(this);
        this.allActionsRecyclerView.setAdapter(this.mActionsAdapter);
        // No item animator, so replacing the list or updating one row via updateSelection redraws
        // without animation.
        allActionsRecyclerView.setItemAnimator(null);
        FrameLayout settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    showPopupMenu(v);
                } catch (Throwable t) {
                    Wrapper.logException(t);
                }
            }
        });
    }

    /**
     * Use appnext SDK to get Action list and show to user
     */
    private void initAppNextAction() {
        // initAppNextAction is reached from onResume on the UI thread, so this check and the
        // assignment below follow each other on that thread.
        synchronized (this) {
            if (mIsLoading)
                return;
        }

        // Every completion path below, success, unchanged data or SDK error, resets this on the UI
        // thread.
        mIsLoading = true;

        ExecutesManager.getInstance().postWorkerAction(new Runnable() {
            @Override
            public void run() {
                // mListToFill is rebuilt from scratch on the worker thread each load. The UI only
                // ever gets a copy of it.
                mListToFill.clear();

                // Recommended rows are added before the SDK list so fillActionsList can skip
                // actions already shown in that section.
                List<? extends ActionData> recommendedActions = SADatabase.getInstance(ActionRecyclerViewActivity.this).getNotExpiredMoments();
                fillRecommendedList((List) recommendedActions);

                // The SDK result is handed back to a worker thread for list building and
                // comparison; only the adapter update and flag reset go to the UI thread.
                mActionSDK.loadActions(new OnActionsLoaded() {
                    @Override
                    public void onActionsLoaded(final ArrayList<ActionData> arrayList) {
                        ExecutesManager.getInstance().postWorkerAction(new Runnable() {
                            @Override
                            public void run() {
                                fillActionsList(arrayList);
                                // Identical param order means the adapter keeps its current rows
                                // and their displayed flags. Only the progress bar is hidden.
                                if (isDataChanged()) {
                                    ExecutesManager.getInstance().postUIAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            ExecutesManager.getInstance().postUIAction(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideProgressBar();
                                                    // The adapter gets a copy, so clearing mListToFill
                                                    // on the next load does not change the displayed
                                                    // rows.
                                                    mActionsData = new ArrayList<>(mListToFill);
                                                    mActionsAdapter.setActions(mActionsData);
                                                    mIsLoading = false;
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // nothing to update, just finish loading
                                    ExecutesManager.getInstance().postUIAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgressBar();
                                            mIsLoading = false;
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                // On an SDK error the screen shows whatever mListToFill holds at that point, which
                // can be only the recommended section.
                mActionSDK.setOnActionErrorCallback(new OnActionError() {
                    @Override
                    public void actionError(String errorType, String message) {
                        ExecutesManager.getInstance().postUIAction(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                                mActionsData = new ArrayList<>(mListToFill);
                                mActionsAdapter.setActions(mActionsData);
                                mIsLoading = false;
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Check if data changed
     *
     * @return true if data is changed
     */
    private boolean isDataChanged() {
        // Compares by getParam, position by position. Example: shown [title, a, b] and new [title,
        // a, c] differ at index 2, so true. A size difference is true at once, and two empty lists
        // give false.
        if (this.mListToFill.size() == this.mActionsData.size()) {
            for (int i = 0; i < this.mListToFill.size(); i++) {
                if (!this.mListToFill.get(i).getParam().equals(this.mActionsData.get(i).getParam())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Parse recommended actions list and fill in recommended actions list
     *
     * @param list of actions
     */
    private void fillRecommendedList(List<ActionData> list) {
        // A null or empty list adds nothing, not even the section title.
        if (list != null && ! list.isEmpty()) {
            boolean isTitleAdded = false;
            // Sorts the caller's list in place, ordered by action name through
            // ActionDataComparator.
            Collections.sort(list, new ActionDataComparator());

            for (ActionData actionData : list) {
                // The preference key is the action param itself; an unset key counts as enabled
                // (default true), so only an explicit false hides an action.
                if (SharedPref.getInstance(this).getBoolean(actionData.getActionParam(), true)) {
                    // The title is added just before the first enabled action, so a section whose
                    // actions are all disabled shows no header.
                    if (!isTitleAdded) {
                        mListToFill.add(new TitleActionViewModel("title", getString(R.string.recommended_actions)));
                        isTitleAdded = true;
                    }
                    mListToFill.add(new ActionViewModel(actionData.getActionParam(),
                            actionData.getActionName(),
                            actionData.getActionDynamicMessage(),
                            ActionListTypes.Recommended));
                }
            }
        }
    }

    /**
     * Parse generic actions list and fill in the actions list unless it's already exist in the recommended moments
     *
     * @param list of actions
     */
    private void fillActionsList(List<ActionData> list) {
        if (list != null && ! list.isEmpty()) {
            boolean isTitleAdded = false;
            Collections.sort(list, new ActionDataComparator());

            for (ActionData actionData : list) {
                if (SharedPref.getInstance(this).getBoolean(actionData.getActionParam(), true)) {
                    ActionViewModel actionViewModel = new ActionViewModel(actionData.getActionParam(),
                            actionData.getActionName(),
                            actionData.getActionDynamicMessage(),
                            ActionListTypes.Action);

                    // contains goes through ActionViewModel's equals, whose rule decides which
                    // generic rows count as already listed in the recommended section.
                    if (!mListToFill.contains(actionViewModel)) {
                        if (!isTitleAdded) {
                            mListToFill.add(new TitleActionViewModel("title", getString(R.string.additional_actions)));
                            isTitleAdded = true;
                        }
                        mListToFill.add(actionViewModel);
                    }
                }
            }
        }
    }

    private void hideProgressBar() {
        // Guards against the progress bar never being set when setViews did not complete.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the pop up menu and add a listener to it
     *
     * @param v the view the context menu displays coming from
     */
    private void showPopupMenu(View v) {
        // Wrapping the activity in the popup style theme makes the menu use that style instead of
        // the activity's.
        Context wrapper = new ContextThemeWrapper(this, R.style.popupMenuStyle);
        PopupMenu popupMenu = new PopupMenu(wrapper, v);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Only the item with this id acts; any other item is still reported as handled
                    // because the listener always returns true.
                    case R.id.settings_button:
                        EventUtils.sendEvent(v.getContext(), "Setting button", "clicked", true);
                        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onClick(ActionListViewModel viewModel) {
        try {
            // Analytics event names differ per row type; title rows send nothing.
            if (viewModel.getType() == ActionListTypes.Action) {
                EventUtils.sendEvent(this, "all generic action clicked", "clicked", true);
            } else if (viewModel.getType() == ActionListTypes.Recommended) {
                EventUtils.sendEvent(this, "all generic moment clicked", "clicked", true);
            }

            // Only action and recommended rows open an action; taps on section titles do nothing.
            if ((viewModel.getType() == ActionListTypes.Action) || (viewModel.getType() == ActionListTypes.Recommended)) {
                mActionSDK.showAction(viewModel.getParam());
                // Makes the next onResume, after the action closes, skip the reload.
                mShowAction = true;
            }
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    @Override
    public void onDisplayed(ActionListViewModel viewModel) {
        // Only action rows are reported; title rows are ignored.
        if (viewModel instanceof ActionViewModel) {
            ActionViewModel actionViewModel = (ActionViewModel) viewModel;
            // The flag lives on the view model, so each row is reported once per instance. When a
            // reload finds the same params, mActionsData keeps its old instances and nothing is
            // reported again; a changed list brings new instances that are reported afresh.
            if (!actionViewModel.isDisplay()) {
                ActionDataModel actionDataModel = new ActionDataModel(0L,
                        actionViewModel.getDynamicMessage(),
                        actionViewModel.getAction(),
                        actionViewModel.getParam());

                actionViewModel.setDisplayed();
                mActionSDK.actionDisplayed(actionDataModel);
                // Redraws this row so the adapter reflects its new displayed state.
                mActionsAdapter.updateSelection(actionViewModel);
            }
        }
    }

    /**
     * Formats a time in milliseconds as a string
     *
     * @param date input time in milliseconds
     * @return formatted string from date
     */
    private String getDate(long date) {
        Date mDate = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd/mm/yy");
        return formatter.format(mDate);
    }

    /**
     * Comparator implementation for actions
     */
    private class ActionDataComparator implements Comparator<ActionData> {
        @Override
        public int compare(ActionData s1, ActionData s2) {
            // A missing name sorts as "null". If reading the names throws, the exception is logged
            // and s1 is ordered before s2.
            int result = -1;
            try {
                // String.valueOf turns a null name into "null", so unnamed actions sort among
                // names near that text instead of throwing.
                result = String.valueOf(s1.getActionName()).compareTo(String.valueOf(s2.getActionName()));
            } catch (Throwable t) {
                Wrapper.logException(t);
            }
            return result;
        }
    }
}
