package jp.co.solnonor.mydroom.view.custom;

/**
 * interface of common methods for Activities or Fragments
 * function for API request and callback
 */
public interface BaseView {
    /**
     * called when the API request succeeded
     *
     * @param tag      call API name
     * @param response response from the request
     */
    void onNextApi(String tag, Object response);

    /**
     * called when the API request failed
     *
     * @param tag       call API name
     * @param throwable error info from the request
     */
    void onErrorApi(String tag, Object throwable);

    /**
     * called when the API request has finished
     */
    void onFinishApi();

    /**
     * called before the API request starts
     */
    void onStartApi();
}
