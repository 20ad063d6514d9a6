/*
 * Tracks which .opus soundscape files on disk belong to the catalog and lets callers delete them.
 * The constructor scans the soundscape directory once. It also registers a download listener that
 * repeats the scan whenever a download reaches the cached status, so the in-memory list follows
 * finished downloads. Deleting finds the file's path through the catalog and the path provider,
 * removes the file from disk and from the list, then tells every registered deletion listener.
 * getFileNames reads only the in-memory list and never touches the disk.
 */
package app.soundscape.files;

import catalog.CatalogRepository;
import catalog.SoundScape;

import app.download.CachedStatus;
import app.download.ContentDownloader;
import app.download.DownloadStatus;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class SoundScapeFileStoreImpl implements SoundScapeFileStore {

    private final SoundScapeFileUriProvider fileUriProvider;

    private final CatalogRepository catalogRepository;

    /**
     * Keeps registration order; addDeletionListener refuses duplicates.
     */
    private final List<DeletionListener> deletionListeners;

    /**
     * Only files of soundscapes the catalog holds, rebuilt wholesale on each rescan.
     */
    private final List<File> files;

    public SoundScapeFileStoreImpl(SoundScapeFileUriProvider fileUriProvider, CatalogRepository catalogRepository, ContentDownloader contentDownloader) {
        Intrinsics.checkNotNullParameter(fileUriProvider, "fileUriProvider");
        Intrinsics.checkNotNullParameter(catalogRepository, "catalogRepository");
        Intrinsics.checkNotNullParameter(contentDownloader, "contentDownloader");
        deletionListeners = new ArrayList();
        files = new ArrayList();
        this.fileUriProvider = fileUriProvider;
        this.catalogRepository = catalogRepository;
        files.addAll(scanFiles());
        contentDownloader.addListener(createContentListener());
    }

    private ContentDownloader.DownloadListener createContentListener() {
        return new ContentDownloader.DownloadListener() {
            @Override
            public void onStatusChanged(ContentDownloader.DownloadRequest request, DownloadStatus status) {
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(status, "status");
                // Only the cached status triggers a rescan; every other download status leaves the
                // list as it is.
                if (!Intrinsics.areEqual(status, CachedStatus.INSTANCE)) {
                    return;
                }

                // Clearing and refilling keeps the same final list object rather than replacing it
                // with a new one.
                files.clear();
                files.addAll(scanFiles());
            }
        };
    }

    // Keeps the unlocked sound scape files, newest first.
    private List<File> scanFiles() {
        Iterable<File> opusFiles = listOpusFiles();
        Collection<File> unlockedFiles = new ArrayList<>();

        for (File file : opusFiles) {
            // Files of soundscapes the catalog no longer holds stay on disk but are never listed.
            if (catalogRepository.findSoundScape(FilesKt.getNameWithoutExtension(file)) != null) {
                unlockedFiles.add(file);
            }
        }

        // Sorting with FileModifiedComparator puts a file modified at 2000 ms ahead of one
        // modified at 1000 ms.
        return CollectionsKt.toMutableList(CollectionsKt.sortedWith(unlockedFiles, new FileModifiedComparator()));
    }

    private List<File> listOpusFiles() {
        // Only names ending in .opus pass the filter; the false argument keeps the match
        // case-sensitive, so files ending in .OPUS are skipped.
        File[] opusFiles = new File(fileUriProvider.getSoundScapesDirectory()).listFiles(new FilenameFilter() {
            @Override
            public final boolean accept(File file, String filename) {
                return StringsKt.endsWith(filename, ".opus", false);
            }
        });
        // listFiles returns null when the directory is missing or unreadable, and that case
        // becomes an empty list here instead of an exception.
        return ArraysKt.toList(opusFiles == null ? new File[0] : opusFiles);
    }

    @Override
    public void addDeletionListener(DeletionListener soundScapeDeletionListener) {
        Intrinsics.checkNotNullParameter(soundScapeDeletionListener, "soundScapeDeletionListener");
        // Adding a listener that is already present has no effect, so each listener is notified
        // once per deletion.
        if (!deletionListeners.contains(soundScapeDeletionListener)) {
            deletionListeners.add(soundScapeDeletionListener);
        }
    }

    @Override
    public boolean deleteSoundScape(String soundScapeId) {
        Intrinsics.checkNotNullParameter(soundScapeId, "soundScapeId");
        SoundScape soundScape = catalogRepository.getSoundScape(soundScapeId);
        String internalFilePath = fileUriProvider.getFilePath(soundScape.getFileName());
        File file = new File(internalFilePath);
        File internalFile = new File(internalFilePath);
        boolean deleteRes = internalFile.delete();
        // When the delete fails, the list and the listeners are left untouched and false is
        // returned.
        if (deleteRes) {
            // File equality compares paths, so this removes a listed entry only when its path
            // string matches the provider's path.
            files.remove(file);
            Iterator<DeletionListener> iterator = deletionListeners.iterator();

            while(iterator.hasNext()) {
                DeletionListener deletionListener = iterator.next();
                deletionListener.onSoundScapeDeleted(soundScapeId);
            }
        }

        return deleteRes;
    }

    @Override
    public void removeDeletionListener(DeletionListener soundScapeDeletionListener) {
        Intrinsics.checkNotNullParameter(soundScapeDeletionListener, "soundScapeDeletionListener");
        deletionListeners.remove(soundScapeDeletionListener);
    }

    @Override
    public List<String> getFileNames() {
        Iterable<File> storedFiles = files;
        // Names lose their extension, so a file sea.opus is reported as sea, the same key that the
        // catalog lookup in scanFiles used.
        ArrayList<String> fileNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(storedFiles, 10));

        for (File file : storedFiles) {
            fileNames.add(FilesKt.getNameWithoutExtension(file));
        }

        return fileNames;
    }
}
