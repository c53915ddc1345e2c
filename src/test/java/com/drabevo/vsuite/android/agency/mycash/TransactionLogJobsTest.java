/*
 * Drives the app under Robolectric as an agent would: each test serves a menu from a StubServer,
 * signs in, taps home menu items, fills forms and presses buttons, then checks the transaction
 * log's rows and the receipt lines a ConsolePrinter records. Buttons are found by label in the
 * button container, fields by their field_N tag, and list rows are read by building each row view
 * from the adapter. Much of the work finishes asynchronously, so the helpers and tests poll with
 * waitFor instead of asserting at once. The server is started for each test instance and handed to
 * TestSupport.stopServer after each test.
 */
package com.drabevo.vsuite.android.agency.mycash;

import static com.drabevo.vsuite.android.TestSupport.waitFor;
import static com.drabevo.vsuite.flow.model.menu.MenuItemBuilder.menuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabevo.vsuite.android.TestSupport;
import com.drabevo.vsuite.android.agency.mycash.activity.FlowActivity;
import com.drabevo.vsuite.android.agency.mycash.activity.TransactionLogActivity;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.view.activity.HomeActivity;
import com.drabevo.vsuite.flow.model.flow.Flow;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.menu.MenuItemBuilder;
import com.drabevo.vsuite.flow.repo.customer.mycash.MyCashUsdCashIn;
import com.drabevo.vsuite.stub.server.StubServer;
import com.usdk.apiservice.DeviceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The transaction log and receipt printing, driven from a served menu as an agent drives them. */
@RunWith(RobolectricTestRunner.class)
public class TransactionLogJobsTest {

    /**
     * A field initializer, so each test instance gets a fresh server before its test method runs.
     */
    private StubServer server = TestSupport.startServer();

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    /** Serves a menu of Cash In (the given flow) and the transaction log, and signs the agent in. */
    private HomeActivity signInWithMenu(Flow cashIn) {
        // Menu position 0 is Cash In, running the given flow, and position 1 opens
        // TransactionLogActivity; the tests pass these positions to open.
        server.setMenu(JsonUtil.toJson(new MenuItemBuilder().items(
                menuItem("Cash In").flow(cashIn),
                menuItem("Transactions").activity("TransactionLogActivity")).create()));
        return TestSupport.signIn(server);
    }

