package input;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the texts typed and the images imported on dynamic pages, keyed by their input ids, for
 * the pages that inject or test them.
 */
public final class InputInternalManager {
    private final Map<String, String> inputTexts = new HashMap<>();
    private final Map<String, String> inputImagePaths = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public String getInputText(String inputTextId) {
        return inputTexts.get(inputTextId);
    }

    /**
     * A null text removes the stored one.
     */
    public void setInputText(String inputTextId, String inputText) {
        if (inputText == null) {
            inputTexts.remove(inputTextId);
        } else {
            inputTexts.put(inputTextId, inputText);
        }
    }

    public Collection<String> getInputTextIds() {
        return new ArrayList<>(inputTexts.keySet());
    }

    /**
     * The path of the file holding the image imported for this input, or null.
     */
    public String getInputImage(String inputImageId) {
        return inputImagePaths.get(inputImageId);
    }

    public String resolveImagePath(String inputImageId) {
        return getInputImage(inputImageId);
    }

    /**
     * Stores (or, with null, removes) the image file of an input. Listeners hear
     * onInputImageReady when the input gains or loses its image, and onInputImageChanged when
     * an image replaces another.
     */
    public void setInputImage(String inputImageId, String imagePath) {
        String previous = imagePath == null
                ? inputImagePaths.remove(inputImageId)
                : inputImagePaths.put(inputImageId, imagePath);
        boolean presenceChanged = (previous == null) != (imagePath == null);
        for (Listener listener : new ArrayList<>(listeners)) {
            if (presenceChanged) {
                listener.onInputImageReady(inputImageId);
            } else if (imagePath != null) {
                listener.onInputImageChanged(inputImageId);
            }
        }
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public interface Listener {
        /**
         * The input gained or lost its image.
         */
        void onInputImageReady(String inputImageId);

        /**
         * The input's image was replaced by another.
         */
        void onInputImageChanged(String inputImageId);
    }
}
