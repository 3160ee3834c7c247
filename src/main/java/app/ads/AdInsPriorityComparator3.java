/*
 * Orders AdIns entries by priority, highest first, since the second entry's pri is compared
 * against the first's.
 */
package app.ads;

import kotlin.comparisons.ComparisonsKt;
import com.alrilio.vpnapp.entity.AdIns;

import java.util.Comparator;

public final class AdInsPriorityComparator3<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((AdIns) second).getPri(), ((AdIns) first).getPri());
    }
}
