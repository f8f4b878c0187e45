// Stand-in for the store's in-app update library (not to be had here): holder of the shared update manager.
package q8;

public final class b_2 {
    public static f_2 b;
}
