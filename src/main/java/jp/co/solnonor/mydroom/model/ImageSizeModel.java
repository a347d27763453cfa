/*
 * Holds an integer width and height and scales them, keeping the aspect ratio, to fit inside a
 * bounding size using truncating integer arithmetic.
 */
package jp.co.solnonor.mydroom.model;

public class ImageSizeModel extends BaseModel {
    public int width;
    public int height;

    public ImageSizeModel(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Sets the longer side to the bound, then shrinks again if the other side still overflows. For
     * example, 400x300 into 100x50 first gives 100x75, then 66x50. A zero dimension of this size
     * can throw ArithmeticException.
     */
    public ImageSizeModel sizeToFitSize(ImageSizeModel unifySize) {
        int imageWidth = width;
        int imageHeight = height;
        if (imageWidth > imageHeight) {
            imageWidth = unifySize.width;
            imageHeight = (imageHeight * imageWidth) / width;
        } else {
            imageHeight = unifySize.height;
            imageWidth = (imageWidth * imageHeight) / height;
        }

        if (imageWidth > unifySize.width) {
            imageHeight = (height * unifySize.width) / width;
            imageWidth = unifySize.width;
        }
        if (imageHeight > unifySize.height) {
            imageWidth = (width * unifySize.height) / height;
            imageHeight = unifySize.height;
        }
        return new ImageSizeModel(imageWidth, imageHeight);
    }
}
