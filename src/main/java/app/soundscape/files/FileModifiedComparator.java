/*
 * Orders File objects by last-modified time, newest first, because b's time is compared before
 * a's.
 */
package app.soundscape.files;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return Long.compare(((File)b).lastModified(), ((File)a).lastModified());
    }
}
