/*
 * Lets the user switch individual action categories on or off and saves each choice. onCreate
 * builds the list from an embedded JSON catalogue, reads each category's saved flag and keeps a
 * snapshot copy of the models. The adapter reports toggles through onChanged, which writes the
 * flag to SharedPref and swaps the model in place. It refuses to turn a category off once three or
 * fewer remain enabled. onStop compares the live list with the snapshot and with the stored
 * enabled count, sends analytics when the count moved and asks ScheduleSystemManager to reschedule
 * when any flag changed.
 */
package com.appnext.smartassistant.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.appnext.smartassistant.ActionDetails;
import com.appnext.smartassistant.R;
import com.appnext.smartassistant.adapters.SelectionAdapter;
import com.appnext.smartassistant.helpers.SharedPref;
import com.appnext.smartassistant.lists.enableactions.OnEnableChangedListener;
import com.appnext.smartassistant.lists.enableactions.models.EnableActionViewModel;
import com.appnext.smartassistant.managers.ScheduleSystemManager;
import com.appnext.smartassistant.utils.ActionsUtils;
import com.appnext.smartassistant.utils.EventUtils;
import com.appnext.smartassistant.utils.Wrapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActionSelectionsActivity extends AppCompatActivity implements OnEnableChangedListener {
    private SelectionAdapter actionsAdapter;
    private RecyclerView selectionActionsRecyclerView;
    /**
     * Live models backing the adapter; onChanged replaces entries here and onStop compares this
     * list against the snapshot below.
     */
    private List<EnableActionViewModel> mEnableActionViewModels = new ArrayList<>();
    /**
     * Snapshot taken after loading and again after each reschedule in onStop; it is a new list
     * holding the same model references as the live list.
     */
    private List<EnableActionViewModel> mOriginalEnableActionViewModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_action_selections);

            selectionActionsRecyclerView = findViewById(R.id.all_actions_recycler_view);

            actionsAdapter = new SelectionAdapter();
            actionsAdapter.setOnEnableChangedListener(this);

            selectionActionsRecyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            selectionActionsRecyclerView.setLayoutManager(mLayoutManager);
            selectionActionsRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
            selectionActionsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            selectionActionsRecyclerView.setAdapter(actionsAdapter);
            // Setting a null animator replaces the DefaultItemAnimator set two lines up, so row
            // updates from updateSelection appear without animation.
            selectionActionsRecyclerView.setItemAnimator(null);

            // Must run after the adapter exists, because createViewModels hands the loaded list to
            // actionsAdapter.
            createViewModels();

            FrameLayout backButton = findViewById(R.id.back_button);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            // The count comes from ActionsUtils rather than from the local list. A missing stored
            // value reads as -1, so the first stop reports whenever the count differs from -1 and
            // then stores it for later comparisons.
            int numOfItems = ActionsUtils.countActionItems(this);
            int currentNumOfActions = SharedPref.getInstance(this).getInt("countActionItems", -1);
            if (currentNumOfActions != numOfItems) {
                EventUtils.sendEvent(this, "Enabled actions", getString(R.string.num_of_enabled_actions), numOfItems);
                EventUtils.sendPropertyEvent(this, getString(R.string.num_of_enabled_actions), ActionsUtils.countActionItems(this));
                SharedPref.getInstance(this).putInt("countActionItems", numOfItems);
            }

            // Reschedules only when a flag moved since the last snapshot. The snapshot is then
            // retaken, so a second stop without new toggles does nothing.
            if (isEnabledActionsChanged()) {
                ScheduleSystemManager.getInstance(this).rescheduleActionsUpdates();
                mOriginalEnableActionViewModels = new ArrayList<>(mEnableActionViewModels);
            }
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    private void createViewModels() {
        try {
            // Fixed catalogue of categories, each with a param used as its SharedPref key and a
            // display title; the order here is the order shown in the list.
            String actionsJson = "[{ \"param\": \"salmu\", \"title\": \"Listen to Music\" }, { \"param\": \"sawmo\", \"title\": \"Watch a Movie\" }, { \"param\": \"sastr\", \"title\": \"Exercise\" }, { \"param\": \"sand\", \"title\": \"Navigate\" }, { \"param\": \"saof\", \"title\": \"Order Food\" }, { \"param\": \"safpe\", \"title\": \"Restaurants\" }, { \"param\": \"saot\", \"title\": \"Order a Taxi\" }, { \"param\": \"sapt\", \"title\": \"Transportation\" }, { \"param\": \"spag\", \"title\": \"Play a game\" }, { \"param\": \"sapag\", \"title\": \"Arcade games\" }, { \"param\": \"sapcg\", \"title\": \"Casino games\" }, { \"param\": \"sapat\", \"title\": \"Action games\" }, { \"param\": \"sapbg\", \"title\": \"Board games\" }, { \"param\": \"sapcr\", \"title\": \"Card games\" }, { \"param\": \"sapca\", \"title\": \"Casual games\" }, { \"param\": \"sappg\", \"title\": \"Puzzle games\" }, { \"param\": \"saprg\", \"title\": \"Racing games\" }, { \"param\": \"saprp\", \"title\": \"RPG games\" }, { \"param\": \"sapsp\", \"title\": \"Simulation games\" }, { \"param\": \"sapsg\", \"title\": \"Sports games\" }, { \"param\": \"sapst\", \"title\": \"Strategy games\" }, { \"param\": \"saptg\", \"title\": \"Trivia games\" }, { \"param\": \"sapad\", \"title\": \"Adventure games\" }, { \"param\": \"sapwg\", \"title\": \"Words games\" }, { \"param\": \"sapeg\", \"title\": \"Educational games\" }, { \"param\": \"sapmg\", \"title\": \"Music games\" }, { \"param\": \"saso\", \"title\": \"Shopping\" }, { \"param\": \"sabv\", \"title\": \"Book Flights\" }, { \"param\": \"sabh\", \"title\": \"Book Hotels\" }, { \"param\": \"saei\", \"title\": \"Edit an Image\" }, { \"param\": \"saop\", \"title\": \"Optimize Phone\" }, { \"param\": \"samnp\", \"title\": \"Meet People\" } ]";
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ActionDetails objects instead of plain maps.
            Type listType = new TypeToken<ArrayList<ActionDetails>>() {
            }.getType();
            List<ActionDetails> actionDetailsArrayList = gson.fromJson(actionsJson, listType);

            // Gson returns null for empty input, so this guard leaves the list empty instead of
            // failing.
            if (actionDetailsArrayList != null) {
                for (ActionDetails actionDetail : actionDetailsArrayList) {
                    // A category that was never saved defaults to enabled, so on first launch
                    // every entry starts switched on.
                    boolean isEnabled = SharedPref.getInstance(this).getBoolean(actionDetail.getParam(), true);
                    mEnableActionViewModels.add(new EnableActionViewModel(
                            actionDetail.getTitle(),
                            actionDetail.getParam(),
                            isEnabled)
                    );
                }
            }

            mOriginalEnableActionViewModels = new ArrayList<>(mEnableActionViewModels);
            actionsAdapter.setData(mEnableActionViewModels);
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    /**
     * Reports true when any live model has no equal entry in the snapshot, or when its enable flag
     * differs from the matched snapshot entry. If either list is null, or an exception occurs, it
     * also returns true, so onStop reschedules rather than skipping. For example, if one category
     * was enabled at snapshot time and its matched live entry is now disabled, the method returns
     * true at that entry without checking the rest.
     */
    private boolean isEnabledActionsChanged() {
        try {
            if (mEnableActionViewModels != null && mOriginalEnableActionViewModels != null) {
                for (EnableActionViewModel enableActionViewModel : mEnableActionViewModels) {
                    int index = mOriginalEnableActionViewModels.indexOf(enableActionViewModel);
                    if (index == -1) {
                        return true;
                    } else {
                        EnableActionViewModel originalEnableActionViewModel = mOriginalEnableActionViewModels.get(index);
                        if (enableActionViewModel.isEnable() != originalEnableActionViewModel.isEnable()) {
                            return true;
                        }
                    }
                }
                return false;
            } else {
                return true;
            }
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
        return true;
    }

    // Item animations are off, so the changed model is swapped in place at its position
    private void replaceViewModel(EnableActionViewModel enableActionViewModel) {
        if (enableActionViewModel == null) {
            return;
        }

        try {
            // indexOf uses the model's equals, so the incoming model takes the slot of the
            // matching entry and list order is kept.
            int index = mEnableActionViewModels.indexOf(enableActionViewModel);
            mEnableActionViewModels.remove(index);
            mEnableActionViewModels.add(index, enableActionViewModel);
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }

    /**
     * Called by the adapter when a row is toggled. Enabling is always accepted; disabling is
     * applied only when more than three models in the live list are enabled. With four enabled the
     * count is 4, so the flag is saved and the row updated. With three the count is 3 and the call
     * is dropped, leaving the stored flag and the list untouched.
     */
    @Override
    public void onChanged(EnableActionViewModel enableActionViewModel) {
        try {
            if (enableActionViewModel.isEnable()) {
                replaceViewModel(enableActionViewModel);
                actionsAdapter.updateSelection(enableActionViewModel);
                // The flag is stored under the category's param, which is the same key
                // createViewModels reads back.
                SharedPref.getInstance(this).putBoolean(enableActionViewModel.getParam(), enableActionViewModel.isEnable());
            } else {
                int selectedCategories = 0;
                for (EnableActionViewModel viewModel : mEnableActionViewModels) {
                    if (viewModel.isEnable()) {
                        selectedCategories++;
                    }
                }

                if (selectedCategories > 3) {

                    SharedPref.getInstance(this).putBoolean(enableActionViewModel.getParam(), enableActionViewModel.isEnable());
                    replaceViewModel(enableActionViewModel);
                    actionsAdapter.updateSelection(enableActionViewModel);
                }
            }
        } catch (Throwable t) {
            Wrapper.logException(t);
        }
    }
}
