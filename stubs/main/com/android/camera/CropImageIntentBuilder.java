// Stand-in for the crop-image library's CropImageIntentBuilder (not served by the registry): builds the Intent that
// starts CropImage with the source image, the wanted aspect ratio and output size, and where to save the result.
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the Intent that starts CropImage, with the source Uri as its data and the save Uri,
 * aspect ratio, output size and outline colour as extras; the three-argument constructor passes an
 * output size of 0, which CropImage reads as "keep the cropped size".
 */
public class CropImageIntentBuilder {
    static final String ASPECT_X = "aspectX";
    static final String ASPECT_Y = "aspectY";
    static final String OUTPUT_X = "outputX";
    static final String OUTPUT_Y = "outputY";
    static final String OUTLINE_COLOR = "outlineColor";

    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    private final Uri saveUri;
    private int outlineColor;
    private Uri sourceImage;

    public CropImageIntentBuilder(int aspectX, int aspectY, Uri saveUri) {
        this(aspectX, aspectY, 0, 0, saveUri);
    }

    public CropImageIntentBuilder(int aspectX, int aspectY, int outputX, int outputY, Uri saveUri) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
        this.saveUri = saveUri;
    }

    public CropImageIntentBuilder setOutlineColor(int color) {
        outlineColor = color;
        return this;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, CropImage.class)
                .setData(sourceImage)
                .putExtra(MediaStore.EXTRA_OUTPUT, saveUri)
                .putExtra(ASPECT_X, aspectX)
                .putExtra(ASPECT_Y, aspectY)
                .putExtra(OUTPUT_X, outputX)
                .putExtra(OUTPUT_Y, outputY)
                .putExtra(OUTLINE_COLOR, outlineColor);
    }
}
