/*
 * Six single-bit int flags, each a distinct power of two, so any mix of them can be OR-combined
 * into one int and tested with bitwise AND.
 */
package de.fendedor.iese.modeldefectdetection.ui.editor.uml.classdiagram.utils;

public final class Scope {

    public static final int DEFECTS = 1;
    public static final int TREATMENTS = 2;
    public static final int SYMPTOMS = 4;
    public static final int DECISIONS = 8;
    public static final int CONTEXTS = 16;
    public static final int TRACES = 32;

    /**
     * The six flags OR to 63, the six lowest bits set.
     */
    public final static int ALL = DEFECTS | TREATMENTS | SYMPTOMS | DECISIONS | CONTEXTS | TRACES;

}
