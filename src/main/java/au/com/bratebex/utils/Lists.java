/*
 * Null-safe emptiness check, and in-place removal of one list's elements from another.
 */
package au.com.bratebex.utils;

import java.util.Iterator;
import java.util.List;

public class Lists {

    public static <E> boolean isEmpty(List<E> list) {
        return list == null || list.size() == 0;
    }

    public static <E> void removeAll(List<E> listA, List<E> listB) {
        Iterator<E> iterator = listA.iterator();
        while (iterator.hasNext()) {
            // Iterator.remove avoids ConcurrentModificationException. Every copy found in listA
            // goes, and listA must support removal.
            if (listB.contains(iterator.next())) {
                iterator.remove();
            }
        }
    }
}
