/*
 * Plugs Gson into Retrofit: for each request or response body type Retrofit asks about, the
 * factory looks up a Gson TypeAdapter and hands it, with the shared Gson instance, to the matching
 * converter class.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 使用 Gson 将 Java 对象序列化为 JSON 请求体，并将 JSON 响应体反序列化为 Java 对象的转换器工厂
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * 使用默认的 Gson 实例创建工厂
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }
    /**
     * Rejects a null Gson at construction time with a NullPointerException whose message is "gson
     * == null", instead of failing later at the first conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }
    private final Gson gson;
    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }
    /**
     * Annotations are ignored and a converter is returned for every type, so Retrofit never falls
     * through to a later factory for request or response bodies.
     */
    @Override public Converter<?, RequestBody> requestBodyConverter(Type type,Annotation[] parameterAnnotations,Annotation[] methodAnnotations,Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
    @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type,Annotation[] annotations,Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
