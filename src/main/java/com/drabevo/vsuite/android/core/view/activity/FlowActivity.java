package com.drabevo.vsuite.android.core.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.util.AsyncRunner;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.view.fragment.FormFragment;
import com.drabevo.vsuite.android.core.viewmodel.flow.FlowViewModel;
import com.drabevo.vsuite.flow.model.flow.Flow;
import com.drabevo.vsuite.flow.model.flow.SendRequest;
import com.drabevo.vsuite.flow.model.flow.Step;

/**
 * Runs the flow passed as JSON in the "PARAM" extra through the activity-scoped FlowViewModel.
 * The view model moves between steps and calls back here for each step that needs the screen:
 * forms are shown in a FormFragment, requests are sent off the UI thread behind the wait dialog
 * and receipts are printed through printReceipt().
 */
public class FlowActivity extends CoreActivity {

    /**
     * The intent extra that holds the flow's JSON. HomeActivity uses the same key.
     */
    public static final String PARAM = "PARAM";
    private static final String TAG = "FlowActivity";
    private static final String FORM_FRAGMENT_TAG = "FORM_FRAGMENT";

    @Override
    public FlowViewModel getViewModel() {
        return getViewModel(FlowViewModel.class);
    }

    @Override
    protected boolean isSecureActivity() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_flow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handlers are set again on every create, so they call this instance and not one
        // destroyed by a configuration change.
        getViewModel().setOnStepChangedHandler(new Runnable() {
            @Override
            public void run() {
                onStepChanged();
            }
        });

        getViewModel().setOnEndFlowHandler(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

        // A recreated activity keeps its view model, which is already inside the flow, and its
        // form fragment is restored by the fragment manager.
        if (getViewModel().getFlow() != null) {
            return;
        }

        // A JSON "null" in the extra throws here, because fromJson rejects a null result.
        Flow flow = JsonUtil.fromJson(getIntent().getStringExtra(PARAM), Flow.class);
        getViewModel().setFlow(flow);
        // The flow starts only after both handlers are set, so a step change raised at once still
        // reaches this activity.
        getViewModel().startFlow();
    }

    /**
     * Back steps back through the flow; where the view model cannot go back (the first step, or a
     * successful result) the flow is left. A request in progress is not interrupted.
     */
    @Override
    public void onBackPressed() {
        if (!getViewModel().goToPreviousStep()) {
            finish();
        }
    }

    /**
     * Overridden by apps with a printer; prints the current PRINT_RECEIPT step's receipt.
     */
    public Object printReceipt() {
        return null;
    }

    protected void onStepChanged() {
        Step step = getViewModel().getCurrentStep();

        if (step.is("FORM")) {
            showForm();
        } else if (step.is("SEND_REQUEST")) {
            sendRequest(step.getSendRequest());
        } else if (step.is("PRINT_RECEIPT")) {
            // The value printReceipt returns is ignored. The flow moves on either way and ends
            // when no step follows.
            printReceipt();
            if (!getViewModel().goToNextStep()) {
                getViewModel().endFlow();
            }
        } else {
            // An unknown step type is only logged. The flow stays on that step and nothing new is
            // shown.
            Log.w(TAG, "Unhandled step type " + step.getStepType());
        }
    }

    private void showForm() {
        // replace keeps a single form in the container. commitAllowingStateLoss lets a step change
        // that arrives after the state is saved, such as when a request finishes, commit without
        // an IllegalStateException.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flow_fragment_container, new FormFragment(), FORM_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * The request runs on a worker thread; its outcome is handed to the view model on the UI
     * thread, which then runs the success or fail steps or moves on. A failed call first records
     * its error in the response, so the flow's result form shows it.
     */
    private void sendRequest(SendRequest sendRequest) {
        // The step's progress title and message, where set, replace the default wait texts.
        String title = getString(R.string.wait_dialog_default_title);
        String message = getString(R.string.wait_dialog_default_message);
        // With no SendRequest, or blank texts, the default wait texts stay.
        if (sendRequest != null && !TextUtils.isEmpty(sendRequest.getProgressTitle())) {
            title = sendRequest.getProgressTitle();
        }
        if (sendRequest != null && !TextUtils.isEmpty(sendRequest.getProgressMessage())) {
            message = sendRequest.getProgressMessage();
        }
        showWaitDialog(title, message);

        AsyncRunner.builder().method(new AsyncRunner.RunHandler() {
            @Override
            public Object run() {
                // This runs on the worker thread, so it must not touch views.
                return getViewModel().sendRequest();
            }
        }).onException(new AsyncRunner.ExceptionHandler() {
            @Override
            public void handle(Exception e) {
                // Both outcomes hide the wait dialog before the flow decides its next step.
                hideWaitDialog();
                getViewModel().handleRequestException(e);
                onSendRequestComplete();
            }
        }).onResult(new AsyncRunner.ResultHandler() {
            @Override
            public void handle(Object result) {
                hideWaitDialog();
                onSendRequestComplete();
            }
        }).run();
    }

    private void onSendRequestComplete() {
        // False means no step is left to run, so the flow is ended.
        if (!getViewModel().onSendRequestComplete()) {
            getViewModel().endFlow();
        }
    }
}
