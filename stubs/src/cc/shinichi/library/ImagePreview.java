// Stand-in for BigImageViewer's ImagePreview cc.shinichi.library (not served by any registry here): keeps the preview request and shows the chosen image in a plain dialog.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder-style image preview: set the context, the image URLs and the index to show, then
 * {@link #start()} opens a full-screen dialog with that image; tapping it closes the dialog.
 */
public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private final List<String> imageList = new ArrayList<>();
    private int index;

    /**
     * The shared preview.
     */
    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * The position of the image to show first.
     */
    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * The image URLs.
     */
    public ImagePreview setImageList(List<String> imageList) {
        this.imageList.clear();
        if (imageList != null) {
            this.imageList.addAll(imageList);
        }
        return this;
    }

    /**
     * Shows the image at the index; does nothing without a context or with an index out of range.
     */
    public void start() {
        if (context == null || index < 0 || index >= imageList.size()) {
            return;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(imageList.get(index)).into(imageView);
        dialog.show();
    }
}
