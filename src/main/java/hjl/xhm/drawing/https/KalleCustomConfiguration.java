/*
 * Runs a Kalle GET request and reduces its outcome to two string callbacks. A successful response
 * passes its success body to onSuccess, while a failed response or an exception goes to onFailed.
 * The callback may be null, in which case results are dropped.
 */
package hjl.xhm.drawing.https;

import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class KalleCustomConfiguration {

    public static void getKalle(String url, final ObjectCallback callback) {
        Kalle.get(url)
                .perform(new Callback<String, String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {

                        // isSucceed picks which typed part of the response is read: succeed() for
                        // success, failed() for failure.
                        if (response.isSucceed()) {
                            if (callback != null) {
                                callback.onSuccess(response.succeed());
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(response.failed());
                            }
                        }

                    }

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    public void onException(Exception e) {
                        if (callback != null) {
                            // Exceptions arrive as their toString text, so the caller gets the
                            // same onFailed signal as for a failed response.
                            callback.onFailed(e.toString());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });


    }

    /**
     * Receives the request result as plain strings.
     */
    public interface ObjectCallback {
        void onSuccess(String objectBean);

        void onFailed(String errorMsg);
    }
}
