/*
 * Keeps typed handles to the certificate screen's two buttons, image view and two text views; the
 * Impl subclass finds them by id once and hands them to the constructor.
 */
package jp.co.solnonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of fragment_certificate that have ids; each field is a non-null view from that layout.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentCertificateBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button buttonTakePhoto;

    @NonNull
    public final android.widget.ImageView imageViewCertificate;

    @NonNull
    public final android.widget.Button mButtonPassportBack;

    @NonNull
    public final android.widget.TextView textViewLinCameraComment;

    @NonNull
    public final android.widget.TextView textViewLinkPassport;

    /**
     * Parameters come in field name order, so the Impl reorders slots: buttonTakePhoto gets 3,
     * imageViewCertificate 2, mButtonPassportBack 5, textViewLinCameraComment 1 and
     * textViewLinkPassport 4. A new view needs a slot, a larger mapBindings count and a parameter
     * here.
     */
    protected FragmentCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button buttonTakePhoto
        , android.widget.ImageView imageViewCertificate
        , android.widget.Button mButtonPassportBack
        , android.widget.TextView textViewLinCameraComment
        , android.widget.TextView textViewLinkPassport
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonTakePhoto = buttonTakePhoto;
        this.imageViewCertificate = imageViewCertificate;
        this.mButtonPassportBack = mButtonPassportBack;
        this.textViewLinCameraComment = textViewLinCameraComment;
        this.textViewLinkPassport = textViewLinkPassport;
    }

}
