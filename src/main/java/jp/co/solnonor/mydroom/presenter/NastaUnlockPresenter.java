/*
 * Connects a view to the room-status call and turns its outcome into view callbacks. The view is
 * told when the request starts; a reply is parsed by Utils into a wrapper and checked for success,
 * and then its inner model is passed on, while failures become error callbacks. Every callback
 * uses the key "info", so the view can tell this call apart from others.
 */
package jp.co.solnonor.mydroom.presenter;

import com.google.gson.JsonObject;

import jp.co.solnonor.mydroom.model.BaseNastaUnlockModel;
import jp.co.solnonor.mydroom.model.NastaUnlockModel;
import jp.co.solnonor.mydroom.utils.Utils;
import jp.co.solnonor.mydroom.view.custom.BaseView;

import retrofit2.Response;

import rx.Subscriber;

public class NastaUnlockPresenter {

    private BaseView mBaseView;

    public NastaUnlockPresenter(BaseView baseView) {
        mBaseView = baseView;
    }

    public void getNastaRoomStatus(final NastaUnlockModel nastaUnlockModel) {
        // Pairs with onFinishApi in onCompleted; RxJava does not call onCompleted after onError,
        // so a failed request ends with onErrorApi only.
        mBaseView.onStartApi();

        nastaUnlockModel.getNastaRoomStatus(nastaUnlockModel, new
                Subscriber<Response<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                        mBaseView.onFinishApi();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is not inspected, so any transport or parse failure yields
                        // the same fixed message.
                        mBaseView.onErrorApi(
                                "info",
                                "\u30d1\u30fc\u30b9\u4e0d\u53ef\u80fd\u306a\u30ea\u30af\u30a8\u30b9\u30c8\u30dc\u30c7\u30a3\u304c\u6765\u305f\u5834\u5408\u306b\u5fdc\u7b54");
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonResponse) {
                        // Retrofit gives a null body for a non-2xx status, and that null goes to
                        // Utils unchanged.
                        JsonObject jsonObject = jsonResponse.body();
                        BaseNastaUnlockModel baseNastaUnlockModel = Utils.getBaseNastaRoomModel(jsonObject);
                        // If the check fails, Utils.getMessageError builds the message from the
                        // wrapper's error text and the HTTP status code.
                        if (Utils.callNastaUnlockApiIsSuccessful(baseNastaUnlockModel)) {
                            // call api success
                            NastaUnlockModel unlockModel = baseNastaUnlockModel.getNastaUnlockModel();
                            // A missing inner model still counts as success, so the view must
                            // accept null data.
                            if (unlockModel == null) {
                                mBaseView.onNextApi("info", null);
                            } else {
                                mBaseView.onNextApi("info", unlockModel);
                            }
                        } else {
                            // call api fail
                            mBaseView.onErrorApi("info", Utils.getMessageError(baseNastaUnlockModel.getErroMessage(), jsonResponse.code()));
                        }
                    }
                });
    }
}
