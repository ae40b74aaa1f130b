package unnamed;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface of the push server. The answer is read as text so that the test mode can
 * show it as it came.
 */
public interface SmartPushApi {

    @POST("smartpush")
    Call<ResponseBody> requestPush(@Body BaseRequest request);
}
