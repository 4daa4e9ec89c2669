/*
 * Request body for ApiService.register, filled through setters and serialized by Gson; it carries
 * the nonce alongside the same device fields and key and id lists as LoginRequest.
 */
package request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a guest registration. The nonce is the secret the server records as the new guest's
 * password, so getPassword returns it.
 */
public class RegisterRequest {
    @SerializedName("nonce")
    @Expose
    private String nonce;
    @SerializedName("deviceId")
    @Expose
    private int deviceId;
    @SerializedName("deviceSerial")
    @Expose
    private String deviceSerial;
    @SerializedName("keys")
    @Expose
    private List<Integer> keys;
    @SerializedName("ids")
    @Expose
    private List<Integer> ids;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /**
     * The list is kept as given, not copied, as in setIds below.
     */
    public void setKeys(List<Integer> keys) {
        this.keys = keys;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    /**
     * Returns the nonce field itself; nothing is derived from it here.
     */
    public String getPassword() {
        return nonce;
    }
}
