/*
 * Adds a did_enter_region string to the common request fields. The copy constructor starts it from
 * a filled BaseRequest, and an unset flag stays null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class EnterRegionRequest extends BaseRequest {

    @SerializedName("did_enter_region")
    private String didEnterRegion;

    public EnterRegionRequest(BaseRequest baseRequest) {
        super(baseRequest);
    }

    public EnterRegionRequest() {
        super();
    }

    public void setDidEnterRegion(String didEnterRegion) {
        this.didEnterRegion = didEnterRegion;
    }
}
