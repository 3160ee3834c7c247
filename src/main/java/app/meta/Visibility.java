/*
 * Enumerates four visibility levels a declaration can have, from PUBLIC to PRIVATE.
 */
package app.meta;

public enum Visibility {
    PUBLIC, PROTECTED, INTERNAL, PRIVATE;

    private Visibility() {
    }
}
