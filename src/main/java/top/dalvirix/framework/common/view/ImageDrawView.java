/*
 * A SimpleDraweeView that can load an image through the Fresco pipeline with a requested decode
 * size. The String overload parses the text and passes the result to the Uri overload. The Uri
 * overload builds the image request and a new controller that reuses the view's current one.
 */
package top.dalvirix.framework.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageDrawView extends SimpleDraweeView {
    public ImageDrawView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public ImageDrawView(Context context) {
        super(context);
    }

    public ImageDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageDrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setImageURIResize(String uri, int viewWidth, int viewHeight) {
        // Null or empty input returns early, so the current image and controller stay as they are.
        if (uri == null || uri.isEmpty()) {
            return;
        }

        Uri imageUri = Uri.parse(uri);
        setImageURIResize(imageUri, viewWidth, viewHeight);
    }

    public void setImageURIResize(Uri uri, int viewWidth, int viewHeight) {
        if (uri == null) return;

        // ResizeOptions asks Fresco to downsample the decoded image toward viewWidth by
        // viewHeight, and progressive rendering lets progressive JPEGs show partial scans while
        // they load.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(viewWidth, viewHeight))
                .setProgressiveRenderingEnabled(true)
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it rather than allocate a new one; the
        // listener is the library's no-op base class.
        controllerBuilder.setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>());
        controllerBuilder.setImageRequest(request);

        setController(controllerBuilder.build());
    }

}
