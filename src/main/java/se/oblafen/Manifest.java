/*
 * Declares a permission name as a string constant for lookup.
 */
package se.oblafen;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "se.maptify.mood.permission.C2D_MESSAGE";
  }
}
