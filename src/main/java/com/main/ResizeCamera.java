package com.main;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.util.List;

/**
 * CamPreview that also accepts preview sizes in the swapped orientation, and may resize its
 * surface before the preview starts.
 */
public class ResizeCamera extends CamPreview {

    public ResizeCamera(Activity activity, int cameraId, LayoutMode mode) {
        super(activity, cameraId, mode);

        // Add each supported size again with width and height swapped.
        List<Camera.Size> sizes = supportedSizes;
        // The count is taken before the loop so only the original entries are swapped. Reading
        // size() on each pass would keep reaching the added entries and never finish. Example: 3
        // sizes including 640x480 become 6, with 480x640 added.
        int size = sizes.size();
        for (int i=0; i<size; i++) 
        {
            Camera.Size s = sizes.get(i);
            // Camera.Size is an inner class of Camera, so it needs camera as its enclosing
            // instance.
            sizes.add(camera.new Size(s.height, s.width));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // The preview is stopped first because the preview size must not change while previewing.
        camera.stopPreview();

        //
        // Now that the size is known, set up the camera parameters and begin
        // the preview.
        //
        Camera.Parameters parameters = camera.getParameters();

        boolean portrait = isPortrait();
        // On the call that follows a pending resize, the sizes chosen earlier are kept and only
        // applied.
        if (!resizePending) 
        {
            previewSize = determinePreviewSize(portrait, width, height);
            pictureSize = determinePictureSize(previewSize);

            resizePending = resizeSurfaceLayout(previewSize, portrait, width, height);

            // A resize was requested, so the preview stays stopped until a later surfaceChanged
            // applies the chosen sizes.
            if (resizePending)
                return;
        }
        configureCameraParameters(parameters, portrait);
        // Cleared so that the preview can start.
        resizePending = false;

        try 
        {
            camera.startPreview();
        } 
        catch (Exception ex) 
        {
            // A failed start is reported in a Toast, and the preview stays stopped.
            Toast.makeText(activity, "Failed to start preview: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        } 
    }
}
