// Stand-in for the Android Image Cropper's view: the editor only names its guidelines setting.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