    /** Taps the home menu item and starts the activity it opens. */
    private static <T extends Activity> T open(HomeActivity home, int item, Class<T> type) {
        shadowOf((ListView) home.findViewById(R.id.listview_home)).performItemClick(item);
        // Robolectric does not start the activity a click asks for: the shadow records the Intent,
        // and buildActivity with setup takes it through create, start and resume to visible.
        return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static Button button(Activity activity, String text) {
        ViewGroup buttons = activity.findViewById(R.id.button_container);
        // Returns null while the container is missing or no button has that label yet; each child
        // of the container is expected to hold a button_formfield view.
        for (int i = 0; buttons != null && i < buttons.getChildCount(); i++) {
            Button button = buttons.getChildAt(i).findViewById(R.id.button_formfield);
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        return null;
    }

    private static void click(Activity activity, String text) {
        // Buttons can appear after the screen does, so it waits, then looks the button up again to
        // click it.
        waitFor("the " + text + " button", () -> button(activity, text) != null);
        button(activity, text).performClick();
    }

    private static EditText field(Activity activity, int index) {
        // Form fields are tagged field_0, field_1 and so on; the tagged view may wrap its
        // EditText, so the first one found depth-first is used.
        return firstEditText(activity.getWindow().getDecorView().findViewWithTag("field_" + index));
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // A view that is neither an EditText nor a ViewGroup skips the loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Cash In of USD 20 for 263772000001: details, Next, Confirm; returns the flow at its result. */
    private static FlowActivity cashIn(HomeActivity home) {
        FlowActivity flow = open(home, 0, FlowActivity.class);
        field(flow, 0).setText("263772000001");
        // Field 0 takes the customer number and field 1 the amount; the entry 2000 appears as USD
        // 20 in the log and on the receipt.
        field(flow, 1).setText("2000");
        click(flow, "Next");
        click(flow, "Confirm");
        // The Main Menu button marks the result screen.
        waitFor("the result", () -> button(flow, "Main Menu") != null);
        return flow;
    }

    private static List<String> rows(Activity log) {
        ListView list = log.findViewById(R.id.transactions_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, so rows are read
            // whether or not the ListView has laid them out.
            View row = list.getAdapter().getView(i, null, list);
            // Each row reads as description, amount and result joined by spaces, such as "Deposit
            // USD 20 Approved".
            rows.add(text(row, R.id.transaction_description_text) + " " + text(row, R.id.transaction_amount_text)
                    + " " + text(row, R.id.transaction_result));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void awaitRows(Activity log, String... expected) {
        // Polls until the whole list matches in order; with no arguments it waits for an empty
        // list.
        waitFor("rows " + String.join(", ", expected), () -> rows(log).equals(Arrays.asList(expected)));
    }

    private static String allText(View view) {
        if (view instanceof TextView) {
            // Each TextView's text ends with a newline, so a label followed by its value reads as
            // "label\nvalue".
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static void pickDate(TransactionLogActivity log, Calendar day) {
        log.findViewById(R.id.date_edit_text).performClick();
        // Clicking the date field shows a DialogFragment tagged DATE_PICKER_TAG, which is waited
        // for before its dialog is read.
        waitFor("the date picker", () -> log.getSupportFragmentManager().findFragmentByTag("DATE_PICKER_TAG") != null);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) log.getSupportFragmentManager()
                .findFragmentByTag("DATE_PICKER_TAG")).getDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so it is passed unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A pull runs the layout's refresh listener once its spinner animation ends, which needs drawing. */
    private static void pullToRefresh(SwipeRefreshLayout pull) throws ReflectiveOperationException {
        // mListener is a private field of SwipeRefreshLayout; calling it directly skips the
        // spinner animation, and a library without that field makes this throw
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    @Test
    public void logListsSearchesFiltersAndOpensTransactions() throws ReflectiveOperationException {
        HomeActivity home = signInWithMenu(new MyCashUsdCashIn().create());
        TransactionLogActivity log = open(home, 1, TransactionLogActivity.class);
        SwipeRefreshLayout pull = log.findViewById(R.id.pull_to_refresh);
        // Waiting until refreshing stops lets the first load finish before Cash In creates
        // transactions.
        waitFor("the first load", () -> !pull.isRefreshing());
        // The log was loaded before Cash In, so it shows no rows until it refreshes.
        cashIn(home).finish();
        assertEquals(0, rows(log).size());

        pullToRefresh(pull);
        // One Cash In yields two rows, a Deposit and an Admin entry, in this order.
        awaitRows(log, "Deposit USD 20 Approved", "Admin USD 20 Approved");
        View deposit = ((ListView) log.findViewById(R.id.transactions_list_view)).getAdapter().getView(0, null, null);
        // An Approved result is shown in green.
        assertEquals(Color.GREEN, ((TextView) deposit.findViewById(R.id.transaction_result)).getCurrentTextColor());

        ((EditText) log.findViewById(R.id.search_edit_text)).setText("deposit");
        // The search matches case-insensitively on the description ("deposit" keeps one row) and
        // on the result ("approved" keeps both).
        awaitRows(log, "Deposit USD 20 Approved");
        ((EditText) log.findViewById(R.id.search_edit_text)).setText("approved");
        awaitRows(log, "Deposit USD 20 Approved", "Admin USD 20 Approved");

        Calendar day = Calendar.getInstance();
        // Yesterday has no transactions, so the list empties; picking today brings both rows back.
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(log, day);
        awaitRows(log);
        pickDate(log, Calendar.getInstance());
        awaitRows(log, "Deposit USD 20 Approved", "Admin USD 20 Approved");

        shadowOf((ListView) log.findViewById(R.id.transactions_list_view)).performItemClick(0);
        // Tapping a row asks for a FlowActivity showing that transaction, started here by hand as
        // in open.
        FlowActivity detail = Robolectric.buildActivity(FlowActivity.class, shadowOf(log).getNextStartedActivity()).setup().get();
        waitFor("the Back button", () -> button(detail, "Back") != null);
        String shown = allText(detail.findViewById(R.id.field_container));
        // Labels and values are consecutive TextViews; Processed At is matched on today's date
        // only, as its time varies.
        assertTrue(shown, shown.contains("Processed At\n" + new SimpleDateFormat("yyyy-MM-dd ").format(new Date()))
                && shown.contains("Response Description\nDeposit successful") && shown.contains("Customer\nFarai Ncube"));
        click(detail, "Back");
        // Back finishes only the detail screen, leaving the log open.
        assertTrue(detail.isFinishing());
        assertFalse(log.isFinishing());

        // Offline, a new log screen still shows both transactions from its cache.
        server.stop();
        // Set to null after stopping, so the teardown gets null instead of the server already
        // stopped here.
        server = null;
        // The cache keeps no order.
        TransactionLogActivity offline = open(home, 1, TransactionLogActivity.class);
        // Compared as sets: both rows must be there and no others, in any order.
        waitFor("cached rows", () -> new HashSet<>(rows(offline)).equals(
                new HashSet<>(Arrays.asList("Deposit USD 20 Approved", "Admin USD 20 Approved"))));
    }

    @Test
    public void cashInPrintsTheReceiptOfItsTemplate() {
        // A local DeviceService whose ConsolePrinter records the lines the app prints.
        DeviceService device = new DeviceService();
        // Robolectric hands this instance to the app when it binds a service with action and
        // package com.usdk.apiservice, so the app's printer calls reach it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.usdk.apiservice").setPackage("com.usdk.apiservice"),
                new ComponentName("com.usdk.apiservice", DeviceService.class.getName()), device);
        Flow cashIn = new MyCashUsdCashIn().create();
        // The print step goes in just before the flow's last step; its template takes the
        // customer's names, currency, amount and response description from the transaction's
        // response.
        cashIn.getSteps().add(cashIn.getSteps().size() - 1, FlowBuilder.printReceipt("CASH_IN",
                "#CT-2 CASH IN\n#MT Customer|{{additionalData.receiverFirstName}} {{additionalData.receiverLastName}}\n"
                        + "#MT Amount|{{currencyCode}} {{amount}}\n#LT {{responseDescription}}").create());

        cashIn(signInWithMenu(cashIn));

        // %22s left-pads to 22, putting the 13 characters of "[10/3]CASH IN" after 9 spaces,
        // centred on 32 columns; Customer (8) plus %24s and Amount (6) plus %26s each fill 32.
        assertEquals(Arrays.asList(String.format("%22s", "[10/3]CASH IN"), "Customer" + String.format("%24s", "Farai Ncube"),
                "Amount" + String.format("%26s", "USD 20"), "Deposit successful", "----- cut -----"),
                device.getConsolePrinter().getPrintedLines());
    }
}
