package app.imageimport;

import org.json.JSONException;
import org.json.JSONObject;

import app.torrelio.Preconditions;

public class ImageImportMetadata {

    private final String inputImageId;
    private final int imageMaxWidth;
    private final int imageMaxHeight;

    /**
     * Public constructor
     *
     * @param inputImageId the unique identifier of this input image
     * @param imageMaxWidth the max width of the image, Integer.MAX_VALUE if negative
     * @param imageMaxHeight the max height of the image, Integer.MAX_VALUE if negative
     */
    public ImageImportMetadata(String inputImageId, int imageMaxWidth, int imageMaxHeight) {
        Preconditions.checkNotNull(inputImageId);
        this.inputImageId = inputImageId;

        // A negative limit is stored as Integer.MAX_VALUE, so it never constrains a size
        // comparison. Zero is kept as zero.
        if (imageMaxWidth < 0) {
            this.imageMaxWidth = Integer.MAX_VALUE;
        } else {
            this.imageMaxWidth = imageMaxWidth;
        }
        if (imageMaxHeight < 0) {
            this.imageMaxHeight = Integer.MAX_VALUE;
        } else {
            this.imageMaxHeight = imageMaxHeight;
        }
    }

    /**
     * Constructs object from JSONObject
     * @param jsonObject the json obj
     * @return the object
     */
    public static ImageImportMetadata fromJson(JSONObject jsonObject) {
        // All three keys are required. A missing key or a non-integer size surfaces as
        // IllegalStateException, not JSONException.
        try {
            return new ImageImportMetadata(
                    jsonObject.getString("id"),
                    jsonObject.getInt("image_max_width"),
                    jsonObject.getInt("image_max_height"));
        }
        catch (JSONException jsonException) {
            throw new IllegalStateException(jsonException);
        }
    }

    /**
     * Gets json object containing input image metadata.
     *
     * @param inputImageMetadata the object
     * @return the json object
     */
    public static JSONObject toJson(ImageImportMetadata inputImageMetadata) {
        try {
            final JSONObject imageMetadata = new JSONObject();
            // Writes the stored values, so a negative limit does not round-trip: a width of -1
            // read through fromJson is written back as 2147483647.
            imageMetadata.put("id", inputImageMetadata.inputImageId);
            imageMetadata.put("image_max_width", inputImageMetadata.imageMaxWidth);
            imageMetadata.put("image_max_height", inputImageMetadata.imageMaxHeight);
            return imageMetadata;
        }
        catch (JSONException jsonException) {
            throw new IllegalStateException("Failed to convert to json", jsonException);
        }
    }

    public int getImageMaxHeight() {
        return imageMaxHeight;
    }

    public int getImageMaxWidth() {
        return imageMaxWidth;
    }

    public String getInputImageId() {
        return inputImageId;
    }

    @Override
    public String toString() {
        return "InputImageImportMetadata{" +
                "inputImageId='" + inputImageId + '\'' +
                ", imageMaxWidth=" + imageMaxWidth +
                ", imageMaxHeight=" + imageMaxHeight +
                '}';
    }
}
