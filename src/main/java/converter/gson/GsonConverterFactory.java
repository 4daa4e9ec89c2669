package converter.gson;

import c7.e_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import p8.f_2;
import p8.t_2;

/**
 * 使用 Gson 将 Java 对象序列化为 JSON 请求体，并将 JSON 响应体反序列化为 Java 对象的转换器工厂
 */
public final class GsonConverterFactory extends f_2.a_2 {

    /**
     * 使用默认的 Gson 实例创建工厂
     */
    public static GsonConverterFactory create() {
        // Each call builds a separate default gson instance.
        return create(new e_2());
    }
    /**
     * Rejecting null here makes the failure show at setup rather than on the first conversion.
     */
    public static GsonConverterFactory create(e_2 gson) {
        Objects.requireNonNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }
    private final e_2 gson;
    private GsonConverterFactory(e_2 gson) {
        this.gson = gson;
    }
    /**
     * The annotations and retrofit arguments are ignored, so the adapter depends on the type
     * alone.
     */
    @Override public f_2<?, RequestBody> c(Type type,Annotation[] parameterAnnotations,Annotation[] methodAnnotations,t_2 retrofit) {
        c7.t_2<?> adapter = gson.k(com.google.gson.reflect.TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
    @Override public f_2<ResponseBody, ?> d(Type type,Annotation[] annotations,t_2 retrofit) {
        c7.t_2<?> adapter = gson.k(com.google.gson.reflect.TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
