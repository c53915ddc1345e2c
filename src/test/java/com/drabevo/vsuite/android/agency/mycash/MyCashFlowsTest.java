/*
 * Drives each MyCash flow through its real screens against a StubServer. setUp starts a fresh
 * server, grants camera and storage, signs the agent in and sets up Home. Each test opens a menu
 * path, fills fields found by their labels, presses buttons found by their text, and checks both
 * the flow's view model and the server's records. The driver methods share flow and
 * flowController. open sets them, and awaitForm polls until a form is up with no wait dialog.
 * takePhoto, sign and backHomeAndUpload stop and restart activities as the host would.
 */
package com.drabevo.vsuite.android.agency.mycash;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabevo.vsuite.android.TestSupport;
import com.drabevo.vsuite.android.agency.mycash.activity.MyCashLoginActivity;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.service.DocumentUploadService;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.view.activity.FlowActivity;
import com.drabevo.vsuite.android.core.view.activity.HomeActivity;
import com.drabevo.vsuite.android.core.view.activity.SignatureActivity;
import com.drabevo.vsuite.android.core.view.fragment.FormFragment;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.flow.Form;
import com.drabevo.vsuite.flow.model.flow.Step;
import com.drabevo.vsuite.flow.model.menu.MenuItem;
import com.drabevo.vsuite.stub.server.StubServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: each MyCash flow from its Home menu item to its result screen against the stand-in
 * server, driven as a user drives it. The host's part (the camera app, granting permissions,
 * running a started service) is played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCashFlowsTest {

    /**
     * A customer already in the server's seeded data. The tests expect its national id, first name
     * and last name to come back on the confirm forms.
     */
    private static final String CUSTOMER = "263772000001";

    private StubServer server;
    private ActivityController<HomeActivity> homeController;
    /**
     * A wildcard type, because open builds whichever FlowActivity class Home's intent names.
     */
    private ActivityController<? extends FlowActivity> flowController;
    private FlowActivity flow;

    @Before
    public void setUp() {
        // A new server per test starts balances, customers and documents from its seed, so counts
        // such as documents().get(0) refer to this test alone.
        server = TestSupport.startServer();
        // The photo steps need the camera and storage. Granting them here plays the user's part of
        // allowing them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyCashLoginActivity login = TestSupport.startLogin();
        TestSupport.verifyDevice(login, server, TestSupport.AGENT);
        // Home is built from the exact intent Login started, so it gets the same extras as after a
        // real sign-in.
        homeController = Robolectric.buildActivity(HomeActivity.class, TestSupport.loginWithPin(login, TestSupport.AGENT_PIN)).setup();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void signUpEachTierCreatesTheCustomerAndUploadsItsPhotos() {
        // photoScreens holds the expected number of photo forms for each tier, in the same order
        // as tiers.
        String[] tiers = {"MyCash Plus", "MyCash Extra", "MyCash Premier"};
        int[] photoScreens = {3, 4, 5};
        int uploaded = 0;
        for (int t = 0; t < tiers.length; t++) {
            // Each tier gets its own number: t = 1 gives "263773000101". Each tier therefore
            // creates a separate customer on the server.
            String mobile = "26377300010" + t;
            // Home stays in the sign-up menu after the first tier.
            open(t == 0 ? new String[]{"Sign Up / Upgrade", tiers[t]} : new String[]{tiers[t]});
            type("First Name", "Nyasha");
            // The letter suffix (TierA, TierB, TierC) is checked later as the ownerName of that
            // tier's uploaded documents.
            type("Last Name", "Tier" + (char) ('A' + t));
            type("Mobile Number", mobile);
            next();

            awaitForm("Enter Further KYC Information");
            type("Date of Birth (dd/mm/yyyy)", "01/02/1990");
            type("Address Line 1", "12 Main Road");
            type("City", "Harare");
            // Validation is exercised only on the first pass; later tiers go straight through with
            // valid data.
            if (t == 0) {
                // A bad national id and an under-18 date of birth are refused with the field's message.
                type("National Id", "12345");
                // A date ten years back is under 18 whatever day the test runs, so the age rule
                // always refuses it.
                Calendar tenYearsAgo = Calendar.getInstance();
                tenYearsAgo.add(Calendar.YEAR, -10);
                type("Date of Birth (dd/mm/yyyy)", new SimpleDateFormat("dd/MM/yyyy").format(tenYearsAgo.getTime()));
                next();
                // getError may be null. String.valueOf turns that into "null", so a missing error
                // fails the comparison instead of throwing.
                assertEquals("Wrong format, must match 00-000000 A 00", String.valueOf(edit("National Id").getError()));
                assertEquals("Age must be 18 years or older", String.valueOf(edit("Date of Birth (dd/mm/yyyy)").getError()));
                // The date is put back to a valid one. The national id is corrected on the next
                // shared line, so both errors must clear for the form to advance.
                type("Date of Birth (dd/mm/yyyy)", "01/02/1990");
            }
            // For t = 0 this gives "63-999000 A 12", which fits the 00-000000 A 00 pattern.
            type("National Id", "63-99900" + t + " A 12");
            next();

            int screens = 0;
            int photos = 0;
            // awaitForm(null) accepts any form. The loop continues while the current form's first
            // field is a photo and stops at the first form that is not, which is expected to be
            // Confirm Details.
            while (awaitForm(null).getFields().get(0).getType().equals("PHOTO")) {
                String prompt = flow.getViewModel().getCurrentStep().getForm().getFields().get(0).getPrompt();
                // On the first tier's first photo form, Next without a photo must leave the same
                // Form object as the current step.
                if (screens == 0 && t == 0) {
                    // A required photo has to be taken.
                    Form before = flow.getViewModel().getCurrentStep().getForm();
                    next();
                    assertTrue(flow.getViewModel().getCurrentStep().getForm() == before);
                }
                // The second additional ID is optional: it is left out.
                if (!prompt.equals("Additional ID 2")) {
                    takePhoto(prompt);
                    photos++;
                }
                screens++;
                next();
            }
            // The tier name is the assertion message, so a failure shows which tier had the wrong
            // number of photo forms.
            assertEquals(tiers[t], photoScreens[t], screens);

            assertEquals("Confirm Details", flow.getViewModel().getCurrentStep().getForm().getTitle());
            press("Confirm");
            awaitForm("Customer Signature");
            sign("Customer Signature");
            next();

            awaitForm("RESULT");
            assertTrue(flow.getViewModel().isResponseSuccessful());
            assertEquals(tiers[t], server.customer(mobile).product);
            assertEquals("63-99900" + t + " A 12", server.customer(mobile).nationalId);

            // the photos and the signature
            uploaded += photos + 1;
            backHomeAndUpload(uploaded);
            // This tier's documents are the last photos + 1 on the server. In the example above
            // the range is subList(0, 4), and a second tier with 3 photos takes subList(4, 8).
            for (Map<String, Object> document : server.documents().subList(uploaded - photos - 1, uploaded)) {
                assertEquals(server.customer(mobile).id, document.get("ownerId"));
                assertEquals("Tier" + (char) ('A' + t), document.get("ownerName"));
            }
        }
    }

    @Test
    public void addKycAttachesTheIdPhotoAndAnUnknownNumberIsDeclined() {
        open("Add KYC");
        type("Mobile Number", "263779999999");
        next();
        awaitForm("RESULT");
        // An unknown number is declined on the result form, which shows the server's message in
        // its Error Message field.
        assertEquals("Customer not found: 263779999999", text("Error Message"));
        // Back on a failed result returns to the first entry form so the number can be retyped.
        press("Back");

        awaitForm("Enter Basic Information");
        type("Mobile Number", CUSTOMER);
        next();
        awaitForm("Confirm Details");
        assertEquals("63-123456 A 12", text("nationalId"));
        press("Confirm");
        awaitForm("Capture Additional Identification");
        takePhoto("Additional Identification");
        next();
        awaitForm("Confirm Details");
        press("Confirm");

        awaitForm("RESULT");
        assertTrue(flow.getViewModel().isResponseSuccessful());
        backHomeAndUpload(1);
        // The server is fresh for this test and one photo was uploaded, so the only document is at
        // index 0.
        Map<String, Object> document = server.documents().get(0);
        assertEquals(server.customer(CUSTOMER).id, document.get("ownerId"));
        assertEquals("OTHER_IDENTIFICATION", document.get("type"));
    }

    @Test
    public void replaceCardGivesTheCustomerTheNewCard() {
        open("Replace Card");
        type("Mobile Number", CUSTOMER);
        // Eight digits are refused by the field's 16-digit rule before any request is sent. Only
        // this field is retyped below.
        type("Old Card Number", "62740001");
        type("Old Expiry Date (yy/mm)", "27/06");
        type("New Card Number", "6274000000000099");
        type("New Expiry Date (yy/mm)", "30/01");
        next();
        assertEquals("Invalid Card Number (Must be 16 digits)", String.valueOf(edit("Old Card Number").getError()));
        type("Old Card Number", "6274000000000001");
        next();

        awaitForm("Confirm Details");
        assertEquals("63-123456 A 12", text("National Id"));
        press("Confirm");
        awaitForm("RESULT");
        assertTrue(flow.getViewModel().isResponseSuccessful());
        assertEquals("6274000000000099", server.customer(CUSTOMER).cardNumber);
        // The yy/mm text "30/01" is stored as the first day of that month in yyyy-MM-dd form.
        assertEquals("2030-01-01", server.customer(CUSTOMER).cardExpiry);
    }

    @Test
    public void cashInMovesExactlyTheAmountFromTheFloatToTheCustomer() {
        BigDecimal float0 = server.agentFloat(TestSupport.AGENT, "USD");
        BigDecimal balance0 = server.customerBalance(CUSTOMER, "USD");
        open("Cash In");

        // Both fields are required; an amount of nothing is refused.
        next();
        assertNotNull(edit("Mobile Number").getError());
        assertNotNull(edit("Amount").getError());
        // A local-format number still reaches CUSTOMER; the balance checks below are made on
        // CUSTOMER.
        type("Mobile Number", "0772000001");
        // The amount is typed in cents: "1234" is confirmed and moved as 12.34.
        type("Amount", "1234");
        next();

        awaitForm("Confirm Details");
        assertEquals("Farai", text("First Name"));
        assertEquals("12.34", text("Amount"));
        press("Confirm");

        awaitForm("RESULT");
        assertTrue(flow.getViewModel().isResponseSuccessful());
        // BigDecimal.equals also compares scale, so the server's amounts must come back with the
        // same scale as the starting value minus 12.34.
        assertEquals(float0.subtract(new BigDecimal("12.34")), server.agentFloat(TestSupport.AGENT, "USD"));
        assertEquals(balance0.add(new BigDecimal("12.34")), server.customerBalance(CUSTOMER, "USD"));
    }

    @Test
    public void cashOutPaysTheTokenAndAWrongTokenIsDeclined() {
        BigDecimal float0 = server.agentFloat(TestSupport.AGENT, "USD");
        BigDecimal balance0 = server.customerBalance(CUSTOMER, "USD");
        open("Cash Out");
        type("Mobile Number", CUSTOMER);
        // A token the server does not accept, so the first attempt fails on the result form.
        type("Token Code", "111111");
        // In cents, "2000" is 20, which the float gains and the customer's balance loses.
        type("Amount", "2000");
        next();

        awaitForm("RESULT");
        assertFalse(flow.getViewModel().isResponseSuccessful());
        assertEquals("Invalid token", text("Error Message"));
        // Back returns to the entry form with the other fields kept, so only the token is retyped.
        press("Back");

        awaitForm("Enter Details");
        type("Token Code", "482913");
        next();
        awaitForm("Confirm Details");
        assertEquals("Ncube", text("Last Name"));
        press("Confirm");

        awaitForm("RESULT");
        assertTrue(flow.getViewModel().isResponseSuccessful());
        // The accepted token is marked used, so the same code cannot pay out twice.
        assertTrue(server.cashOutToken(CUSTOMER, "482913").used);
        assertEquals(float0.add(new BigDecimal("20")), server.agentFloat(TestSupport.AGENT, "USD"));
        assertEquals(balance0.subtract(new BigDecimal("20")), server.customerBalance(CUSTOMER, "USD"));
    }

    @Test
    public void aFifthPinDigitCanBeDeletedAndTypedAgain() {
        // Builds a one-step flow holding only a PIN form and passes it as JSON under
        // FlowActivity.PARAM. This reaches the PIN pad without going through a menu.
        Intent intent = new Intent(homeController.get(), com.drabevo.vsuite.android.agency.mycash.activity.FlowActivity.class)
                .putExtra(FlowActivity.PARAM, JsonUtil.toJson(new FlowBuilder().title("PIN").steps(FlowBuilder.form().type("PIN")
                        .fields(FlowBuilder.field("PIN").type("PIN").binding(FlowBuilder.requestBinding("pinData")))).create()));
        flowController = Robolectric.buildActivity(com.drabevo.vsuite.android.agency.mycash.activity.FlowActivity.class, intent).setup();
        flow = flowController.get();
        awaitForm("PIN");
        View pad = fragment().getView();
        // Presses 1 to 5, Del, then 6. Each key must still be enabled when pressed, including 6
        // after the fifth digit was deleted.
        for (int key : new int[]{R.id.numpad1, R.id.numpad2, R.id.numpad3, R.id.numpad4, R.id.numpad5, R.id.numpadDel, R.id.numpad6}) {
            assertTrue(pad.findViewById(key).isEnabled());
            pad.findViewById(key).performClick();
        }
        // 1, 2, 3, 4 and 6 remain, so the pad shows five entered digits.
        assertEquals(5, ((ViewGroup) pad.findViewById(R.id.enteredPin)).getChildCount());
    }

    @Test
    public void aResumedResultFormShowsItsErrorOnce() {
        open("Add KYC");
        type("Mobile Number", "263779999999");
        next();
        awaitForm("RESULT");
        ViewGroup fields = fragment().getView().findViewById(R.id.field_container);
        // The number of field views on the failed result is recorded before the activity goes
        // through stop and resume.
        int shown = fields.getChildCount();
        flowController.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper();
        // The same count afterwards means resuming did not add the error message a second time.
        assertEquals(shown, fields.getChildCount());
    }

    @Test
    public void aPhotoFormKeepsOneImageLoaderWhenResumed() {
        open("Add KYC");
        type("Mobile Number", CUSTOMER);
        next();
        awaitForm("Confirm Details");
        press("Confirm");
        awaitForm("Capture Additional Identification");
        // Counts the image loaders alive before the photo, since the form may already hold one.
        int loaders = picassoDispatchers();
        takePhoto("Additional Identification");
        flowController.pause().stop().restart().resume();
        // At most one new loader is allowed after taking a photo and resuming, so a loader made on
        // each resume fails the check.
        assertTrue(picassoDispatchers() <= loaders + 1);
    }

    // ---- driver ----------------------------------------------------------------------------------

    /** Live dispatcher threads, one for each image loader not shut down. */
    private static int picassoDispatchers() {
        int count = 0;
        // getAllStackTraces lists the live threads; threads that have ended are not counted.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Picasso-Dispatcher")) {
                count++;
            }
        }
        return count;
    }

    /** Clicks the Home menu items by title and starts the flow activity the last one opens. */
    @SuppressWarnings("unchecked")
    private void open(String... titles) {
        HomeActivity home = homeController.get();
        for (String title : titles) {
            ListView list = home.findViewById(R.id.listview_home);
            int position = -1;
            // There is no break, so if two items share a title the last one is clicked.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                    position = i;
                }
            }
            assertTrue("menu item " + title, position >= 0);
            // The item view comes from the adapter, as the list would draw it, so the click
            // listener gets a real view.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            ShadowLooper.idleMainLooper();
        }
        // Only the intent from the last click is used; the earlier clicks just move Home into
        // sub-menus.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Home is stopped as when the flow covers it. backHomeAndUpload later restarts it from
        // this state.
        homeController.pause().stop();
        try {
            // The class comes from the intent, so the test runs whichever FlowActivity subclass
            // Home chose.
            flowController = Robolectric.buildActivity((Class<? extends FlowActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        flow = flowController.get();
        // The first form is shown by a fragment added after setup, so the wait is for it to be
        // resumed.
        TestSupport.waitFor("the first form", () -> fragment() != null && fragment().isResumed());
    }

    /**
     * The photo button starts the host's camera, which writes a JPEG to the capture intent's
     * EXTRA_OUTPUT and returns RESULT_OK; then the crop button crops it in the crop activity.
     */
    private void takePhoto(String prompt) {
        field(prompt).findViewById(R.id.button_formfield_photo_display).performClick();
        // The camera is another app, so the flow is stopped while its request is taken.
        ShadowActivity.IntentForResult capture = leaveFlow();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent carries the file the camera must write to. The test writes that file
        // itself.
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 640 by 480 image with a filled rectangle, so the photo is not a blank frame.
        // TYPE_INT_RGB has no alpha, which the JPEG writer requires.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(100, 100, 200, 150);
        try {
            // ImageIO.write returns false when no writer exists for the format, so this fails
            // rather than leaving the file unwritten.
            assertTrue(ImageIO.write(image, "jpg", photo));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        returnToFlow(capture, Activity.RESULT_OK, null);

        field(prompt).findViewById(R.id.button_formfield_photo_crop).performClick();
        ShadowActivity.IntentForResult cropRequest = leaveFlow();
        // The crop activity is only created. Its result code and intent are read from its shadow
        // and handed back to the flow.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).create().get();
        returnToFlow(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The raw capture file is gone after cropping, so only the cropped image is left to
        // upload.
        assertFalse(photo.exists());
        // The instructions label hides once the field holds an image, which shows the crop result
        // was taken in.
        assertEquals(View.GONE, field(prompt).findViewById(R.id.label_formField_photo_instructions).getVisibility());
    }

    /** Draws on the signature pad of SignatureActivity and presses its capture button. */
    private void sign(String prompt) {
        field(prompt).findViewById(R.id.imageView_formField_signature).performClick();
        ShadowActivity.IntentForResult request = leaveFlow();
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, request.intent).setup().get();
        View pad = signature.findViewById(R.id.signature_pad);
        long time = android.os.SystemClock.uptimeMillis();
        // One stroke: a down, two moves and an up, all with the same down time so the pad reads
        // them as one gesture.
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 80, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, 140, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 200, 70, 0));
        // The capture button is located by position: the second child of the row that follows the
        // pad. A change to that layout breaks this lookup.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) pad.getParent()).getChildAt(1);
        buttons.getChildAt(1).performClick();
        returnToFlow(request, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        assertEquals(View.GONE, field(prompt).findViewById(R.id.label_formField_signature_instructions).getVisibility());
    }

    /** The activity the flow started for a result comes to the front: the flow screen stops. */
    private ShadowActivity.IntentForResult leaveFlow() {
        // Idling lets the click's start-for-result be recorded before it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult request = shadowOf(flow).getNextStartedActivityForResult();
        assertNotNull(request);
        // Pausing and stopping here mirrors the flow going behind the started activity.
        // returnToFlow is the matching restart.
        flowController.pause().stop();
        return request;
    }

    /** The flow screen gets that activity's result and comes back to the front. */
    private void returnToFlow(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        // The result reaches the flow while it is stopped, and it then restarts and resumes, as
        // when the other activity finishes.
        shadowOf(flow).receiveResult(request.intent, resultCode, data);
        flowController.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    /** Main Menu on the result ends the flow; Home comes back and starts the upload service, which runs. */
    private void backHomeAndUpload(final int documents) {
        // The URIs are copied before the flow is finished and destroyed. They give both the
        // expected notice count and the files that must be deleted.
        List<Uri> files = new ArrayList<>(flow.getViewModel().getDocumentUris().values());
        press("Main Menu");
        // Main Menu on the result must finish the flow activity, not start another one.
        assertTrue(flow.isFinishing());
        flowController.pause().stop().destroy();
        HomeActivity home = homeController.get();
        // forget the starts of earlier resumes (nothing was pending then)
        shadowOf(home).clearStartedServices();
        NotificationManager notices = home.getSystemService(NotificationManager.class);
        // Earlier notices are cleared, so the single notice waited for below is this run's.
        notices.cancelAll();
        // Resuming Home is what starts the upload service for the pending documents.
        homeController.restart().resume();
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(DocumentUploadService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services, so the test creates it and delivers one start
        // command with flags 0 and start id 1.
        Robolectric.buildService(DocumentUploadService.class, service).create().startCommand(0, 1);
        // The upload runs off the main thread, so the server's document count is polled until it
        // reaches the expected total.
        TestSupport.waitFor(documents + " documents on the server", () -> server.documents().size() == documents);
        // the success notice with this run's count, on the channel the app created
        final String count = "Document count: " + files.size();
        // Exactly one notice must be shown, and its text must carry this run's document count, not
        // the test's running total.
        TestSupport.waitFor(count, () -> shadowOf(notices).size() == 1
                && count.equals(String.valueOf(shadowOf(notices).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT))));
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals(DocumentUploadService.DEFAULT_CHANNEL, notice.getChannelId());
        // The channel must exist on the notification manager; a notice on a channel that was never
        // created would fail here.
        assertNotNull(notices.getNotificationChannel(notice.getChannelId()));
        // uploaded files are deleted
        for (Uri file : files) {
            // Deletion follows the upload on the service's thread, so each file is waited for
            // rather than checked once.
            TestSupport.waitFor("deleting " + file, () -> !new File(file.getPath()).exists());
        }
    }

    private FormFragment fragment() {
        // Null until the flow has added its form fragment, which callers check before using it.
        return (FormFragment) flow.getSupportFragmentManager().findFragmentByTag("FORM_FRAGMENT");
    }

    /** Waits until the form with that title (or name, or type; null: any form) shows, with no request in progress. */
    private Form awaitForm(final String titleOrName) {
        TestSupport.waitFor("form " + titleOrName, () -> {
            Step step = flow.getViewModel().getCurrentStep();
            // A shown wait dialog means a request is still running, so the form that is current
            // may be about to change.
            if (step == null || !step.is("FORM") || TestSupport.dialog(flow, "DIALOG_WAIT") != null) {
                return false;
            }
            Form form = step.getForm();
            // Matches the title, the name or the form type (form.is), so "RESULT" finds the result
            // form, which has no title.
            return (titleOrName == null || titleOrName.equals(form.getTitle()) || titleOrName.equals(form.getName()) || form.is(titleOrName))
                    && fragment() != null && fragment().isResumed() && fragment().getView() != null;
        });
        // The form is read again after the wait, once the matching form is current.
        return flow.getViewModel().getCurrentStep().getForm();
    }

    /** The field view whose label is the prompt (marked " *" when required). */
    private View field(String prompt) {
        ViewGroup container = fragment().getView().findViewById(R.id.field_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView label = container.getChildAt(i).findViewById(R.id.label_form_field);
            // Required fields show " *" after the prompt, so both label texts are accepted.
            if (label != null && (label.getText().toString().equals(prompt) || label.getText().toString().equals(prompt + " *"))) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("No field " + prompt);
    }

    private EditText edit(String prompt) {
        return field(prompt).findViewById(R.id.editText_formField);
    }

    private String text(String prompt) {
        return edit(prompt).getText().toString();
    }

    /** Focuses the field, types the text and leaves the field. */
    private void type(String prompt, String text) {
        EditText editText = edit(prompt);
        // Focus is taken and then dropped as a user leaving the field would, so anything the form
        // does when focus changes also runs.
        editText.requestFocus();
        editText.setText(text);
        editText.clearFocus();
        ShadowLooper.idleMainLooper();
    }

    /** Presses the form's button with that text. */
    private void press(String buttonText) {
        ViewGroup buttons = fragment().getView().findViewById(R.id.button_container);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Each child of the button container holds one button with the same id, so buttons are
            // told apart only by their text.
            Button button = buttons.getChildAt(i).findViewById(R.id.button_formfield);
            if (buttonText.equals(button.getText().toString())) {
                button.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A missing button fails the test at once instead of doing nothing.
        throw new AssertionError("No button " + buttonText);
    }

    private void next() {
        press("Next");
    }
}
