// Stand-in for the store's update library: the update manager, made on first use by x.
package q8;

import androidx.emoji2.text.o_2;

public final class f_2 {
    public final o_2 x;

    public f_2(o_2 x) {
        this.x = x;
    }
}
