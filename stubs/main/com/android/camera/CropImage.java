// Stand-in for the crop-image library's CropImage activity (not served by the registry; the picture comes from the
// camera, a device): shows the source image with a "discard" and a "save" button. Save crops the image's centre to
// the asked aspect ratio, scales it to the asked output size, writes it as JPEG to the save Uri and returns RESULT_OK;
// discard returns RESULT_CANCELED. The buttons take the ids "discard" and "save" of the app's resources.
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = readSource(getIntent().getData());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(source);
        image.setBackgroundColor(getIntent().getIntExtra(CropImageIntentBuilder.OUTLINE_COLOR, Color.TRANSPARENT));
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button discard = button("discard", android.R.string.cancel);
        discard.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button save = button("save", android.R.string.ok);
        save.setOnClickListener(v -> save());
        layout.addView(discard);
        layout.addView(save);
        setContentView(layout);
    }

    private Button button(String idName, int label) {
        Button button = new Button(this);
        button.setId(getResources().getIdentifier(idName, "id", getPackageName()));
        button.setText(label);
        return button;
    }

    private Bitmap readSource(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private void save() {
        Intent intent = getIntent();
        Uri saveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (source == null || saveUri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int aspectX = intent.getIntExtra(CropImageIntentBuilder.ASPECT_X, 0);
        int aspectY = intent.getIntExtra(CropImageIntentBuilder.ASPECT_Y, 0);
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height);
        int outputX = intent.getIntExtra(CropImageIntentBuilder.OUTPUT_X, 0);
        int outputY = intent.getIntExtra(CropImageIntentBuilder.OUTPUT_Y, 0);
        if (outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        try (OutputStream out = getContentResolver().openOutputStream(saveUri)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
