/*
 * Request body for ApiService.login, filled through setters and serialized by Gson under the names
 * shown; nothing in the class reads a field back. Fields a caller does not set stay null, except
 * deviceId, an int, which is always written and is 0 when not set.
 */
package request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a login: a guest gives its username and password, a Google login its id token.
 */
public class LoginRequest {
    @SerializedName("loginType")
    @Expose
    private String loginType;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("idToken")
    @Expose
    private String idToken;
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

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /**
     * The list is kept as given, not copied, so changes the caller makes before serialization show
     * up in the body; setIds works the same way.
     */
    public void setKeys(List<Integer> keys) {
        this.keys = keys;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
