// Stand-in for the store's update library: holder of the shared update manager.
package q8;

public final class b_2 {
    public static f_2 b;
}
