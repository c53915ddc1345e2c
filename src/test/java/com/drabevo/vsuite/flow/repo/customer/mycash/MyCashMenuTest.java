/*
 * Checks the menu tree MyCashMenu builds and that it survives a JSON round trip. The helpers
 * reduce menus to title lists and flows to short step signatures. steps writes FORM:<form type>
 * for each form, labels a SEND_REQUEST that has a fail branch with the form type of its first fail
 * step, and otherwise writes the step type. flow asserts that an item opens FlowActivity before
 * casting its extra to Flow, and photoBindings collects the paths of PHOTO fields in step order.
 */
package com.drabevo.vsuite.flow.repo.customer.mycash;

import com.drabevo.vsuite.flow.model.flow.Field;
import com.drabevo.vsuite.flow.model.flow.Flow;
import com.drabevo.vsuite.flow.model.flow.Form;
import com.drabevo.vsuite.flow.model.flow.Step;
import com.drabevo.vsuite.flow.model.menu.MenuItem;
import com.drabevo.vsuite.flow.util.Util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyCashMenuTest {

    /**
     * The shape shared by items 2 to 4: an entry form, then a send whose failure leads to a result
     * form, then confirm, a second send and a result.
     */
    private static final List<String> LOOKUP_AND_SEND = Arrays.asList(
            "FORM:ENTRY", "SEND_REQUEST(fail:RESULT)", "FORM:CONFIRM", "SEND_REQUEST", "FORM:RESULT");

    @Test
    public void buildsTheMainMenuWithEveryFlowAndItsSteps() {
        MenuItem menu = new MyCashMenu().create();

        assertEquals(Arrays.asList("Sign Up / Upgrade", "Add KYC", "Replace Card", "Cash In", "Cash Out", "Logout"),
                titles(menu.getItems()));
        MenuItem signUp = menu.getItems().get(0);
        assertEquals(Arrays.asList("MyCash Plus", "MyCash Extra", "MyCash Premier"), titles(signUp.getItems()));
        // Logout is the only item checked to open a different activity; the flow helper would fail
        // on it.
        assertEquals("MyCashLoginActivity", menu.getItems().get(5).getActivityName());

        // This item has a second entry and confirm pair before its single final send.
        assertEquals(Arrays.asList("FORM:ENTRY", "SEND_REQUEST(fail:RESULT)", "FORM:CONFIRM", "FORM:ENTRY",
                "FORM:CONFIRM", "SEND_REQUEST", "FORM:RESULT"), steps(flow(menu.getItems().get(1))));
        assertEquals(LOOKUP_AND_SEND, steps(flow(menu.getItems().get(2))));
        assertEquals(LOOKUP_AND_SEND, steps(flow(menu.getItems().get(3))));
        assertEquals(LOOKUP_AND_SEND, steps(flow(menu.getItems().get(4))));

        // The ID front and back forms are found by the names FlowUtil derives from their titles
        // ("Capture Customer NRC Front" -> captureCustomerNRCFront) and rebound in place.
        List<String> idPhotos = Arrays.asList("documentUris.customerPhoto",
                "documentUris.customerIDFront", "documentUris.customerIDBack");
        // Each tier adds one more additional ID photo after the three shared ones: three, four and
        // then five photos.
        List<List<String>> expectedPhotos = Arrays.asList(idPhotos,
                concat(idPhotos, "documentUris.additionalId1"),
                concat(idPhotos, "documentUris.additionalId1", "documentUris.additionalId2"));
        for (int tier = 0; tier < 3; tier++) {
            Flow signup = flow(signUp.getItems().get(tier));
            // For tier t, 3 + t plain entry forms follow the opening three steps, giving 10 + t
            // steps in all; tier 2, the last signup item, has 12.
            assertEquals(concat(Arrays.asList("FORM:ENTRY", "SEND_REQUEST(fail:RESULT)", "FORM:ENTRY"),
                    repeat("FORM:ENTRY", 3 + tier),
                    "FORM:CONFIRM", "FORM:ENTRY", "SEND_REQUEST", "FORM:RESULT"), steps(signup));
            assertEquals(expectedPhotos.get(tier), photoBindings(signup));
        }
    }

    @Test
    public void builtMenuSurvivesJsonRoundTrip() {
        MenuItem menu = new MyCashMenu().create();
        // The tree is serialised once, and this string is the reference for the round trip.
        String json = Util.toJson(menu);

        MenuItem read = Util.fromJson(json, MenuItem.class);

        // Writing the read tree again must give the identical string, so nothing is lost or
        // reordered on reading. No parent key may appear, which keeps the child-to-parent links
        // out of the JSON.
        assertEquals(json, Util.toJson(read));
        assertFalse(json.contains("\"parent\""));
        // The flow comes back as a map, as FlowActivity receives it, and reads back into a Flow
        // whose forms and field defaults are intact.
        MenuItem premier = read.getItems().get(0).getItems().get(2);
        // Since parent is never written, an item read back has no parent set.
        assertNull(premier.getParent());
        // fromMap converts the untyped map into a Flow. Its step signatures must equal those of
        // the flow built directly.
        Flow flow = Util.fromMap((Map<?, ?>) premier.getActivityExtra(), Flow.class);
        assertEquals(steps(flow(menu.getItems().get(0).getItems().get(2))), steps(flow));
        Form basic = flow.getSteps().get(0).getForm();
        // The fourth field of the first form must be cardNumber and optional, while the first
        // field is required and of type TEXT, so both values come through the map conversion.
        Field cardNumber = basic.getFields().get(3);
        assertEquals("cardNumber", cardNumber.getName());
        assertFalse(cardNumber.isRequired());
        assertTrue(basic.getFields().get(0).isRequired());
        assertEquals("TEXT", basic.getFields().get(0).getType());
    }

    private static Flow flow(MenuItem item) {
        assertEquals("FlowActivity", item.getActivityName());
        return (Flow) item.getActivityExtra();
    }

    private static List<String> titles(List<MenuItem> items) {
        List<String> titles = new ArrayList<>();
        for (MenuItem item : items) titles.add(item.getTitle());
        return titles;
    }

    private static List<String> steps(Flow flow) {
        List<String> steps = new ArrayList<>();
        for (Step step : flow.getSteps()) {
            if (step.is("FORM")) {
                steps.add("FORM:" + step.getForm().getType());
            } else if (step.is("SEND_REQUEST") && !step.getSendRequest().getFailSteps().isEmpty()) {
                // Only the first fail step is shown, and getForm is read from it, so that step
                // must be a form step.
                steps.add("SEND_REQUEST(fail:" + step.getSendRequest().getFailSteps().get(0).getForm().getType() + ")");
            } else {
                steps.add(step.getStepType());
            }
        }
        return steps;
    }

    private static List<String> photoBindings(Flow flow) {
        List<String> bindings = new ArrayList<>();
        for (Step step : flow.getSteps()) {
            if (!step.is("FORM")) continue;
            for (Field field : step.getForm().getFields()) {
                if ("PHOTO".equals(field.getType())) bindings.add(field.getBinding().getPath());
            }
        }
        return bindings;
    }

    private static List<String> repeat(String value, int times) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < times; i++) values.add(value);
        return values;
    }

    /**
     * Takes single strings and lists mixed together and flattens one level. Anything that is not a
     * String fails the cast with ClassCastException.
     */
    private static List<String> concat(List<String> first, Object... rest) {
        List<String> values = new ArrayList<>(first);
        for (Object each : rest) {
            if (each instanceof List) for (Object value : (List<?>) each) values.add((String) value);
            else values.add((String) each);
        }
        return values;
    }
}
