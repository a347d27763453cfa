/*
 * Connects a view to the smart-lock room-status call, following the same start, parse, check and
 * report steps as the unlock presenter. A reply is parsed by Utils into a wrapper and, when its
 * check passes, the inner room model, possibly null, goes to onNextApi under
 * "get_room_status_smartlock". Transport failures report under "smartlockstatus" and failed checks
 * under "get_room_info", so a view handling this call must match all three keys.
 */
package jp.co.solnonor.mydroom.presenter;

import com.google.gson.JsonObject;

import jp.co.solnonor.mydroom.model.BaseSmartLockModel;
import jp.co.solnonor.mydroom.model.SmartLockRoomModel;
import jp.co.solnonor.mydroom.utils.Utils;
import jp.co.solnonor.mydroom.view.custom.BaseView;

import retrofit2.Response;

import rx.Subscriber;

public class SmartLockRoomPresenter {

    private BaseView mBaseView;

    public SmartLockRoomPresenter(BaseView baseView) {
        mBaseView = baseView;
    }

    public void getRoomStatus(final SmartLockRoomModel smartLockRoomModel) {
        // onFinishApi comes only from onCompleted, which RxJava skips after onError.
        mBaseView.onStartApi();

        smartLockRoomModel.getRoomStatus(smartLockRoomModel, new
                Subscriber<Response<JsonObject>>() {

                    @Override
                    public void onCompleted() {
                        mBaseView.onFinishApi();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the request or body conversion throws; the fixed message
                        // ignores the cause.
                        mBaseView.onErrorApi(
                                "smartlockstatus", "\u30d1\u30fc\u30b9\u4e0d\u53ef\u80fd\u306a\u30ea\u30af\u30a8\u30b9\u30c8\u30dc\u30c7\u30a3\u304c\u6765\u305f\u5834\u5408\u306b\u5fdc\u7b54"
                        );
                    }


                    @Override
                    public void onNext(Response<JsonObject> jsonResponse) {
                        // Null for a non-2xx status under Retrofit; the status code still feeds
                        // the error message in the failure branch.
                        JsonObject jsonObject = jsonResponse.body();
                        BaseSmartLockModel baseModelSmartlock = Utils.getBaseModelSmartlock(jsonObject);
                        if (Utils.callSmartlockApiIsSuccessful(baseModelSmartlock)) {
                            // call api success
                            SmartLockRoomModel smartLockRoomModel = baseModelSmartlock.getSmartLockRoomModel();
                            if (smartLockRoomModel == null) {
                                mBaseView.onNextApi("get_room_status_smartlock", null);
                            } else {
                                mBaseView.onNextApi("get_room_status_smartlock", smartLockRoomModel);
                            }
                        } else {
                            // call api fail
                            mBaseView.onErrorApi("get_room_info", Utils.getMessageError(baseModelSmartlock.getErroMessage(), jsonResponse.code()));
                        }
                    }
                });
    }

    private void stringToJson() {
    }
}
