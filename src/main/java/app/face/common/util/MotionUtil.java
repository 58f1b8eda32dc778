package app.face.common.util;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceHelper;

/**
 * Reads a motion order such as "BLINK NOD " (names from LivenessDetector, separated by spaces).
 */
public class MotionUtil {
    private static final String[] MOTIONS = {"BLINK", "MOUTH", "YAW", "NOD"};

    /** Motion types in order: 0 blink, 1 mouth, 2 yaw, 3 nod. Unknown names are skipped. */
    public static int[] parseTypes(String order) {
        List<Integer> types = new ArrayList<>();
        for (String name : order.trim().split("\\s+")) {
            for (int i = 0; i < MOTIONS.length; i++) {
                if (MOTIONS[i].equalsIgnoreCase(name)) {
                    types.add(i);
                }
            }
        }
        int[] result = new int[types.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = types.get(i);
        }
        return result;
    }

    /** The localised word of each motion, in the same order as parseTypes. */
    public static String[] parseNotes(String order) {
        int[] types = parseTypes(order);
        String[] notes = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            notes[i] = ResourceHelper.StringResolver.getString(MOTIONS[types[i]].toLowerCase());
        }
        return notes;
    }
}
