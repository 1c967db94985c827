/*
 * Checks Node on its own: how html nests the style tags around a span and sizes an image from hex
 * fields, how weight and the hex counters limit triggering, and what a child copies from its
 * parent.
 */
package jallenor;

import static org.junit.Assert.*;

import org.junit.Test;

public class NodeTest {
    @Test
    public void html_nests_styles_and_sizes_the_image() {
        Node n = new Node(null, "n", "Hi");
        n.color = "FF0000";
        n.font_size = "12";
        n.style[0] = true; // b
        n.style[2] = true; // u
        // Bold wraps underline, which wraps the span; an empty background colour still gives a
        // bare "#".
        assertEquals("<b><u><span style=\"color:#FF0000;background-color:#;font-size:12px;\">Hi</span></u></b>", n.html());

        n.image_path = "/a.png";
        // With neither size set, the width comes out as 75.
        assertTrue(n.html().endsWith("<img src=\"file:/a.png\" width=75></img>"));
        n.img_height = "20"; // hex
        // Hex 20 is 32; only the height is written when only it is set.
        assertTrue(n.html().endsWith("<img src=\"file:/a.png\" height=32></img>"));
        n.img_width = "FFF";
        // Hex FFF, 4095, comes out as 512.
        assertTrue(n.html().endsWith("<img src=\"file:/a.png\" width=512 height=32></img>"));
    }

    @Test
    public void limits_weight_and_counters() {
        Node n = new Node();
        assertTrue(n.valid_trigger());
        assertEquals(1f, n.weight(), 0f);
        n.weight = "A";
        // Weight is hex: "A" is 10.
        assertEquals(10f, n.weight(), 0f);

        n.count = "9";
        // One trigger raises count from 9 to hex A and count_session from empty to 1.
        n.trigger();
        assertEquals("A", n.count);
        assertEquals("1", n.count_session);

        // Max hex B is 11; count A (10) is still below it, and the next trigger reaches it.
        n.max = "B";
        assertTrue(n.valid_trigger());
        n.trigger();
        assertFalse("count reached max", n.valid_trigger());
        n.max = "";
        // Two triggers left count_session at 2, equal to max_session.
        n.max_session = "2";
        assertFalse("count_session reached max_session", n.valid_trigger());
        n.count_session = "";
        assertTrue(n.valid_trigger());
    }

    @Test
    public void a_child_inherits_settings_but_not_the_style_array() {
        Node parent = new Node(null, "p");
        parent.weight = "3";
        parent.single = true;
        parent.style[1] = true;
        Node child = new Node(parent, "c");
        assertEquals("3", child.weight);
        assertTrue(child.single);
        assertTrue(child.style[1]);
        // The style array is copied, so changing the child's flag leaves the parent's.
        child.style[1] = false;
        assertTrue(parent.style[1]);
    }
}
