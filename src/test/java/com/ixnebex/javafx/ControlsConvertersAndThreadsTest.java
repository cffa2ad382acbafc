/*
 * Checks the standalone controls, the numeric string converters and the JavaFX thread helpers. The
 * control test runs entirely on the FX thread through fx, because nodes and stages must be created
 * and shown there, while the converter test needs no toolkit. The thread test calls JavaFxUtils
 * both from the test thread and from inside fx. This shows how each helper behaves on and off the
 * FX thread, and how a failure in the work is reported back to the caller.
 */
package com.ixnebex.javafx;

import static com.ixnebex.javafx.FxTestSupport.fx;
import static com.ixnebex.javafx.FxTestSupport.mouse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.javafx.controls.AutoCompleteComboBox;
import com.ixnebex.javafx.controls.EventFilteredStackPane;
import com.ixnebex.javafx.controls.RmaCheckBoxMenuItem;
import com.ixnebex.javafx.controls.SimpleTextDescriptionField;
import com.ixnebex.javafx.converter.RmaDoubleStringConverter;
import com.ixnebex.javafx.converter.RmaFloatStringConverter;
import com.ixnebex.javafx.converter.RmaIntegerStringConverter;
import com.ixnebex.javafx.converter.RmaLongStringConverter;
import com.ixnebex.javafx.utils.JavaFxUtils;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ControlsConvertersAndThreadsTest
{
    @BeforeAll
    static void startToolkit()
    {
        // startToolkit tolerates a toolkit already started by another test class, so the order of
        // test classes does not matter.
        FxTestSupport.startToolkit();
    }

    @Test
    void standAloneControlsNarrowItemsCallHandlersGroupChecksAndFilterEvents() throws Exception
    {
        // Everything inside runs on the FX thread and the test waits for it; fx rethrows an
        // assertion failure to the test.
        fx(() -> {
            AutoCompleteComboBox<String> combo = new AutoCompleteComboBox<>(FXCollections.observableArrayList("Apple", "Banana", "Pineapple"));
            SimpleTextDescriptionField field = new SimpleTextDescriptionField();
            Stage stage = new Stage();
            stage.setScene(new Scene(new Group(combo, field)));
            stage.show();
            // Typing is imitated by setting the editor text and then firing a key release, which
            // makes the combo narrow its items. Matching ignores case and accepts the text
            // anywhere in an item, so APP keeps Apple and Pineapple.
            combo.getEditor().setText("APP");
            Event.fireEvent(combo, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.P, false, false, false, false));
            assertEquals(Arrays.asList("Apple", "Pineapple"), combo.getItems());
            combo.getEditor().setText("b");
            // A DOWN release does not narrow again: the two items from the earlier filter remain,
            // although only Banana contains b.
            Event.fireEvent(combo, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.DOWN, false, false, false, false));
            assertEquals(2, combo.getItems().size());
            combo.hide();

            AtomicInteger clicks = new AtomicInteger();
            field.setOnExpandButtonClicked(event -> clicks.incrementAndGet());
            field.setDescriptionFieldValue("described");
            // The click is fired at the field's right node, the expand button whose text is three
            // dots; the handler runs once, and the description value is untouched.
            Event.fireEvent(field.getRight(), mouse(MouseEvent.MOUSE_CLICKED));
            assertEquals(1, clicks.get());
            assertEquals("described", field.getDescriptionFieldValue());
            assertEquals("...", ((Button) field.getRight()).getText());
            stage.close();

            RmaCheckBoxMenuItem parent = new RmaCheckBoxMenuItem("Parent");
            RmaCheckBoxMenuItem first = new RmaCheckBoxMenuItem("First");
            RmaCheckBoxMenuItem second = new RmaCheckBoxMenuItem("Second");
            second.setSelected(true);
            // The children are linked both ways, each child to the parent and the parent to the
            // child list; the parent's state is then derived from the children.
            first.setParent(parent);
            second.setParent(parent);
            parent.setMenuItems(Arrays.asList(first, second));
            // One of two children selected makes the parent indeterminate, and that state shows as
            // a bold check box font.
            assertTrue(parent.isIndeterminate());
            assertTrue(parent.getCheckBox().getFont().getStyle().toLowerCase().contains(FontWeight.BOLD.name().toLowerCase()));
            second.setSelected(false);
            // With no child selected, the parent is neither selected nor indeterminate.
            assertFalse(parent.isSelected() || parent.isIndeterminate());
            first.setSelected(true);
            // A partial selection leaves the parent both selected and indeterminate, and selecting
            // one child does not change its sibling.
            assertTrue(parent.isSelected());
            assertTrue(parent.isIndeterminate());
            assertFalse(second.isSelected());
            second.setSelected(true);
            // With every child selected, the indeterminate state clears and the parent stays
            // selected.
            assertFalse(parent.isIndeterminate());
            assertTrue(parent.isSelected());

            Region child = new Region();
            // Given MOUSE_ENTERED, the pane lets that type reach its child. A press fired at the
            // child never reaches the child's handler, yet the outer group still handles it.
            EventFilteredStackPane pane = new EventFilteredStackPane(MouseEvent.MOUSE_ENTERED);
            pane.getChildren().add(child);
            Group outer = new Group(pane);
            AtomicInteger entered = new AtomicInteger();
            AtomicInteger pressedOnChild = new AtomicInteger();
            AtomicInteger pressedOnOuter = new AtomicInteger();
            child.addEventHandler(MouseEvent.MOUSE_ENTERED, event -> entered.incrementAndGet());
            child.addEventHandler(MouseEvent.MOUSE_PRESSED, event -> pressedOnChild.incrementAndGet());
            outer.addEventHandler(MouseEvent.MOUSE_PRESSED, event -> pressedOnOuter.incrementAndGet());
            Event.fireEvent(child, mouse(MouseEvent.MOUSE_ENTERED));
            Event.fireEvent(child, mouse(MouseEvent.MOUSE_PRESSED));
            assertEquals(1, entered.get());
            assertEquals(0, pressedOnChild.get());
            assertEquals(1, pressedOnOuter.get());
        });
    }

    @Test
    void convertersParseAndFormatWithInvalidValuesEmptyOrNull()
    {
        RmaDoubleStringConverter doubles = new RmaDoubleStringConverter();
        assertEquals(1.5, doubles.fromString("1.5"));
        // Text that is only a sign and a point parses as zero, and unparsable text gives null
        // instead of an exception.
        assertEquals(0.0, doubles.fromString("-."));
        assertNull(doubles.fromString("abc"));
        assertEquals("2.5", doubles.toString(2.5));
        // This one large negative value, like NaN, is formatted as empty text.
        assertEquals("", doubles.toString(-3.4028234663852886E38));
        assertEquals("", doubles.toString(Double.NaN));

        RmaFloatStringConverter floats = new RmaFloatStringConverter();
        assertEquals(1.5f, floats.fromString("1.5"));
        // For floats, integers and longs, the most negative value (negative MAX_VALUE for floats)
        // counts as no value: parsing its text and formatting it both give null.
        assertNull(floats.fromString(String.valueOf(-Float.MAX_VALUE)));
        assertNull(floats.toString(-Float.MAX_VALUE));
        assertEquals("0.5", floats.toString(0.5f));

        RmaIntegerStringConverter integers = new RmaIntegerStringConverter();
        assertEquals(12, integers.fromString("12"));
        assertNull(integers.fromString(String.valueOf(Integer.MIN_VALUE)));
        assertNull(integers.toString(Integer.MIN_VALUE));
        assertEquals("-7", integers.toString(-7));
        // Unlike the double converter, the integer converter throws NumberFormatException on text
        // that is not a number.
        assertThrows(NumberFormatException.class, () -> integers.fromString("x"));

        RmaLongStringConverter longs = new RmaLongStringConverter();
        assertEquals(12L, longs.fromString("12"));
        assertNull(longs.fromString(String.valueOf(Long.MIN_VALUE)));
        assertNull(longs.toString(Long.MIN_VALUE));
        assertEquals("9", longs.toString(9L));
    }

    @Test
    void workRunsOnTheJavaFxThreadAndFailuresReachTheCaller() throws Exception
    {
        // The first call comes from the test thread, so the work is queued to the FX thread; the
        // latch waits up to five seconds for it to run.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean onFxThread = new AtomicBoolean();
        JavaFxUtils.runLaterIfNotOnPlatform(() -> {
            onFxThread.set(Platform.isFxApplicationThread());
            latch.countDown();
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(onFxThread.get());

        // Called on the FX thread, the work runs at once, so ran is already true when the call
        // returns.
        fx(() -> {
            AtomicBoolean ran = new AtomicBoolean();
            JavaFxUtils.runLaterIfNotOnPlatform(() -> ran.set(true));
            assertTrue(ran.get());
        });

        AtomicBoolean waited = new AtomicBoolean();
        // invokeAndWait blocks the test thread until the work has run on the FX thread.
        JavaFxUtils.invokeAndWait(() -> waited.set(Platform.isFxApplicationThread()));
        assertTrue(waited.get());
        // An exception thrown by the work comes back wrapped in ExecutionException, with the
        // original as its cause; fx depends on this to unwrap failures.
        ExecutionException failure = assertThrows(ExecutionException.class, () -> JavaFxUtils.invokeAndWait(() -> {
            throw new IllegalArgumentException("boom");
        }));
        assertTrue(failure.getCause() instanceof IllegalArgumentException);

        AtomicBoolean submitted = new AtomicBoolean();
        // submitToPlatform returns a future; get with a timeout waits for the work and fails the
        // test if it has not run within five seconds.
        JavaFxUtils.submitToPlatform(() -> submitted.set(Platform.isFxApplicationThread())).get(5, TimeUnit.SECONDS);
        assertTrue(submitted.get());
        // A null runnable is refused with NullPointerException instead of being queued.
        assertThrows(NullPointerException.class, () -> JavaFxUtils.runLaterIfNotOnPlatform(null));
    }
}
