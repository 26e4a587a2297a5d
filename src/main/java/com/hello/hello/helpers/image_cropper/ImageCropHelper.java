/*
 * Declares an empty public class with no fields or methods.
 */
package com.hello.hello.helpers.image_cropper;

public class ImageCropHelper {

}
