/*
 * Holds one entry's text with its display settings (colors, font size, styles, image) and trigger
 * limits, and renders it as an HTML fragment. A child node copies its parent's settings when
 * built, but keeps its own name and text. Trigger counters and limits are kept as strings. They
 * are parsed with Ixe.parse_number in base 16 with a fallback, checked by valid_trigger, and
 * written back through Ixe.raxi by trigger. tree_node links the node to a Swing tree node.
 */
package jallenor;

import javax.swing.tree.DefaultMutableTreeNode;

import teldara.Ixe;

public class Node{
    public String name;
    public String text;

    public String weight = "";

    public String image_path = "";

    public String sound_path = "";

    public String max = "";
    public String max_session = "";
    public String count = "";
    public String count_session = "";

    public String color = "";
    public String color_back = "";

    public String img_width = "";
    public String img_height = "";

    public String font_size = "";

    /**
     * style_tags, style_names and style are parallel by index, and style is sized from style_tags,
     * so the arrays must stay the same length.
     */
    public String[] style_tags = {"b", "i", "u", "s", "sub", "sup"};
    public static String[] style_names = {"Bold", "Italic", "Underline", "Strikeline", "Subscript", "Superscript"};
    public boolean[] style = new boolean[style_tags.length];

    public boolean single = false;

    public boolean has_changed = false;

    public DefaultMutableTreeNode tree_node = null;

    /**
     * With no parent, every setting keeps its field default.
     */
    public Node() {
        this(null, "");
    }
    /**
     * The displayed text starts out equal to the name.
     */
    public Node(Node parent, String name) {
        this(parent, name, name);
    }
    public Node(Node parent, String name, String text) {
        this.name = name;
        this.text = text;

        // Inherit the display and trigger settings of the parent
        if (parent != null) {
            image_path = parent.image_path;
            sound_path = parent.sound_path;

            weight = parent.weight;

            max = parent.max;
            max_session = parent.max_session;

            count = parent.count;
            count_session = parent.count_session;

            font_size = parent.font_size;
            color_back = parent.color_back;
            color = parent.color;

            img_width = parent.img_width;
            img_height = parent.img_height;

            single = parent.single;

            // Copying element by element gives the child its own style array, so later changes to
            // its flags leave the parent untouched.
            for (int i = 0; i < style.length; i++) {
                style[i] = parent.style[i];
            }
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public String html() {
        String img_str = "";
        if (!image_path.isEmpty()) {
            // Image size in hex, limited to 0..512; default width 75 when neither is set
            int img_width_val = Ixe.clamp(Ixe.parse_number(img_width, 16, 0), 0, 512);
            int img_height_val = Ixe.clamp(Ixe.parse_number(img_height, 16, 0), 0, 512);

            img_str = "<img src=\"file:" + image_path + "\"";
            if (img_width_val > 0) img_str += " width=" + img_width_val;
            if (img_height_val > 0) img_str += " height=" + img_height_val;
            if (img_width_val <= 0 && img_height_val <= 0) img_str += " width=75";
            img_str += "></img>";
        }

        String prefix = "";
        String suffix = "";
        // For example, with Bold and Italic set, prefix becomes "<b><i>" and suffix becomes
        // "</i></b>".
        for (int i = 0; i < style.length; i++) {
            if (style[i]) {
                prefix += "<" + style_tags[i] + ">";
                suffix = "</" + style_tags[i] + ">" + suffix; // closing tags in reverse order
            }
        }

        // color and color_back go in after '#' and font_size goes in before "px" exactly as
        // stored, so they are meant to hold hex digits and a number.
        return prefix + "<span style=\"color:#" + color + ";background-color:#" + color_back + ";font-size:" + font_size +"px;\">"
                + text + "</span>" +
                suffix + img_str;
    }

    // False once the total or per-session trigger count has reached its maximum
    public boolean valid_trigger() {
        long count_val = Ixe.parse_number(count, 16, 0L);
        long count_session_val = Ixe.parse_number(count_session, 16, 0L);
        // The Long.MAX_VALUE fallback means an unparsed limit never blocks. With max "3" and count
        // "3", the check fails.
        long max_val = Ixe.parse_number(max, 16, Long.MAX_VALUE);

        if (count_val >= max_val) {
            return false;
        }

        // The session limit is parsed only after the total check passes.
        long max_session_val = Ixe.parse_number(max_session, 16, Long.MAX_VALUE);
        if (count_session_val >= max_session_val) {
            return false;
        }

        return true;
    }

    public float weight() {
        // The long result, with a fallback of 1, widens to float.
        return Ixe.parse_number(weight, 16, 1L);
    }

    public void trigger() {
        // Each call raises both counters by one.
        count = Ixe.raxi(Ixe.parse_number(count, 16, 0L) + 1L);
        count_session = Ixe.raxi(Ixe.parse_number(count_session, 16, 0L) + 1L);
    }
}
