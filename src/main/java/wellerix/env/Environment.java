package wellerix.env;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

public class Environment {

    /**
     * Represents different details of view
     */
    public static enum ViewDetails {ALL, SOME, NO};
    
    /**
     * Color of a class in the diagram
     */
    public static Color CLASS_COLOR = Color.BLACK;
    /**
     * Color of a class containing errors in the diagram
     */
    public static Color CLASS_COLOR_INCONSISTENT = Color.RED;
    /**
     * Color of the interiour of a class in the diagram
     */
    public static Color CLASS_INTERIOUR_COLOR = Color.WHITE;
    /**
     * Color of a class on which the mouse rests
     */
    public static Color MOUSE_OVER_CLASS_COLOR = Color.BLUE;
    /**
     * Color of a class if it has been selected
     */
    public static Color MARKED_CLASS_COLOR = Color.BLUE;
    /**
     * Color of an association in the diagram
     */
    public static Color ASSOCIATION_COLOR = Color.BLACK;
    /**
     * Color of an association on which the mouse rests
     */
    public static Color MOUSE_OVER_ASSOCIATION_COLOR = Color.BLUE;
    /**
     * Color of an association if it has been selected
     */
    public static Color MARKED_ASSOCIATION_COLOR = Color.BLUE;
    /**
     * Color of an association if it forms a valid constraint
     */
    public static Color ASSOCIATION_CONSTRAINT = Color.RED;
    /**
     * Accuracy with which associations get picked on the diagram. (bigger values are better)
     */
    public static double ASSOCIATION_PICKING_SENSITVITY = 3.5;
    /**
     * Used for user zoom
     */
    public static double USER_ZOOM_IN = 1.1;
    /**
     * Used for user zoom
     */
    public static double USER_ZOOM_OUT = 0.9;
    /**
     * Used for user translation
     */
    public static int USER_TRANSLATION = 100;
    /**
     * Background color for any diagram
     */
    public static Color DIAGRAM_BACKGROUND = Color.WHITE;
    /**
     * Background color for a selected diagram
     */
    public static Color DIAGRAM_SELECTED_BACKGROUND = Color.WHITE;
    /**
     * Invalid class id
     */
    public static int NO_CLASS_ID = -1;
    /**
     * Representation for CARDINALITY '*'
     */
    public static int CARDINALITY_STAR = -1;
    /**
     * Alpha used when filling a selected diagram; 0.25 lets a quarter of the fill colour show over
     * what lies beneath.
     */
    public static float DIAGRAM_SELECTION_ALPHA = 0.25f;
    public static float CLASS_SELECTION_ALPHA = 0.5f;
    public static float ASSOCIATION_SELECTION_ALPHA = 0.5f;
    public static int PRINT_SPACING = 10;
    /**
     * Global flag shared by all views; it stays false until some other code sets it.
     */
    public static boolean IS_CONTROL_DOWN = false;
    /**
     * File extension without the dot; exporters prepend "." before replacing it in a path.
     */
    public static String DOMAIN_ENDING = "cld";
    public static String SPECIFICATION_ENDING = "cls";
    public static String CONFIGURATION_ENDING = "clc";
    /**
     * Suffix marking an inverted association in a constraint.
     */
    public static String ASSOCIATION_INVERSE = "^-1";
    public static ViewDetails VIEW_DETAILS = ViewDetails.ALL;
    public static String HISTORY_PATH = ".history";

    
    /**
     * Builds the outline of a text as a shape, moved down by the text's bound height so the
     * shape's top sits near y=0 instead of at the baseline. The size is in points, and the type is
     * a Font style constant.
     */
    public static Shape getText(String text, int size, int type){
        TextLayout textTl =
            new TextLayout(text, new Font("SansSerif", type, size),
                           new FontRenderContext(null, true, true));
        AffineTransform textAt = new AffineTransform();
        textAt.translate(0,textTl.getBounds().getHeight());
        return textTl.getOutline(textAt);
    }

    /**
     * Italic and small text use 13 pt, while bold and standard text use 16 pt.
     */
    public static Shape getItalicText(String text){
        return getText(text, 13, Font.ITALIC);
    }
    public static Shape getBoldText(String text){
        return getText(text, 16, Font.BOLD);
    }
    public static Shape getStandardText(String text){
        return getText(text, 16, Font.PLAIN);
    }
    public static Shape getSmallText(String text){
        return getText(text, 13, Font.PLAIN);
    }

}
