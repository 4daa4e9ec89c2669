/*
 * Gson fills these fields by their serialized names, since the class has no setters and no
 * constructor of its own; the getters only hand back the parsed strings.
 */
package ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A cross-promotion ad read from JSON. Fields that are not in the JSON read null.
 */
public class AdModel {

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("advertiser")
    @Expose
    private String advertiser;
    @SerializedName("buttonText")
    @Expose
    private String buttonText;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("packageName")
    @Expose
    private String packageName;
}
